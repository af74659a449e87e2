/*
 * Robolectric tests of the event screens: browsing a genre's events by weekday, setting and
 * clearing a reminder from the bell icon, the exact-alarm permission path, the followed-shows list
 * in both home activities, and how a reminder whose time has passed is rescheduled. The @Before
 * method fetches the stations through ApiManager and saves them with RealmManager so that later
 * lookups can resolve them. The tests then drive views by click and wait with idle and idleUntil,
 * which come from AppTestCase. Alarms are checked through one ShadowAlarmManager field, and
 * notifications through the shadow NotificationManager. Expected titles come from bandaOn, which
 * keys on today's weekday, so the assertions follow whatever day the suite runs.
 */
package com.syrifen.syrifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.Event;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.ui.activities.BrowseEventsActivity;
import com.calteto.syrifen_kernel.ui.activities.MainActivity;
import com.calteto.syrifen_kernel.ui.activities.SingleMainActivity;
import com.calteto.syrifen_kernel.ui.fragments.event.EventDetailFragment;
import com.calteto.syrifen_kernel.ui.fragments.event.EventReminder;
import com.calteto.syrifen_kernel.ui.fragments.event.ShowsFollowingFragment;
import com.calteto.syrifen_kernel.utils.AlarmHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Events by day, details, reminders with their alarms, and the followed shows. */
public class EventsTest extends AppTestCase {

    /**
     * Milliseconds in one minute. The long literal keeps products such as 14 * 24 * 60 * MINUTE in
     * long arithmetic, so they do not overflow int.
     */
    private static final long MINUTE = 60 * 1000L;
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Every alarm assertion in the class reads scheduled and fired alarms through this one shadow
     * of the application's AlarmManager.
     */
    private final ShadowAlarmManager mAlarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));

    @Before
    public void storeStations() {
        // Saves the first page of up to 100 users, fetched with an empty query, so the reminder,
        // notification and details code can find stations by id.
        RealmManager.realmManager().saveUsers(ApiManager.getUsers(mApp, 0, 100, "", false).blockingGet().body().getData());
    }

    @Test
    public void genresEventsByDayDetailsAndAReminderWhoseAlarmPostsTheNotification() {
        // With SCHEDULE_EXACT_ALARM granted up front, OK in the reminder dialog sets the alarm at
        // once. The second test leaves it ungranted to reach the settings path.
        shadowOf(mApp).grantPermissions(Manifest.permission.SCHEDULE_EXACT_ALARM);
        BrowseEventsActivity activity = startBanda();
        // Each day of the week shows the genre's events airing on it (Puro Banda Mon/Wed/Fri, Sabado de Fiesta Sat).
        int day = -1;
        // Index i is both the day button's position and the offset from today, which is the same
        // offset bandaOn takes.
        for (int i = 0; i < 7; i++) {
            clickDay(activity, i);
            assertEquals(bandaOn(i), titles(activity));
            // Picks the first day after today that has an event. Today is skipped because an event
            // already under way today could put the reminder time in the past. Any six consecutive
            // days after today include a Monday, Wednesday, Friday or Saturday, so day ends
            // between 1 and 6.
            if (day < 0 && i > 0 && !bandaOn(i).isEmpty()) {
                day = i;
            }
        }
        clickDay(activity, day);
        String title = bandaOn(day).get(0);
        GregorianCalendar start = today(day);
        // The expected start hour depends on which title that day carries, and the millisecond
        // alarm check below is built from it.
        start.set(Calendar.HOUR_OF_DAY, title.equals("Puro Banda") ? 18 : 20);
        // Minutes, seconds and milliseconds are cleared so that start matches the event's start
        // exactly, to the millisecond.
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // The event id that goes with the chosen title, used to look up the stored reminder.
        String eventId = title.equals("Puro Banda") ? "2" : "3";

        // 30 minutes before: stored, bell active, alarm set; its firing posts the notification.
        ImageView bell = row(activity).findViewById(R.id.event_bell);
        bell.performClick();
        answerReminderDialog(3);
        EventReminder reminder = RealmManager.realmManager().getEventReminder(eventId);
        // Choice 3 in the dialog is stored as 30 minutes in advance.
        assertEquals(30, reminder.getInAdvance());
        assertEquals(R.drawable.bell_active, shadowOf(bell.getDrawable()).getCreatedFromResId());
        ShadowAlarmManager.ScheduledAlarm alarm = mAlarms.peekNextScheduledAlarm();
        // Example: for an 18:00 start the alarm triggers at 17:30 that day, that is, start minus 1
        // 800 000 ms.
        assertEquals(start.getTimeInMillis() - 30 * MINUTE, alarm.triggerAtTime);
        // Firing runs the alarm's pending intent. The notification is posted later, so the check
        // polls with idleUntil rather than asserting straight away.
        mAlarms.fireAlarm(alarm);
        assertTrue(idleUntil(() -> !shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty()));
        Notification notification = shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The notification's title is the event title, and its text names the station saved by the
        // @Before method.
        assertEquals(title, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("La Mexicana 101.5 FM"));

        // The event opens its details, with the station and the active bell; Back returns to the day.
        row(activity).performClick();
        // Gives the fragment transaction started by the row click time to commit before
        // fragment_container is read.
        idle(100);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof EventDetailFragment);
        assertTrue(showsText(shown.getView(), title));
        assertTrue(showsText(shown.getView(), "La Mexicana 101.5 FM"));
        assertEquals(R.drawable.bell_active, shadowOf(((ImageView) shown.getView()
                .findViewById(R.id.event_detail_bell)).getDrawable()).getCreatedFromResId());
        // Back pops the detail fragment, and the day's list must show the same titles as before.
        activity.onBackPressed();
        idle(100);
        assertEquals(bandaOn(day), titles(activity));

        // "No reminder" removes the reminder and its alarm, and the bell goes passive.
        bell = row(activity).findViewById(R.id.event_bell);
        bell.performClick();
        // Choice 0 is "no reminder". OK then deletes the stored reminder and cancels its alarm.
        answerReminderDialog(0);
        assertNull(RealmManager.realmManager().getEventReminder(eventId));
        // That reminder's alarm was the only one scheduled, so the list of scheduled alarms must
        // now be empty.
        assertTrue(mAlarms.getScheduledAlarms().isEmpty());
        assertEquals(R.drawable.bell_passive, shadowOf(bell.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withTheExactAlarmPermissionRefusedTheDialogOffersTheSettingsAndOnceGrantedTheAlarmIsSet() {
        // No exact-alarm permission is granted in this test, so setting the alarm has to wait for
        // the runtime request.
        BrowseEventsActivity activity = startBanda();
        // The search starts at tomorrow, for the same reason as the first test, and ends by day 6
        // at the latest.
        int day = 1;
        while (bandaOn(day).isEmpty()) {
            day++;
        }
        clickDay(activity, day);
        row(activity).findViewById(R.id.event_bell).performClick();
        // Any non-zero choice stores a reminder. Choice 2 is used here only to differ from the
        // 30-minute case.
        answerReminderDialog(2);

        // The reminder is saved even though its alarm cannot be set yet.
        assertEquals(1, RealmManager.realmManager().getEventReminders().size());
        assertTrue(mAlarms.getScheduledAlarms().isEmpty());
        // Refusing the runtime request makes the screen show its own dialog, which offers the
        // system settings.
        answerPermission(activity, Manifest.permission.SCHEDULE_EXACT_ALARM, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok).performClick();
        // OK starts the application-details settings screen for the app's package and dismisses
        // the dialog.
        Intent settings = nextStarted(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.lamexicanaradio2.app", settings.getDataString());
        assertFalse(dialog.isShowing());

        // The same bell is used again. This time the helper grants the request, and the alarm is
        // then set.
        saveReminderGrantingTheAlarmPermission(activity, row(activity).findViewById(R.id.event_bell));
    }

    @Test
    public void theFollowItemListsTheStoredRemindersInBothHomes() throws Exception {
        // Takes the first banda event from the API and turns it into a stored reminder before
        // either home starts.
        Event event = ApiManager.getEvents(mApp, "banda", null).blockingGet().body().getData().get(0);
        // A reminder for tomorrow, 15 minutes in advance, repeating, tied to a station name and
        // id, so the following list has something to show.
        RealmManager.realmManager().saveEventReminder(new EventReminder.Builder().atTime(today(1)).inAdvance(15)
                .withEvent(event).shouldRepeat(true).forStation("La Mexicana 101.5 FM").setStationId("101").build());

        // The user has answered the notifications prompt the Home tab asks on a first start.
        shadowOf(mApp).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The single-station home opens first. Its drawer leads to the following list.
        FragmentActivity single = Robolectric.buildActivity(SingleMainActivity.class).setup().get();
        Fragment following = openFollowing(single);
        assertTrue(showsText(following.getView(), event.getAttributes().getTitle()));
        assertTrue(showsText(following.getView(), "La Mexicana 101.5 FM"));
        // A followed show opens its details in the home.
        LinearLayout list = following.getView().findViewById(R.id.following_list);
        // The first row's bell goes through the deny-then-grant path and ends with exactly one
        // alarm scheduled.
        saveReminderGrantingTheAlarmPermission(single, list.getChildAt(0).findViewById(R.id.event_bell));
        list.getChildAt(0).performClick();
        idle(100);
        Fragment shown = single.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof EventDetailFragment);
        assertTrue(showsText(shown.getView(), event.getAttributes().getTitle()));

        // Switches the app to multi-station mode, so MainActivity is used as the home.
        setMultiStation();
        FragmentActivity multi = Robolectric.buildActivity(MainActivity.class).setup().get();
        following = openFollowing(multi);
        assertTrue(showsText(following.getView(), event.getAttributes().getTitle()));
        // Cancels the alarm set in the single-station home. The helper's checks of zero and then
        // exactly one scheduled alarm then apply to the new one.
        AlarmHelper.deleteAlarm(mApp, String.valueOf(event.getId()));
        // Here findViewById returns the first event_bell in the following fragment's view.
        saveReminderGrantingTheAlarmPermission(multi, following.getView().findViewById(R.id.event_bell));
    }

    @Test
    public void aRepeatingReminderWhoseTimeHasPassedMovesOnByWeeksAndAOneOffIsNotSet() throws Exception {
        Event event = ApiManager.getEvents(mApp, "banda", null).blockingGet().body().getData().get(0);
        // Nine days in the past, so neither the reminder time nor the time one week later has come
        // yet.
        GregorianCalendar passed = today(-9);
        EventReminder.Builder builder = new EventReminder.Builder().atTime(passed).inAdvance(5).withEvent(event);

        // A one-off reminder whose time has passed gets no alarm.
        AlarmHelper.setAlarm(mApp, builder.shouldRepeat(false).build());
        assertTrue(mAlarms.getScheduledAlarms().isEmpty());
        AlarmHelper.setAlarm(mApp, builder.shouldRepeat(true).build());
        // Example: the trigger time passed minus 5 minutes lies about 9 days back. Adding one week
        // still leaves it about 2 days in the past, so two weeks (14 days) is the first time in
        // the future, about 5 days from now.
        assertEquals(passed.getTimeInMillis() - 5 * MINUTE + 14 * 24 * 60 * MINUTE, mAlarms.getNextScheduledAlarm().triggerAtTime);
    }

    private BrowseEventsActivity startBanda() {
        // The genre extra selects which events load, and the title extra becomes the action-bar
        // title.
        Intent intent = new Intent(mApp, BrowseEventsActivity.class).putExtra("genre", "banda").putExtra("title", "Banda");
        BrowseEventsActivity activity = Robolectric.buildActivity(BrowseEventsActivity.class, intent).setup().get();
        // Waits until loading has ended: either the empty view is shown (today has no event) or
        // rows are present. The null check covers the time before the layout exists.
        assertTrue(idleUntil(() -> activity.findViewById(R.id.events_empty) != null
                && (activity.findViewById(R.id.events_empty).isShown() || !titles(activity).isEmpty())));
        assertEquals("Banda", activity.getSupportActionBar().getTitle());
        return activity;
    }

    /**
     * Saves a reminder from the bell without the exact-alarm permission, which the screen asks
     * for; once it is granted, the reminder's alarm is set.
     */
    private void saveReminderGrantingTheAlarmPermission(FragmentActivity activity, View bell) {
        // Denies the permission first, so a grant left over from earlier in the test cannot set
        // the alarm right away.
        shadowOf(mApp).denyPermissions(Manifest.permission.SCHEDULE_EXACT_ALARM);
        bell.performClick();
        answerReminderDialog(3);
        assertTrue(mAlarms.getScheduledAlarms().isEmpty());
        // The grant answers the request the screen made, and the reminder's alarm is set only
        // after it.
        answerPermission(activity, Manifest.permission.SCHEDULE_EXACT_ALARM, true);
        // Exactly one alarm is expected, so callers must start with none scheduled. The third test
        // deletes its earlier alarm for this reason.
        assertEquals(1, mAlarms.getScheduledAlarms().size());
    }

    /**
     * Keeps the current time of day and moves only the date. Negative values go back, and month
     * and year rollovers are handled by GregorianCalendar.
     */
    private static GregorianCalendar today(int plusDays) {
        GregorianCalendar day = new GregorianCalendar();
        day.add(Calendar.DAY_OF_MONTH, plusDays);
        return day;
    }

    /** The genre banda's shows on today plus the given days, from the stand-in's data. */
    private static List<String> bandaOn(int plusDays) {
        // Calendar numbers weekdays from SUNDAY = 1 to SATURDAY = 7.
        int weekDay = today(plusDays).get(Calendar.DAY_OF_WEEK);
        if (weekDay == Calendar.SATURDAY) {
            return Collections.singletonList("Sabado de Fiesta");
        }
        // Saturday (7) is handled above. Even values 2, 4 and 6 are Monday, Wednesday and Friday.
        // Odd values (Sunday, Tuesday, Thursday) have no show.
        return weekDay % 2 == 0 ? Collections.singletonList("Puro Banda") : Collections.emptyList();
    }

    /**
     * Index 0 is today's button, and each later child is one day further on.
     */
    private static void clickDay(BrowseEventsActivity activity, int index) {
        ((LinearLayout) activity.findViewById(R.id.week_days)).getChildAt(index).performClick();
        // Gives the day's events time to load before titles or row read the list.
        idle(50);
    }

    private static List<String> titles(BrowseEventsActivity activity) {
        List<String> titles = new ArrayList<>();
        LinearLayout list = activity.findViewById(R.id.events_list);
        // An absent events list gives an empty list, which startBanda's wait relies on before the
        // layout is ready.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.event_title)).getText().toString());
        }
        return titles;
    }

    private static View row(BrowseEventsActivity activity) {
        // The first event of the shown day. Every test uses that row, which matches bandaOn
        // returning at most one title.
        return ((LinearLayout) activity.findViewById(R.id.events_list)).getChildAt(0);
    }

    /** Picks the choice (0 = no reminder, 3 = 30 minutes before) in the reminder dialog and presses OK. */
    private static void answerReminderDialog(int choice) {
        // The latest alert dialog is the one the bell click just opened. The assertion fails if
        // the bell opened none.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // Selects the list item at index choice before OK is pressed, so OK saves that selection.
        shadowOf(dialog).clickOnItem(choice);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(50);
    }

    private static Fragment openFollowing(FragmentActivity home) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        home.findViewById(R.id.follow_menu_item).performClick();
        // Lets the fragment transaction for the following list commit before fragment_container is
        // read.
        idle(100);
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof ShowsFollowingFragment);
        return shown;
    }
}
