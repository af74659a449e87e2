/*
 * Keeps one MediaPlayer for the current station and drives it from client commands. startPlayer
 * releases any old player and prepares a new one asynchronously, then onPrepared or onError
 * settles the outcome through setStatus, which records the status with its station id, broadcasts
 * it and refreshes the notification. Once audio starts, IcyMetadataParser is started on the stream
 * URL, and its "metadata_action" broadcasts set the song title shown in the notification. The
 * command handler runs on the main looper and the player is created from it, so the player
 * callbacks, the receiver and the commands all touch the shared fields from the main thread.
 */
package com.calteto.syrifen_kernel.radio_service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.ui.fragments.tabs.RadioInteractorFragment;
import com.calteto.syrifen_kernel.utils.IcyMetadataParser;

/**
 * Plays a station's stream. Clients bind it and send RadioCommands ordinals over its Messenger;
 * the station comes from the bind intent's extras, or from the PLAY message's data when a client
 * switches stations. Every state change is broadcast to the app as one of
 * RadioInteractorFragment's ACTION_PLAYBACK_* actions, with the station id in STATION_ID.
 */
public class RadioService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    /**
     * The STATION_* keys name the entries of a station Bundle: the bind intent's extras, PLAY's
     * data and mStation. Only STATION_ID goes into the broadcasts.
     */
    public static final String STATION_URL = "com.calteto.syrifen_kernel.STATION_URL";
    public static final String STATION_NAME = "com.calteto.syrifen_kernel.STATION_NAME";
    public static final String STATION_SCHOOL = "com.calteto.syrifen_kernel.STATION_SCHOOL";
    public static final String STATION_LOGO = "com.calteto.syrifen_kernel.STATION_LOGO";
    public static final String STATION_ID = "com.calteto.syrifen_kernel.STATION_ID";
    public static final String STATION_GROUP = "com.calteto.syrifen_kernel.STATION_GROUP";

    private static final String TAG = "RadioService";
    /**
     * One fixed id, so each showNotification replaces the previous notification and onDestroy
     * cancels it.
     */
    private static final int NOTIFICATION_ID = 1;

    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // msg.what must be a RadioCommands ordinal; any other value throws
            // ArrayIndexOutOfBoundsException here.
            switch (RadioCommands.values()[msg.what]) {
                case PLAY:
                    Bundle station = msg.peekData();
                    // Only a different station id restarts the player. With "b" playing, PLAY
                    // carrying "b" just resumes, which does nothing while it plays, while "c"
                    // replaces mStation and reconnects. A PLAY without data or without an id
                    // resumes the current station.
                    if (station != null && station.getString(STATION_ID) != null
                            && !station.getString(STATION_ID).equals(mStation.getString(STATION_ID))) {
                        // Copied so that later changes to the message's Bundle don't reach
                        // mStation.
                        mStation = new Bundle(station);
                        startPlayer();
                    } else {
                        resume();
                    }
                    break;
                case PAUSE:
                    pause();
                    break;
                case RESUME:
                    resume();
                    break;
                case UPDATE_STATE:
                    // Re-sends the last status with the station it was about, so a client can
                    // catch up without changing playback.
                    broadcast(mStatus);
                    break;
            }
        }
    });

    private final BroadcastReceiver metadataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra sets the title to null, which brings the school back into the
            // notification.
            mSongTitle = intent.getStringExtra("metadata");
            showNotification();
        }
    };

    /**
     * The station being played, as the STATION_* extras.
     */
    private Bundle mStation = new Bundle();
    private MediaPlayer mPlayer;
    private boolean mPreparing;
    private String mStatus = RadioInteractorFragment.ACTION_PLAYBACK_NONE;
    /**
     * The station mStatus is about; it differs from mStation's while a new station prepares.
     */
    private String mStatusStationId;
    private String mSongTitle;

    @Override
    public void onCreate() {
        super.onCreate();
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out; the receiver is unregistered in
        // onDestroy.
        ContextCompat.registerReceiver(this, metadataReceiver, new IntentFilter("metadata_action"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only a bind that names a stream URL replaces the station; any other bind keeps what
        // mStation holds.
        if (intent.hasExtra(STATION_URL)) {
            mStation = intent.getExtras();
        }
        return mMessenger.getBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(metadataReceiver);
        releasePlayer();
        IcyMetadataParser.stopRetrieving();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    /**
     * Starts the stream unless it is already playing or preparing.
     */
    private void resume() {
        // isPlaying stays false until onPrepared starts the player, so mPreparing is what stops a
        // second connection while the first is still preparing.
        if (!mPreparing && (mPlayer == null || !mPlayer.isPlaying())) {
            startPlayer();
        }
    }

    /**
     * A live stream is not kept paused: the player is released and RESUME connects again.
     */
    private void pause() {
        // releasePlayer also clears mPreparing, so a RESUME after a pause always reconnects.
        releasePlayer();
        IcyMetadataParser.stopRetrieving();
        setStatus(RadioInteractorFragment.ACTION_PLAYBACK_PAUSED);
    }

    private void startPlayer() {
        String url = mStation.getString(STATION_URL);
        // With no station loaded, nothing happens and no status is broadcast.
        if (url == null) {
            return;
        }
        releasePlayer();
        IcyMetadataParser.stopRetrieving();
        // Clears the old station's title so the notification falls back to the school until new
        // metadata arrives.
        mSongTitle = null;
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnErrorListener(this);
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
            // Set only once prepareAsync returns. A throw from setDataSource or prepareAsync goes
            // to onError instead.
            mPreparing = true;
        } catch (Exception e) {
            Log.w(TAG, "Cannot play " + url, e);
            // A setup failure takes the same path as a playback error: release, stop metadata,
            // broadcast ERROR.
            onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPreparing = false;
        mp.start();
        setStatus(RadioInteractorFragment.ACTION_PLAYBACK_STARTED);
        // Metadata polling starts only once audio plays, and each release path stops it.
        IcyMetadataParser.start(this, mStation.getString(STATION_URL));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releasePlayer();
        IcyMetadataParser.stopRetrieving();
        setStatus(RadioInteractorFragment.ACTION_PLAYBACK_ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call an
        // OnCompletionListener.
        return true;
    }

    private void releasePlayer() {
        // Cleared even when there is no player, so an abandoned preparation never blocks resume.
        mPreparing = false;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void setStatus(String status) {
        mStatus = status;
        // The id is taken when the status is set, so a later station switch doesn't relabel the
        // status until the new station reports.
        mStatusStationId = mStation.getString(STATION_ID);
        broadcast(status);
        showNotification();
    }

    private void broadcast(String action) {
        Intent intent = new Intent(action);
        // setPackage limits delivery to this app's own receivers.
        intent.setPackage(getPackageName());
        intent.putExtra(STATION_ID, mStatusStationId);
        sendBroadcast(intent);
    }

    /**
     * Station name and the song title (the school until a title arrives).
     */
    private void showNotification() {
        // Only a playing station makes the notification ongoing; paused or failed ones can be
        // dismissed.
        Notification notification = new NotificationCompat.Builder(this, RadioNotificationManager.RADIO_CHANNEL_ID)
                .setSmallIcon(R.drawable.small_logo)
                .setContentTitle(mStation.getString(STATION_NAME))
                .setContentText(mSongTitle != null ? mSongTitle : mStation.getString(STATION_SCHOOL))
                .setOngoing(RadioInteractorFragment.ACTION_PLAYBACK_STARTED.equals(mStatus))
                .build();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
    }
}
