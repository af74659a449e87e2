package com.calteto.syrifen_kernel.radio_service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.RequiresApi;

import com.calteto.syrifen_kernel.R;

/**
 * Creates the radio's notification channel (RadioService's); AlarmHelper makes the reminders' own.
 */
public class RadioNotificationManager {

    public static final String RADIO_CHANNEL_ID = "radio";

    /**
     * Needs API 26; the caller checks the version.
     */
    @RequiresApi(26)
    public static void createNotificationChannels(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(RADIO_CHANNEL_ID,
                context.getString(R.string.radio_channel_name), NotificationManager.IMPORTANCE_LOW));
    }
}
