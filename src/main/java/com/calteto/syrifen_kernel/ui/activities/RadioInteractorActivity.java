package com.calteto.syrifen_kernel.ui.activities;

import static com.calteto.syrifen_kernel.ui.fragments.tabs.RadioInteractorFragment.ACTION_PLAYBACK_ERROR;
import static com.calteto.syrifen_kernel.ui.fragments.tabs.RadioInteractorFragment.ACTION_PLAYBACK_NONE;
import static com.calteto.syrifen_kernel.ui.fragments.tabs.RadioInteractorFragment.ACTION_PLAYBACK_PAUSED;
import static com.calteto.syrifen_kernel.ui.fragments.tabs.RadioInteractorFragment.ACTION_PLAYBACK_STARTED;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.radio_service.RadioCommands;
import com.calteto.syrifen_kernel.radio_service.RadioService;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;

/**
 * The activity twin of RadioInteractorFragment: drives RadioService through a Messenger and reacts
 * to its playback and metadata broadcasts. Every such activity binds the service in onCreate, with
 * or without a station, and hears of the connection in onBindRadioService.
 */
public abstract class RadioInteractorActivity<P extends BasePresenter> extends BaseActivity<P> {

    private String mCurrentStatus;
    /**
     * The station the last playback broadcast was about.
     */
    private String mPlayingStationId;
    /**
     * Set when playOrPauseRadio ran before any status was known; it runs again on the next one.
     */
    private boolean mIsPlayOrPausePending;
    private UsersMetadata mStation;
    private boolean isBound;

    private Messenger mService = null;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = new Messenger(service);
            isBound = true;
            onBindRadioService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            isBound = false;
        }
    };

    private final BroadcastReceiver playbackStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            mCurrentStatus = action;
            mPlayingStationId = intent.getStringExtra(RadioService.STATION_ID);
            switch (action) {
                case ACTION_PLAYBACK_STARTED:
                    onPlaybackStarted();
                    break;
                case ACTION_PLAYBACK_PAUSED:
                    onPlaybackPaused();
                    break;
                case ACTION_PLAYBACK_ERROR:
                    onPlaybackError();
                    break;
                // Nothing has played yet: playback starts on its own, which is also what a pending
                // playOrPauseRadio would do.
                case ACTION_PLAYBACK_NONE:
                    mIsPlayOrPausePending = false;
                    play();
                    break;
            }
            if (mIsPlayOrPausePending) {
                mIsPlayOrPausePending = false;
                playOrPauseRadio(mStation);
            }
        }
    };

    private final BroadcastReceiver metadataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Strips HTML markup and entities so subclasses receive plain text.
            onSongInfoUpdated(Html.fromHtml(intent.getStringExtra("metadata")).toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter playbackFilter = new IntentFilter();
        playbackFilter.addAction(ACTION_PLAYBACK_STARTED);
        playbackFilter.addAction(ACTION_PLAYBACK_PAUSED);
        playbackFilter.addAction(ACTION_PLAYBACK_ERROR);
        playbackFilter.addAction(ACTION_PLAYBACK_NONE);
        ContextCompat.registerReceiver(this, playbackStateReceiver, playbackFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, metadataReceiver, new IntentFilter("metadata_action"), ContextCompat.RECEIVER_NOT_EXPORTED);

        // A station known by now (set before super.onCreate) travels on the bind intent, as the
        // fragment sends it; later stations travel with each PLAY.
        Intent intent = new Intent(getApplicationContext(), RadioService.class);
        if (mStation != null) {
            intent.putExtras(stationExtras());
        }
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(playbackStateReceiver);
        unregisterReceiver(metadataReceiver);
        if (isBound) {
            isBound = false;
            unbindService(serviceConnection);
        }
    }

    protected void setStation(UsersMetadata station) {
        mStation = station;
    }

    /**
     * Plays the station when the service plays another one (or nothing), else toggles as the
     * fragment does. Before the service has told its state, it asks for it and decides then.
     */
    protected void playOrPauseRadio(UsersMetadata station) {
        setStation(station);
        if (!isBound) return;
        if (TextUtils.isEmpty(mCurrentStatus)) {
            mIsPlayOrPausePending = true;
            updateState();
            return;
        }
        if (mStation != null && !mStation.getId().equals(mPlayingStationId)) {
            play();
            return;
        }
        switch (mCurrentStatus) {
            case ACTION_PLAYBACK_STARTED:
                send(RadioCommands.PAUSE, null);
                break;
            case ACTION_PLAYBACK_PAUSED:
            // An errored stream is retried with RESUME, the same as a paused one.
            case ACTION_PLAYBACK_ERROR:
                send(RadioCommands.RESUME, null);
                break;
            case ACTION_PLAYBACK_NONE:
                play();
                break;
        }
    }

    protected void updateState() {
        send(RadioCommands.UPDATE_STATE, null);
    }

    /**
     * Opens the now playing screen of the current station, which is already playing.
     */
    protected void startPlayingActivity() {
        startActivity(NowPlayingActivity.getCallingIntent(this, mStation.getId(), true));
    }

    private void play() {
        send(RadioCommands.PLAY, mStation != null ? stationExtras() : null);
    }

    /**
     * The command travels as its enum ordinal; nothing is sent while unbound.
     */
    private void send(RadioCommands command, Bundle data) {
        if (isBound) {
            Message msg = Message.obtain(null, command.ordinal(), 0, 0);
            if (data != null) {
                msg.setData(data);
            }
            try {
                mService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private Bundle stationExtras() {
        Bundle extras = new Bundle();
        extras.putString(RadioService.STATION_URL, mStation.getAttributes().getStream());
        extras.putString(RadioService.STATION_NAME, mStation.getAttributes().getStationName());
        extras.putString(RadioService.STATION_SCHOOL, mStation.getAttributes().getStationSchool());
        extras.putString(RadioService.STATION_LOGO, mStation.getAttributes().getStationLogo());
        extras.putString(RadioService.STATION_ID, mStation.getId());
        extras.putString(RadioService.STATION_GROUP, LibCore.getCore().getStationGroup());
        return extras;
    }

    protected abstract void onBindRadioService();

    protected abstract void onPlaybackStarted();

    protected abstract void onPlaybackPaused();

    protected abstract void onSongInfoUpdated(String text);

    protected abstract void onPlaybackError();
}
