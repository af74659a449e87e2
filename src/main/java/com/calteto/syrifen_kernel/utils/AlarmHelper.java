package com.calteto.syrifen_kernel.utils;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.radio_service.RadioNotificationManager;
import com.calteto.syrifen_kernel.ui.fragments.event.EventReminder;

/**
 * Sets and cancels the alarms of event reminders, one per event id.
 */
public class AlarmHelper {

    private static final String EXTRA_EVENT_ID = "event_id";
    private static final long MINUTE = 60 * 1000L;
    private static final long WEEK = 7 * 24 * 60 * MINUTE;

    /**
     * Alarm at the event start less the advance. A repeating reminder whose moment has passed
     * goes to the next week; a one-off reminder of an event that has started is not set.
     */
    public static void setAlarm(Context context, EventReminder reminder) {
        long now = System.currentTimeMillis();
        long at = reminder.getTime() - reminder.getInAdvance() * MINUTE;
        if (reminder.isRepeat()) {
            while (at <= now) {
                at += WEEK;
            }
        } else if (reminder.getTime() <= now) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at,
                getPendingIntent(context, reminder.getEventId()));
    }

    public static void deleteAlarm(Context context, String eventId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getPendingIntent(context, eventId));
    }

    private static PendingIntent getPendingIntent(Context context, String eventId) {
        Intent intent = new Intent(context, ReminderReceiver.class);
        // The data makes the intents of different events distinct, so each has its own alarm.
        intent.setData(Uri.parse("reminder://" + eventId));
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        return PendingIntent.getBroadcast(context, eventId.hashCode(), intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Posts the reminder's notification; a weekly reminder then sets next week's alarm.
     */
    public static class ReminderReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            EventReminder reminder = RealmManager.realmManager().getEventReminder(intent.getStringExtra(EXTRA_EVENT_ID));
            // Removed since the alarm was set.
            if (reminder == null) {
                return;
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(reminder.getEventId().hashCode(), new NotificationCompat.Builder(context, RadioNotificationManager.REMINDER_CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.ic_popup_reminder)
                    .setContentTitle(reminder.getTitle())
                    .setContentText(context.getString(R.string.reminder_starts_soon, reminder.getStationName()))
                    .setAutoCancel(true)
                    .build());
            if (reminder.isRepeat()) {
                setAlarm(context, reminder);
            }
        }
    }
}
