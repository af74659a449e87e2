/*
 * Lists every stored event reminder, read from Realm each time the view is created. Each row
 * rebuilds an EventWrapper from the reminder's saved event JSON and start time. It looks the
 * station up by the event's owner and hands both to the host activity for details or the reminder
 * dialog.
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

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The shows the user follows, i.e. the stored event reminders.
 */
public class ShowsFollowingFragment extends BaseFragment {

    public interface FollowingEventsFragmentInteractionListener {
        void showEventDetails(EventWrapper event, UsersMetadata station);

        void showReminderDialog(EventWrapper event, UsersMetadata station);
    }

    /**
     * No arguments are needed, since all content comes from Realm.
     */
    public static ShowsFollowingFragment newInstance() {
        return new ShowsFollowingFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shows_following;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read only here, so the list reflects the reminders stored when the view was built.
        List<EventReminder> reminders = RealmManager.realmManager().getEventReminders();
        LinearLayout list = view.findViewById(R.id.following_list);
        // The day name plus the 12-hour time, for example "Friday 08:30 PM", because a followed
        // show may repeat weekly.
        SimpleDateFormat format = new SimpleDateFormat("EEEE hh:mm aa");
        FollowingEventsFragmentInteractionListener listener = (FollowingEventsFragmentInteractionListener) requireActivity();
        for (EventReminder reminder : reminders) {
            Event event = reminder.getEvent();
            GregorianCalendar date = new GregorianCalendar();
            // The occurrence is the stored start time, not a date chosen on screen.
            date.setTimeInMillis(reminder.getTime());
            EventWrapper wrapper = new EventWrapper(event, date);
            // The station object is looked up from the event's owner, while the row's title and
            // station text come from the copies saved in the reminder.
            UsersMetadata station = RealmManager.realmManager().getStationById(event.getAttributes().getOwner());
            View row = getLayoutInflater().inflate(R.layout.event_item_layout, list, false);
            ((TextView) row.findViewById(R.id.event_title)).setText(reminder.getTitle());
            ((TextView) row.findViewById(R.id.event_time)).setText(format.format(date.getTime()));
            ((TextView) row.findViewById(R.id.event_station)).setText(reminder.getStationName());
            ImageView bell = row.findViewById(R.id.event_bell);
            // The bell is always active here, since every row comes from a stored reminder.
            bell.setImageResource(R.drawable.bell_active);
            row.setOnClickListener(v -> listener.showEventDetails(wrapper, station));
            // The host activity must implement FollowingEventsFragmentInteractionListener, or the
            // cast above throws. The two-argument overload passes no bell view.
            bell.setOnClickListener(v -> listener.showReminderDialog(wrapper, station));
            list.addView(row);
        }
    }
}
