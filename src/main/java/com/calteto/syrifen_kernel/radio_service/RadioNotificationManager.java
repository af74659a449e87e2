/*
 * Registers two notification channels: a low-importance one for playback and a high-importance one
 * for reminders. The ids are public so notifications can name their channel. Creating a channel
 * that already exists does not fail, so this may run at every start.
 */
package com.calteto.syrifen_kernel.radio_service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.RequiresApi;

import com.calteto.syrifen_kernel.R;

/**
 * Creates the app's notification channels: RadioService's and the event reminders' (AlarmHelper).
 */
public class RadioNotificationManager {

    public static final String RADIO_CHANNEL_ID = "radio";
    public static final String REMINDER_CHANNEL_ID = "reminders";

    /**
     * Needs API 26; the caller checks the version.
     */
    @RequiresApi(26)
    public static void createNotificationChannels(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // IMPORTANCE_LOW shows notifications without sound, which suits a lasting playback notice.
        manager.createNotificationChannel(new NotificationChannel(RADIO_CHANNEL_ID,
                context.getString(R.string.radio_channel_name), NotificationManager.IMPORTANCE_LOW));
        // IMPORTANCE_HIGH makes a sound and may show the notification briefly on screen.
        manager.createNotificationChannel(new NotificationChannel(REMINDER_CHANNEL_ID,
                context.getString(R.string.reminder_channel_name), NotificationManager.IMPORTANCE_HIGH));
    }
}
