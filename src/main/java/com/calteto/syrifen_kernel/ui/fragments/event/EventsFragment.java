/*
 * Lists one day's events for a genre or a station. onCreate asks EventsPresenter for the events
 * once, and onViewCreated adds a WeekFragment to the child container. The host activity forwards
 * day taps to onDateSelected. Both the load callback and onViewCreated call showDay, so the list
 * appears once the data and the view both exist, in either order. Each row's title, time, station
 * and bell open details or the reminder dialog through the host activity.
 */
package com.calteto.syrifen_kernel.ui.fragments.event;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.Event;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.ui.adapters.events.EventWrapper;
import com.calteto.syrifen_kernel.ui.fragments.BaseFragment;
import com.calteto.syrifen_kernel.ui.fragments.WeekFragment;
import com.calteto.syrifen_kernel.ui.presenters.EventsPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The events of a genre or of a station for one day of this week, chosen in the WeekFragment on
 * top (the host activity forwards the choice to onDateSelected).
 */
public class EventsFragment extends BaseFragment<EventsPresenter> {

    /**
     * Argument keys; exactly one of the two holds a value, set by the two factories.
     */
    private static final String ARG_GENRE = "genre";
    private static final String ARG_STATION_ID = "station_id";

    /**
     * Null until the presenter's callback arrives; showDay does nothing while it is null.
     */
    private List<Event> mEvents;
    /**
     * Starts as now, matching the WeekFragment's default selection of today.
     */
    private GregorianCalendar mDay = new GregorianCalendar();

    public interface EventsFragmentInteractionListener {
        void showEventDetails(EventWrapper event, UsersMetadata station);

        void showReminderDialog(EventWrapper event, UsersMetadata station, ImageView bellIcon);

        void showReminderDialog(EventWrapper event, UsersMetadata station);
    }

    public static EventsFragment newInstanceFromGenre(String genre) {
        return newInstance(genre, null);
    }

    public static EventsFragment newInstanceFromStation(String stationId) {
        return newInstance(null, stationId);
    }

    /**
     * Both keys are always written, and the unused one holds null, which is what the presenter
     * receives.
     */
    private static EventsFragment newInstance(String genre, String stationId) {
        Bundle args = new Bundle();
        args.putString(ARG_GENRE, genre);
        args.putString(ARG_STATION_ID, stationId);
        EventsFragment fragment = new EventsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_events;
    }

    @Override
    protected EventsPresenter createPresenter() {
        return new EventsPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts in onCreate, not onViewCreated, so it runs once per fragment instance and
        // not again when the view is rebuilt on return from details.
        getPresenter().getEvents(requireContext(), requireArguments().getString(ARG_GENRE),
                requireArguments().getString(ARG_STATION_ID), events -> {
                    mEvents = events;
                    showDay();
                });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The week stays in the child fragment manager when the view is rebuilt (back from details).
        if (getChildFragmentManager().findFragmentById(R.id.week_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.week_container, new WeekFragment())
                    .commit();
        }
        // Covers the case where the events arrived while there was no view; the kept mEvents and
        // mDay are redrawn.
        showDay();
    }

    /**
     * The index is ignored; only the calendar decides which weekday is shown.
     */
    public void onDateSelected(GregorianCalendar day, int index) {
        mDay = day;
        showDay();
    }

    /**
     * Lists the events airing on the selected day, by start time.
     */
    private void showDay() {
        View view = getView();
        // Either the view is gone (callback after onDestroyView) or the data has not arrived yet.
        // Both cases return early, and the other call site redraws later.
        if (view == null || mEvents == null) {
            return;
        }
        List<EventWrapper> wrappers = new ArrayList<>();
        for (Event event : mEvents) {
            // Matches on Calendar.DAY_OF_WEEK, 1 for Sunday to 7 for Saturday. For example, a
            // Wednesday mDay gives 4, and only events whose day list contains 4 are kept.
            if (event.getAttributes().getDays().contains(mDay.get(Calendar.DAY_OF_WEEK))) {
                // Every kept event is paired with the same selected day, and the wrapper supplies
                // the occurrence time used for sorting and display.
                wrappers.add(new EventWrapper(event, mDay));
            }
        }
        // Calendar.compareTo orders by instant, so the earliest start comes first.
        Collections.sort(wrappers, (one, other) -> one.getEventDate().compareTo(other.getEventDate()));

        LinearLayout list = view.findViewById(R.id.events_list);
        // Rows are cleared first, so each redraw after a day change replaces the list instead of
        // appending to it.
        list.removeAllViews();
        SimpleDateFormat format = new SimpleDateFormat("hh:mm aa");
        for (EventWrapper wrapper : wrappers) {
            Event event = wrapper.getEvent();
            // Each row looks up its station from the event's owner. A null result leaves the
            // station text empty.
            UsersMetadata station = RealmManager.realmManager().getStationById(event.getAttributes().getOwner());
            View row = getLayoutInflater().inflate(R.layout.event_item_layout, list, false);
            ((TextView) row.findViewById(R.id.event_title)).setText(event.getAttributes().getTitle());
            ((TextView) row.findViewById(R.id.event_time)).setText(format.format(wrapper.getEventDate().getTime()));
            ((TextView) row.findViewById(R.id.event_station)).setText(station != null ? station.getAttributes().getStationName() : "");
            ImageView bell = row.findViewById(R.id.event_bell);
            bell.setImageResource(RealmManager.realmManager().getEventReminder(String.valueOf(event.getId())) != null
                    ? R.drawable.bell_active : R.drawable.bell_passive);
            // The cast throws ClassCastException if the host activity does not implement
            // EventsFragmentInteractionListener.
            EventsFragmentInteractionListener listener = (EventsFragmentInteractionListener) requireActivity();
            row.setOnClickListener(v -> listener.showEventDetails(wrapper, station));
            // The three-argument overload also passes the row's own bell view along with the
            // wrapper and station.
            bell.setOnClickListener(v -> listener.showReminderDialog(wrapper, station, bell));
            list.addView(row);
        }
        // The empty message shows exactly when no event falls on the selected weekday.
        view.findViewById(R.id.events_empty).setVisibility(wrappers.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
