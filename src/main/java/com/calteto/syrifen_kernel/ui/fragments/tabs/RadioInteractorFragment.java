/*
 * Base fragment for screens that control RadioService. startRadio registers two broadcast
 * receivers and, when a station was set, binds to the service with the station's stream, name,
 * school, logo, id and group as extras. After connecting, commands are sent through a Messenger as
 * Messages identified by a RadioCommands ordinal. The playback receiver records the latest status
 * and calls the subclass callbacks, and playOrPauseRadio toggles based on that status. The
 * metadata receiver turns HTML song info into plain text, and onDestroy unregisters the receivers
 * and unbinds.
 */
package com.calteto.syrifen_kernel.ui.fragments.tabs;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.radio_service.RadioCommands;
import com.calteto.syrifen_kernel.radio_service.RadioService;
import com.calteto.syrifen_kernel.ui.fragments.BaseFragment;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;

public abstract class RadioInteractorFragment<P extends BasePresenter> extends BaseFragment<P> {

    public static final String ACTION = "com.calteto.syrifen_kernel.ACTION";
    public static final String ACTION_PLAYBACK_STARTED = "com.calteto.syrifen_kernel.ACTION_PLAYBACK_STARTED";
    public static final String ACTION_PLAYBACK_PAUSED = "com.calteto.syrifen_kernel.ACTION_PLAYBACK_PAUSED";
    public static final String ACTION_PLAYBACK_ERROR = "com.calteto.syrifen_kernel.ACTION_PLAYBACK_ERROR";
    public static final String ACTION_PLAYBACK_NONE = "com.calteto.syrifen_kernel.ACTION_PLAYBACK_NONE";
    Boolean isPaused = false;
    /**
     * These flags let onDestroy unregister only receivers that startRadio actually registered.
     */
    private boolean isPlaybackReceiverRegistered;
    private boolean isMetadataReceiverRegistered;
    /**
     * The last playback action broadcast; null until the first one, so playOrPauseRadio does
     * nothing before then.
     */
    private String mCurrentStatus;
    private UsersMetadata mStation;
    private boolean isBound;

    /**
     * Set only between onServiceConnected and a disconnect; every send is guarded by isBound.
     */
    private Messenger mService = null;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = new Messenger(service);
            isBound = true;
            // Requests the service's current state as soon as the connection exists, because
            // commands sent earlier were dropped by the isBound checks.
            updateState();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            isBound = false;
        }
    };

    //Receiver for Radio Playback state
    private BroadcastReceiver playbackStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The status is stored before the detach check, so playOrPauseRadio sees the newest
            // state even when the callbacks are skipped.
            mCurrentStatus = action;
            if (isDetached()) return;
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
                // A NONE report starts playback right away instead of calling a subclass callback.
                case ACTION_PLAYBACK_NONE:
                    play();
                    break;

            }

        }
    };

    protected void playOrPauseRadio() {
        // Returns silently while unbound or before any status has arrived.
        if (!isBound || TextUtils.isEmpty(mCurrentStatus)) return;
        switch (mCurrentStatus) {
            case ACTION_PLAYBACK_STARTED:
                pause();
                break;
            case ACTION_PLAYBACK_PAUSED:
                resume();
                break;
            case ACTION_PLAYBACK_NONE:
                play();
                break;
            // After an error the button sends RESUME, the same as from paused, not PLAY.
            case ACTION_PLAYBACK_ERROR:
                resume();
                break;
        }


    }
    //Receiver for metadata
    private BroadcastReceiver metadataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isDetached()) return;
            String metadata = intent.getStringExtra("metadata");
            Log.d("SongInfo3", metadata);
            // Html.fromHtml drops tags and decodes entities, so "A &amp; B" is passed on as "A &
            // B".
            Spanned html = Html.fromHtml(metadata);
            Log.d("SongInfo4", html.toString());
            onSongInfoUpdated(html.toString());
        }
    };


    protected void updateState() {
        if (this.isBound) {
            // Only the enum ordinal identifies the command, with both args 0, so reordering
            // RadioCommands changes the codes sent to the service.
            Message msg = Message.obtain(null, RadioCommands.UPDATE_STATE.ordinal(), 0, 0);
            try {
                mService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    protected void setStation(UsersMetadata station) {
        mStation = station;
    }

    /**
     * Receivers are registered on every call; without a station nothing is bound and commands stay
     * dropped.
     */
    protected void startRadio() {
        registerReceiver();
        if (mStation != null) {
            Intent svcIntnt = new Intent(requireContext().getApplicationContext(), RadioService.class);
            svcIntnt.putExtra(RadioService.STATION_URL, mStation.getAttributes().getStream());
            svcIntnt.putExtra(RadioService.STATION_NAME, mStation.getAttributes().getStationName());
            svcIntnt.putExtra(RadioService.STATION_SCHOOL, mStation.getAttributes().getStationSchool());
            svcIntnt.putExtra(RadioService.STATION_LOGO, mStation.getAttributes().getStationLogo());
            svcIntnt.putExtra(RadioService.STATION_ID, mStation.getId());
            svcIntnt.putExtra(RadioService.STATION_GROUP, LibCore.getCore().getStationGroup());
            // BIND_AUTO_CREATE starts the service if it is not running. The connection arrives
            // asynchronously through serviceConnection.
            requireContext().bindService(svcIntnt, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (isPlaybackReceiverRegistered) {
            requireContext().unregisterReceiver(playbackStateReceiver);
        }
        if (isMetadataReceiverRegistered) {
            requireContext().unregisterReceiver(metadataReceiver);
        }
        if (isBound) {
            // isBound is cleared before unbinding so no further commands are sent to the released
            // Messenger.
            isBound = false;
            requireContext().unbindService(serviceConnection);
        }
    }

    /**
     * RECEIVER_NOT_EXPORTED limits both receivers to broadcasts sent from within this app.
     */
    private void registerReceiver() {
        IntentFilter playbackFilter = new IntentFilter();
        playbackFilter.addAction(ACTION_PLAYBACK_STARTED);
        playbackFilter.addAction(ACTION_PLAYBACK_PAUSED);
        playbackFilter.addAction(ACTION_PLAYBACK_ERROR);
        playbackFilter.addAction(ACTION_PLAYBACK_NONE);
        playbackFilter.addAction(ACTION_PLAYBACK_NONE);

        ContextCompat.registerReceiver(requireContext(), playbackStateReceiver, playbackFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        isPlaybackReceiverRegistered = true;

        IntentFilter metadataFilter = new IntentFilter();
        // Metadata arrives under "metadata_action" with the text in the "metadata" extra.
        metadataFilter.addAction("metadata_action");

        ContextCompat.registerReceiver(requireContext(), metadataReceiver, metadataFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        isMetadataReceiverRegistered = true;
    }

    /**
     * play, pause and resume differ only in the command; each is dropped while unbound and only
     * logs a RemoteException.
     */
    private void play() {
        if (this.isBound) {
            Message msg = Message.obtain(null, RadioCommands.PLAY.ordinal(), 0, 0);
            try {
                mService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void pause() {
        if (this.isBound) {
            Message msg = Message.obtain(null, RadioCommands.PAUSE.ordinal(), 0, 0);
            try {
                mService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void resume() {
        if (this.isBound) {
            Message msg = Message.obtain(null, RadioCommands.RESUME.ordinal(), 0, 0);
            try {
                mService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The four callbacks run from the receivers on the main thread and are skipped while the
     * fragment is detached.
     */
    protected abstract void onPlaybackStarted();

    protected abstract void onPlaybackPaused();

    protected abstract void onSongInfoUpdated(String text);

    protected abstract void onPlaybackError();

}
