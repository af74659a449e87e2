/*
 * Detail screen for one event occurrence. getInstance flattens the event to JSON, the occurrence
 * time to millis and the station to its id. onViewCreated rebuilds them: the event and date from
 * the arguments, and the station from Realm. It then fills the views. A tap on the bell asks the
 * host activity to open the reminder dialog for the rebuilt wrapper.
 */
package com.calteto.syrifen_kernel.ui.fragments.event;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.Event;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.ui.adapters.events.EventWrapper;
import com.calteto.syrifen_kernel.ui.fragments.BaseFragment;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/**
 * One event occurrence: image, title, time, station, description and the reminder bell.
 */
public class EventDetailFragment extends BaseFragment {

    /**
     * Bundle keys written in getInstance and read back in onViewCreated.
     */
    private static final String ARG_EVENT = "event";
    private static final String ARG_DATE = "date";
    private static final String ARG_STATION_ID = "station_id";

    public interface OnFragmentInteractionListener {
        void showReminderDialog(EventWrapper event, UsersMetadata station);
    }

    /**
     * The station may be null.
     */
    public static EventDetailFragment getInstance(EventWrapper event, UsersMetadata station) {
        Bundle args = new Bundle();
        // A Bundle cannot hold the Event object, so it goes in as Gson JSON and is parsed again on
        // the other side.
        args.putString(ARG_EVENT, new Gson().toJson(event.getEvent()));
        // Only the instant is kept. The GregorianCalendar rebuilt later uses the device's default
        // time zone.
        args.putLong(ARG_DATE, event.getEventDate().getTimeInMillis());
        // Only the station id is stored, and null stands for no station.
        args.putString(ARG_STATION_ID, station != null ? station.getId() : null);
        EventDetailFragment fragment = new EventDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_event_detail;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        Event event = new Gson().fromJson(args.getString(ARG_EVENT), Event.class);
        GregorianCalendar date = new GregorianCalendar();
        // The occurrence time is restored exactly from millis, so the detail shows the same
        // instant the list row had.
        date.setTimeInMillis(args.getLong(ARG_DATE));
        EventWrapper wrapper = new EventWrapper(event, date);
        String stationId = args.getString(ARG_STATION_ID);
        // The station is looked up in Realm only when an id was stored.
        UsersMetadata station = stationId != null ? RealmManager.realmManager().getStationById(stationId) : null;

        ((TextView) view.findViewById(R.id.event_detail_title)).setText(event.getAttributes().getTitle());
        ((TextView) view.findViewById(R.id.event_detail_time)).setText(
                new SimpleDateFormat("EEEE hh:mm aa").format(wrapper.getEventDate().getTime()));
        ((TextView) view.findViewById(R.id.event_detail_station)).setText(
                station != null ? station.getAttributes().getStationName() : "");
        ((TextView) view.findViewById(R.id.event_detail_description)).setText(event.getAttributes().getDescription());
        // Glide.with(this) ties the image load to this fragment's lifecycle.
        Glide.with(this).load(event.getAttributes().getImage()).into((ImageView) view.findViewById(R.id.event_detail_image));

        ImageView bell = view.findViewById(R.id.event_detail_bell);
        // The bell state depends only on whether a reminder is stored under this event's id as a
        // string, not on the occurrence date.
        bell.setImageResource(RealmManager.realmManager().getEventReminder(String.valueOf(event.getId())) != null
                ? R.drawable.bell_active : R.drawable.bell_passive);
        // The cast throws ClassCastException if the host activity does not implement
        // OnFragmentInteractionListener.
        bell.setOnClickListener(v -> ((OnFragmentInteractionListener) requireActivity()).showReminderDialog(wrapper, station));
    }
}
