/*
 * Drives the now-playing screen for one radio station: the station id from the launch intent is
 * resolved through RealmManager into mStation. That station then themes the toolbar, player and
 * logo, fills the circular action menu, and has the presenter load contests, polls, a pinned DJ
 * message and rotating banners. Playback callbacks from the radio base class switch the play/pause
 * icon, the track text and a looping logo progress animation, while a seek bar mirrors the system
 * music volume through a content observer. Live poll and contest events from a socket helper are
 * posted to the main thread and decide which of the poll or contest cards is visible, skipping ids
 * saved as closed in shared preferences. A broadcast with action station_change_action swaps the
 * station and reruns setup; onStart connects the socket and volume observer, onStop tears them
 * down, and onCreate also registers for push with a Firebase token and starts a Google Play in-app
 * update check.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum_;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Meta;
import com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer;
import com.calteto.syrifen_kernel.model.Attributes;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData;
import com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseLastPinMessage;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.adapters.BannersViewPagerAdapter;
import com.calteto.syrifen_kernel.ui.customviews.CircleMenuLayout;
import com.calteto.syrifen_kernel.ui.customviews.LogoView;
import com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragment;
import com.calteto.syrifen_kernel.ui.presenters.NowPlayingPresenter;
import com.calteto.syrifen_kernel.ui.views.NowPlayingView;
import com.calteto.syrifen_kernel.utils.AnalyticsHelper;
import com.calteto.syrifen_kernel.utils.IcyMetadataParser;
import com.calteto.syrifen_kernel.utils.NimbusBannerAds;
import com.calteto.syrifen_kernel.utils.PollsSocketHelper;
import com.calteto.syrifen_kernel.utils.Utils;
import com.squareup.picasso.Picasso;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class NowPlayingActivity extends RadioInteractorActivity<NowPlayingPresenter>
        implements CircleMenuLayout.OnMenuItemClickListener, NowPlayingView, InstallStateUpdatedListener {

    /**
     * Request code handed to startUpdateFlowForResult and matched again in onActivityResult, so
     * both must keep the same value.
     */
    private final int MY_REQUEST_CODE = 500;
    private static final String TAG = "NowPlayingActivity";

    private static final String RADIO_CHART_LINK = "https://www.songlist.example/";
    private static final String WEATHER_LINK = "https://weather.com";
    private static final String PODCASTS_LINK = "https://www.apple.com/ca/itunes/podcasts/";
    /**
     * Static and non-final: onCreate overwrites both from the host app's string resources, and the
     * values outlive this activity instance. setUpCircularMenu adds the WhatsApp and donation
     * entries only when the matching value is non-empty and not the text "null".
     */
    private static String WHATSAPP_NUMBER = "";
    private static String DONATION_LINK = "";
    /**
     * Request code for the CALL_PHONE permission prompt; onRequestPermissionsResult uses it to
     * tell this prompt apart from others and to show the call popup.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 2;

    /**
     * Each tag names one circular menu entry: setUpCircularMenu stores it against an icon, and
     * CircleMenuLayout passes it back to onItemClick, whose switch cases must use the same
     * strings.
     */
    private static final String TAG_PLAYER = "PLAYER";
    private static final String TAG_STREAM = "STREAM";
    private static final String TAG_WINE_CALENDAR = "WINE_CALENDAR";
    private static final String TAG_WHATSAPP = "WHATSAPP";
    private static final String TAG_RADIO_CHART = "RADIO_CHART";
    private static final String TAG_TRAFFIC = "TRAFFIC";
    private static final String TAG_BLOG = "BLOG";
    private static final String TAG_CHAT = "CHAT";
    private static final String TAG_INFO = "INFO";
    private static final String TAG_NEWS = "NEWS";
    private static final String TAG_PHONE = "PHONE";
    private static final String TAG_PODCAST = "PODCAST";
    private static final String TAG_CALENDAR = "CALENDAR";
    private static final String TAG_FACEBOOK = "FACEBOOK";
    private static final String TAG_INSTAGRAM = "INSTAGRAM";
    private static final String TAG_TWITTER = "TWITTER";
    private static final String TAG_WEATHER = "WEATHER";
    private static final String TAG_DONATION = "DONATION";


    /**
     * Boolean extra set by getCallingIntent; onBindRadioService reads it to choose between syncing
     * the UI with existing playback and acting on mStation.
     */
    private static final String IS_PLAYING = "is_playing";

    private static final String ARG_STATION = "com.calteto.syrifen_kernel.ARG_STATION";

    /**
     * Public and static, so its value is shared across instances; within this class it is only
     * ever set, to true, on each onResume that has a station.
     */
    public static boolean CheckVideoPlay = false;
    /**
     * Created in checkUpdate; onDestroy and onResume check it for null because creation happens
     * only inside onCreate.
     */
    AppUpdateManager appUpdateManager;

    @Inject
    GlobalAppToggle mGlobalAppToggle;
    @BindView(R.id.pagerBanner)
    ViewPager mBannersPager;
    @BindView(R.id.playPause)
    ImageView mPlayPauseButton;
    @BindView(R.id.trackName)
    TextView mTrackName;
    @BindView(R.id.playerControlView)
    View mPlayerControlView;
    @BindView(R.id.playerView)
    View mPlayerView;
    @BindView(R.id.logoView)
    LogoView mLogoView;
    @BindView(R.id.stationLogoImageView)
    ImageView mStationLogoImageView;
    @BindView(R.id.share)
    ImageView mShareButton;
    @BindView(R.id.seekBar)
    SeekBar mSeekBar;
    @BindView(R.id.stationLogoContainer)
    View mStationLogoContainer;
    @BindView(R.id.circleMenu)
    CircleMenuLayout mCircleMenu;
    @BindView(R.id.ads)
    FrameLayout ads;
    @BindView(R.id.circleMenuCenter)
    ImageView mCircleMenuCenter;
    @BindView(R.id.positionView)
    View mPositionView;
    @BindView(R.id.schoolNameTextView)
    TextView mSchoolNameTextView;
    @BindView(R.id.containerView)
    View mContainerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.fixedItemMessage)
    View mFixedItemLayout;
    @BindView(R.id.pollLayout)
    View mPollView;
    @BindView(R.id.contestView)
    View mContestView;
    @BindView(R.id.pollQuestion)
    TextView mPollQuestion;
    @BindView(R.id.chatMessageId)
    ImageView mFixedChatImageView;
    @BindView(R.id.djName)
    TextView mFixedChatNameTextView;
    @BindView(R.id.message)
    TextView mFixedChatMessageTextView;
    @BindView(R.id.contestQuestion)
    TextView mContestQuestion;
    @BindView(R.id.prize)
    TextView mContestPrize;
    @BindView(R.id.enterToWin)
    TextView mEnterToWinTextView;
    /**
     * Assigned in setUpVolumeBar on each onStart, which is why volumeObserver checks it for null
     * before reading the volume.
     */
    private AudioManager mAudioManager;

    /**
     * Flipped only when the expand or collapse animation ends, so during an animation it still
     * holds the old state; onMenuCenterClicked disables the center button over that window so the
     * flag cannot be read half-way.
     */
    private boolean mMenuExpanded;

    private ObjectAnimator mProgressAnimation;

    /**
     * Both flags are written only by the animator's own listeners, and the playback callbacks read
     * them to choose between starting, resuming or pausing the one progress animation.
     */
    private boolean mIsProgressAnimStarted;

    private boolean mIsProgressAnimPaused;

    /**
     * Drives banner rotation; a cancelled Timer cannot be rescheduled, so onResume creates a new
     * one each time it has banners.
     */
    private Timer mTimer;

    /**
     * Bound to one station's chat id; the station-change receiver disconnects it and builds a
     * replacement for the new station.
     */
    private PollsSocketHelper mChatSocketHelper;

    /**
     * Poll socket callbacks post their UI work through this handler; it is created in onCreate and
     * in the station receiver, both of which run on the main thread.
     */
    private Handler mHandler;

    private UsersMetadata mStation;

    /**
     * In both objects element 0 of getData() is treated as the current poll or contest by the card
     * handlers, the socket callbacks and the chat menu entry.
     */
    private APIResponsePollInfo mPollInfo;
    private APIResponsePollInfo mContestInfo;

    /**
     * Used only by the podcast menu entry for one package: a station whose id is in stationIds
     * opens stationLink1, any other opens stationLink2.
     */
    private String[] stationIds;
    private String stationLink1;
    private String stationLink2;


    /**
     * Registered on Settings.System.CONTENT_URI with descendants, so it fires on any system
     * setting change, not only volume; each call simply re-reads the music stream volume and moves
     * the seek bar to it. The Handler is built while the activity is constructed, on the main
     * thread, so onChange runs there.
     */
    private ContentObserver volumeObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (mAudioManager != null) {
                int currLevel = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (mSeekBar != null) {
                    mSeekBar.setProgress(currLevel);
                }
            }
        }
    };

    /**
     * Registered in onCreate for the action "station_change_action" and removed in onDestroy; it
     * reruns the station-dependent half of onCreate for the id carried in the "updated_station_id"
     * extra.
     */
    private BroadcastReceiver stationChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent updateStationIntent) {
            String newStationId = updateStationIntent.getStringExtra("updated_station_id");
            // getStationById may find nothing, leaving mStation null; the setup steps below then
            // skip their station-specific work and no new socket is built.
            mStation = RealmManager.realmManager().getStationById(newStationId);
            setStation(mStation);

            // The deeplink comes from the original launch intent, not the broadcast, so a "func"
            // query such as chat opens its screen again on every station change.
            Intent intent = getIntent();
            if (intent.getData() != null) {
                String func = intent.getData().getQueryParameter("func");
                handleDeeplink(func);
            }

            mHandler = new Handler();

            // Rebuilt only when the new station was found; with a null station the previous socket
            // stays as it was.
            if (mStation != null) {
                // The old station's socket is closed. The new one connects here while the screen
                // is started, else in onStart; it disconnects in onStop.
                if (mChatSocketHelper != null) {
                    mChatSocketHelper.disconnect();
                }
                mChatSocketHelper = new PollsSocketHelper(mStation.getAttributes().getStationChatId());
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    try {
                        mChatSocketHelper.connect(NowPlayingActivity.this);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }

            // setUpToolbar clears its menu and setUpCircularMenu rebuilds the item map, so both
            // can run again without piling up entries. onResume is then invoked directly to reload
            // contest, messages and banners for the new station.
            setUpToolbar();
            setUpLogoView();
            setUpData();
            setUpCircularMenu();
            onResume();
        }
    };

    /**
     * Fetches the Firebase messaging token asynchronously and registers it with ApiManager
     * together with a user id, the station group and the station id. The station id is read from
     * the launch intent before the wait, so a later station change does not alter what this call
     * sends. An empty or null token is only logged.
     */
    private void callPushApi() {
        String stationId = getIntent().getStringExtra(ARG_STATION);
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
            if (!TextUtils.isEmpty(token)) {
                Log.d(TAG, "retrieve token successful");
                ApiResponseActivateData user = RealmManager.realmManager().getUser();
                if (user != null) {
                    String userId = user.getId();
                    // The stored user id has every "/" turned into "_" before it is sent, for
                    // example "ab/cd/1" becomes "ab_cd_1".
                    if (userId.contains("/")) {
                        userId = userId.replace('/', '_');
                    }
                    Log.d("LOGOOOO", "refreshToken Body: " + userId + ":::::::::" + LibCore.getCore().getStationGroup() + "::::" + stationId);
                    ApiManager.callPushApi(NowPlayingActivity.this, token, userId, LibCore.getCore().getStationGroup(), stationId);
                } else {
                    // With no stored user, the static LoadingActivity.userId is used; it is filled
                    // with a random number string only when it is still empty, so later calls
                    // reuse the same value.
                    if (LoadingActivity.userId.equals("")) {
                        LoadingActivity.userId = HomeFragment.getRandomNumberString();
                    }
                    Log.d("LOGOOOO", "refreshToken Body: " + LoadingActivity.userId + ":::::::::" + LibCore.getCore().getStationGroup() + "::::" + stationId);
                    ApiManager.callPushApi(NowPlayingActivity.this, token, LoadingActivity.userId, LibCore.getCore().getStationGroup(), stationId);
                }
            } else {
                Log.w(TAG, "token should not be null...");
            }
        });
    }


    /**
     * Undoes what onCreate and checkUpdate set up: the station receiver and the update install
     * listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(stationChangeReceiver);
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(this);
        }
    }

    /**
     * Builds the launch intent: stationId is resolved by handleArgs before super.onCreate, and
     * isPlaying tells onBindRadioService whether playback is already running.
     */
    public static Intent getCallingIntent(Context context, String stationId, boolean isPlaying) {
        Intent intent = new Intent(context, NowPlayingActivity.class);
        intent.putExtra(ARG_STATION, stationId);
        intent.putExtra(IS_PLAYING, isPlaying);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The station is looked up before super.onCreate, so every later step here sees mStation
        // already set. It stays null when the intent carries no ARG_STATION extra, and setUpData,
        // setUpLogoView, onResume and the playback callbacks check for that.
        handleArgs();
        super.onCreate(savedInstanceState);
        // Reads whatsapp_number and donation_link from the app named by LibCore's app id through
        // PackageManager. Each lookup has its own try, so a missing WhatsApp string does not stop
        // the donation one. When a name is absent getIdentifier returns 0 and getString throws,
        // which leaves the previous static value in place.
        try {
            PackageManager manager = this.getPackageManager();
            Resources res = manager.getResourcesForApplication(LibCore.getCore().getAppId());
            try {
                int resId = res.getIdentifier("whatsapp_number", "string", LibCore.getCore().getAppId());
                WHATSAPP_NUMBER = res.getString(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                int resId1 = res.getIdentifier("donation_link", "string", LibCore.getCore().getAppId());
                DONATION_LINK = res.getString(resId1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.e("Check_Whatsapp", "----" + WHATSAPP_NUMBER);
            Log.e("DONATE_LINK", "----" + DONATION_LINK);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fills mGlobalAppToggle; it must run before setUpToolbar, setUpCircularMenu and the ads
        // check below, which all read toggles.
        DaggerCore.getComponent().inject(this);

        // A launch URI such as one ending in "?func=calendar" opens the matching screen through
        // handleDeeplink; a URI without "func" gives null and is ignored.
        Intent intent = getIntent();
        if (intent.getData() != null) {
            String func = intent.getData().getQueryParameter("func");
            handleDeeplink(func);
        }

        mHandler = new Handler();

        // The socket is only built here; onStart connects it and onStop disconnects it, so it is
        // live only while the screen is started.
        if (mStation != null) {
            mChatSocketHelper = new PollsSocketHelper(mStation.getAttributes().getStationChatId());
        }

        callPushApi();
        setUpToolbar();
        setUpLogoView();
        setUpData();
        setUpCircularMenu();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("station_change_action");
        // Not exported, so the station change broadcast is received only from this app.
        ContextCompat.registerReceiver(this, stationChangeReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        checkUpdate();
        // Station ids compared against mStation.getId() in the podcast branch of onItemClick; the
        // match is exact and case-sensitive.
        stationIds = new String[]{"jack bsr", "power bsr", "kmsd bsr", "kdio bsr", "b103 bsr", "star981"};
        stationLink1 = "http://www.station-eight.example/live-stream-sports/";
        stationLink2 = "https://station-nine.example/live-stream-sports/";

        // Banner ads are shown in the ads frame only when the Nimbus toggle is on, under the
        // placement name "now_playing_screen".
        if (mGlobalAppToggle.ismIsNimbusBannerAdsEnable()) new NimbusBannerAds(ads).show("now_playing_screen");

    }
    /**
     * Queries Google Play asynchronously; when an update is reported as available it starts the
     * immediate update flow through startUpdate. The activity also registers itself as install
     * listener so onStateUpdate hears download progress, and onDestroy removes it.
     */
    private void checkUpdate() {

        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            Log.e("InAppUpdateInAppUpdate", "InAppUpdate: " + appUpdateInfo.updateAvailability());
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE);

            }

        });

        appUpdateManager.registerListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for the update request is logged; any other result, or a
        // declined update, is ignored here.
        if (requestCode == MY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Log.e(TAG, "onActivityResult11: " + resultCode);
            }
        }
    }

    @Override
    protected NowPlayingPresenter createPresenter() {
        return new NowPlayingPresenter();
    }

    /**
     * setUpVolumeBar registers volumeObserver on every start and onStop unregisters it, keeping
     * exactly one registration while the screen is visible.
     */
    @Override
    public void onStart() {
        super.onStart();

        setUpVolumeBar();
        if (mChatSocketHelper != null) {
            try {
                mChatSocketHelper.connect(this);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Cancelling the timer stops banner rotation until onResume creates a new one; the socket is
     * disconnected to match the connect in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mTimer != null)
            mTimer.cancel();
        getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
        if (mChatSocketHelper != null) {
            mChatSocketHelper.disconnect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hiding the contest card first means it reappears only if the presenter or a socket event
        // reports an open contest.
        mContestView.setVisibility(View.GONE);
        // Opened without a station, there is no contest, message or banner to load.
        if (mStation == null) {
            return;
        }
        // Results come back through the NowPlayingView callbacks such as setUpContestInfoLoggedOut
        // and onDJPostLoaded.
        getPresenter().getContestData(this, mStation, null);
        CheckVideoPlay = true;
        getPresenter().getMessages(this, mStation.getAttributes().getStationChatId());
        if (mStation.getAttributes().getAds() != null && mStation.getAttributes().getAds().getBanners().size() > 0) {
            ArrayList banners = new ArrayList<>(mStation.getAttributes().getAds().getBanners());
            mBannersPager.setVisibility(View.VISIBLE);
            BannersViewPagerAdapter bannersViewPagerAdapter = new BannersViewPagerAdapter(getSupportFragmentManager(), banners, mStation.getId());
            mBannersPager.setAdapter(bannersViewPagerAdapter);
            // consume touches so banners only change on the timer
            mBannersPager.setOnTouchListener((v, event) -> true);
            // TimerTask runs on a background thread, hence the runOnUiThread hop. onStop cancels
            // the timer, and each onResume that has banners replaces it with a new one.
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            // Delay 0 and period 10000 ms: the first tick runs at once, then one every ten
            // seconds. Each tick moves one page forward and wraps from the last to the first, so
            // with three banners the pages go 0, 1, 2, 0.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mBannersPager != null) {
                                if (mBannersPager.getCurrentItem() == mBannersPager.getAdapter().getCount() - 1) {
                                    mBannersPager.setCurrentItem(0);
                                } else {
                                    mBannersPager.setCurrentItem(mBannersPager.getCurrentItem() + 1);
                                }
                            }

                        }
                    });

                }
            }, 0, 10000);
        } else {
            // With no banners an empty adapter is still set, which replaces any banners left from
            // a previous station.
            BannersViewPagerAdapter bannersViewPagerAdapter = new BannersViewPagerAdapter(getSupportFragmentManager(), new ArrayList<>(), mStation.getId());
            mBannersPager.setAdapter(bannersViewPagerAdapter);
        }
        if (appUpdateManager != null) {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            });


        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_now_playing;
    }

    /**
     * When the launch intent says playback is already running, only updateState syncs the UI;
     * otherwise playOrPauseRadio is asked to act on mStation as soon as the service is bound.
     */
    @Override
    protected void onBindRadioService() {
        if (getIntent().getBooleanExtra(IS_PLAYING, false)) {
            updateState();
        } else {
            playOrPauseRadio(mStation);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Resolves the host app's resources once for the link lookups, then each tag either opens a
     * URL directly, navigates inside its case, or sets action and toastMsg. After the switch, any
     * action other than chat or link goes to sendToCalendarScreen, because those two already
     * navigated inside their cases. An unknown tag does nothing.
     */
    @Override
    public void onItemClick(View view, String tag) {
        String action = null;
        String toastMsg = null;
        Resources res = null;

        PackageManager manager = this.getPackageManager();
        try {
            res = manager.getResourcesForApplication(LibCore.getCore().getAppId());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        switch (tag) {
            case (TAG_CHAT):
                AnalyticsHelper.trackWheelChat(mStation.getId());
                // When a poll is known, the chat screen opens on the id of element 0 of mPollInfo,
                // which is the newest poll received.
                if (mPollInfo != null) {
                    NavigationManager.getInstance().sendToCalendarScreenWithPoll(this, "com.calteto.syrifen_kernel.ACTION_CHAT", mStation, mPollInfo.getData().get(0).getId() + "");
                } else {
                    NavigationManager.getInstance().sendToCalendarScreen(this, "com.calteto.syrifen_kernel.ACTION_CHAT", mStation);
                }

                action = "com.calteto.syrifen_kernel.ACTION_CHAT";
                break;
            case (TAG_INFO):
                AnalyticsHelper.trackWheelInfo(mStation.getId());
                action = "com.calteto.syrifen_kernel.ACTION_SHOW_INFO";
                break;
            case (TAG_PHONE):
                AnalyticsHelper.trackWheelPhone(mStation.getId());
                // Without CALL_PHONE the call popup is not shown here. When a rationale is due, a
                // dialog whose button requests the permission is shown and the method returns;
                // otherwise the permission is requested and a toast explains it is needed.
                // onRequestPermissionsResult shows the call popup once the permission is granted.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.CALL_PHONE)) {
                            PopupUtils.showPermissionRationaleDialog(this,
                                    getString(R.string.need_access_message),
                                    (dialogInterface, i) -> {
                                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                                                REQUEST_CODE_ASK_PERMISSIONS);
                                    });
                            return;
                        }
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                                REQUEST_CODE_ASK_PERMISSIONS);

                    }
                    Toast.makeText(this, R.string.must_grant_call_permission, Toast.LENGTH_LONG).show();
                    return;
                }

                // The station phone number gets a "+" prefix, so a stored number such as
                // 15551234567 is dialled as +15551234567.
                PopupUtils.showCallPopup(this, mStation, (dialog, which) -> Utils.callPhone(this, "+" + mStation.getAttributes().getStationPhone()));
                toastMsg = "Phone";
                break;
            case (TAG_CALENDAR):
                // For this one package the calendar entry opens a fixed web page; every other
                // package goes through the ACTION_SHOW_CALENDAR screen.
                if (getApplicationContext().getPackageName().equals("com.syrifen.mediaOne")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://station-four.example/contests-events/calendar/")));
                } else {
                    AnalyticsHelper.trackWheelSchedule(mStation.getId());
                    action = "com.calteto.syrifen_kernel.ACTION_SHOW_CALENDAR";
                }

                break;
            case (TAG_FACEBOOK):
                AnalyticsHelper.trackWheelFacebook(mStation.getId());
                action = "com.calteto.syrifen_kernel.ACTION_FACEBOOK";
                toastMsg = "Facebook";
                break;
            case (TAG_INSTAGRAM):
                // For this package the Instagram slot is reused as a shop link; setUpCircularMenu
                // gives it a shop icon for the same package.
                if (getApplicationContext().getPackageName().equals("com.syrifen.knel")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.store-one.example/cart")));
                } else {
                    AnalyticsHelper.trackWheelInstagram(mStation.getId());
                    action = "com.calteto.syrifen_kernel.ACTION_INSTAGRAM";
                    toastMsg = "Instagram";
                }
                break;
            case (TAG_TWITTER):
                if (getApplicationContext().getPackageName().equals("com.syrifen.knel")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://station-one.example/")));
                } else {
                    // The twitter: URI opens the installed app; when no activity can handle it
                    // startActivity throws, and the catch falls back to the in-app Twitter screen
                    // with a toast. Analytics is recorded only on that fallback.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(("twitter://user?screen_name=" + mStation.getAttributes().getTwitter().getUsername()))));
                    } catch (Exception e) {
                        AnalyticsHelper.trackWheelTwitter(mStation.getId());
                        action = "com.calteto.syrifen_kernel.ACTION_TWITTER";
                        toastMsg = "Twitter";
                    }
                }


                break;
            case (TAG_RADIO_CHART):
                AnalyticsHelper.trackWheelRadioChart(mStation.getId());
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RADIO_CHART_LINK)));
                break;
            case (TAG_PODCAST):
                // Each listed package has its own podcast page. For the first one the station list
                // picks the link: an id such as "star981" opens stationLink1, any other id opens
                // stationLink2.
                if (getApplicationContext().getPackageName().equals("com.stone.radio")) {
                    AnalyticsHelper.trackWheelPodcast(mStation.getId());
                    String link = stationLink2;
                    if (Arrays.asList(stationIds).contains(mStation.getId())) {
                        link = stationLink1;
                    }
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } else if (getApplicationContext().getPackageName().equals("com.syrifen.mediaOne")) {
                    AnalyticsHelper.trackWheelPodcast(mStation.getId());
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://station-four.example/podcasts")));
                } else if (getApplicationContext().getPackageName().equals("com.syrifen.riverNetwork")) {
                    AnalyticsHelper.trackWheelPodcast(mStation.getId());
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.station-five.example/")));
                } else {
                    AnalyticsHelper.trackWheelPodcast(mStation.getId());
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PODCASTS_LINK)));
                }
                break;
            case (TAG_NEWS):
                if (getApplicationContext().getPackageName().equals("com.federatedinteractive.mnc")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.station-two.example/")));
                } else {
                    // The news link comes from the host app's news_link string, except for two
                    // station ids with fixed links; the chosen link is shown in a toast before the
                    // browser opens.
                    int resId = res.getIdentifier("news_link", "string", LibCore.getCore().getAppId());
                    String news_link;
                    switch (mStation.getId()) {
                        case "kxta":
                            news_link = "http://station-six.example/";
                            break;
                        case "kxta hd3":
                            news_link = "http://station-seven.example/";
                            break;
                        default:
                            news_link = res.getString(resId);
                            break;
                    }

                    Toast.makeText(this, "" + news_link, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(news_link)));
                }
                break;
            case (TAG_TRAFFIC):
                if (getApplicationContext().getPackageName().equals("com.federatedinteractive.mnc")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.station-two.example/contests/")));
                } else if (getApplicationContext().getPackageName().equals("com.syrifen.norfolkne")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://deals.station-three.example/")));
                } else {
                    // The traffic entry reads its URL from the host app's traffic_link string
                    // unless the package has a fixed page above.
                    int resId = res.getIdentifier("traffic_link", "string", LibCore.getCore().getAppId());
                    String traffic_link = res.getString(resId);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(traffic_link)));
                }
                break;
            case (TAG_BLOG):
                // Blog, player and stream open their resource link in the in-app web view under
                // ACTION_LINK, which the check after the switch skips so the screen is not opened
                // twice.
                int resId = res.getIdentifier("blog_link", "string", LibCore.getCore().getAppId());
                String blog_link = res.getString(resId);
                NavigationManager.getInstance().sendToWebViewWithLink(this, "com.calteto.syrifen_kernel.ACTION_LINK", blog_link, mStation);
                action = "com.calteto.syrifen_kernel.ACTION_LINK";
                break;
            case (TAG_PLAYER):
                int resId1 = res.getIdentifier("player_link", "string", LibCore.getCore().getAppId());
                String player_link = res.getString(resId1);
                NavigationManager.getInstance().sendToWebViewWithLink(this, "com.calteto.syrifen_kernel.ACTION_LINK", player_link, mStation);
                action = "com.calteto.syrifen_kernel.ACTION_LINK";
                break;
            case (TAG_STREAM):
                int resId2 = res.getIdentifier("stream_link", "string", LibCore.getCore().getAppId());
                String stream_link = res.getString(resId2);
                NavigationManager.getInstance().sendToWebViewWithLink(this, "com.calteto.syrifen_kernel.ACTION_LINK", stream_link, mStation);
                action = "com.calteto.syrifen_kernel.ACTION_LINK";
                break;
            case (TAG_WINE_CALENDAR):
                // Unlike blog and player, the wine calendar link opens in an external browser.
                int resId3 = res.getIdentifier("wine_calendar_link", "string", LibCore.getCore().getAppId());
                String wine_calendar_link = res.getString(resId3);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(wine_calendar_link)));
                break;

            case (TAG_DONATION):

                Intent intent_don = new Intent(Intent.ACTION_VIEW);
                intent_don.setData(Uri.parse(DONATION_LINK));
                startActivity(intent_don);

                break;
            case (TAG_WHATSAPP):
                // The link targets the public WhatsApp send endpoint with the configured number.
                // Both branches start the same ACTION_VIEW intent; the package lookup only decides
                // which branch runs.
                String url = "https://api.whatsapp.com/send?phone=" + WHATSAPP_NUMBER;

                PackageManager pm = getPackageManager();

                try {
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Intent intent_wp = new Intent(Intent.ACTION_VIEW);
                    intent_wp.setData(Uri.parse(url));
                    startActivity(intent_wp);
                } catch (PackageManager.NameNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                break;

            case (TAG_WEATHER):
                // For this one package the weather entry opens a link from the host app's
                // weather_service_link string; every other package opens the fixed weather site.
                if (getApplicationContext().getPackageName().equals("com.syrifen.mediaOne")) {
                    int resId9 = res.getIdentifier("weather_service_link", "string", LibCore.getCore().getAppId());
                    String weather_service_link = res.getString(resId9);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(weather_service_link)));
                } else {
                    AnalyticsHelper.trackWheelWeather(mStation.getId());
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEATHER_LINK)));
                }
                break;


        }

        // Sends only the actions that were not already handled inside their case, so chat and link
        // screens never open twice.
        if ((action != null) && (!action.equalsIgnoreCase("com.calteto.syrifen_kernel.ACTION_CHAT")) && (!action.equalsIgnoreCase("com.calteto.syrifen_kernel.ACTION_LINK"))) {
            NavigationManager.getInstance().sendToCalendarScreen(this, action, mStation);
        }

        if (toastMsg != null) {
            Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onSongInfoUpdated(String songInfo) {
        mTrackName.setText(songInfo);
    }

    /**
     * Restores the "school : station" text, which replaces the "Station Paused..." text set on
     * pause. The progress animation is started only the first time; later starts resume it only
     * when it is paused.
     */
    @Override
    protected void onPlaybackStarted() {
        enablePlayPauseButton();
        mPlayPauseButton.setImageResource(R.drawable.pause);
        if (mStation != null) {
            mTrackName.setText((mStation.getAttributes().getStationSchool() + " : " + mStation.getAttributes().getStationName()));
        }
        if (mIsProgressAnimStarted) {
            if (mIsProgressAnimPaused) {
                mProgressAnimation.resume();
            }
        } else {
            startProgressAnimation();
        }
    }

    /**
     * Stops ICY metadata retrieval so song info stops updating while paused; pausing the animator
     * keeps its angle, so resume continues from the same point.
     */
    @Override
    protected void onPlaybackPaused() {
        enablePlayPauseButton();
        mPlayPauseButton.setImageResource(R.drawable.play);
        IcyMetadataParser.stopRetrieving();
        if (mStation != null) {
            mTrackName.setText((mStation.getAttributes().getStationSchool() + " : " + "Station Paused..."));
        }

        if (mIsProgressAnimStarted) {
            if (!mIsProgressAnimPaused) {
                mProgressAnimation.pause();
            }
        }
    }

    /**
     * The button is disabled and dimmed after an error; it is enabled again only by the next
     * onPlaybackStarted or onPlaybackPaused.
     */
    @Override
    protected void onPlaybackError() {
        disablePlayPauseButton();
        IcyMetadataParser.stopRetrieving();
        mPlayPauseButton.setImageResource(R.drawable.pause);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Only CALL_PHONE is requested, so index 0 holds its result; an interrupted request
                // has none.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PopupUtils.showCallPopup(this, mStation, (dialog, which) -> Utils.callPhone(this, "+" + mStation.getAttributes().getStationPhone()));
                } else {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Only element 0's id is checked against the closed set "com.syrifen.CLOSE_POLLS"; when it is
     * closed the card is hidden even if later polls are open. Otherwise the card is shown unless
     * the contest card is visible, and the question and click target come from the first poll that
     * has no contest id.
     */
    @Override
    public void setUpPollInfoLoggedOut(APIResponsePollInfo pollInfo) {
        Set<String> closedPollsIds = PreferencesManager.getSharedPreferences(this)
                .getStringSet("com.syrifen.CLOSE_POLLS", new HashSet<>());

        List<Datum> polls = pollInfo.getData();
        // Closed ids are stored as strings, so the id is compared in its String.valueOf form, for
        // example 42 as "42".
        if (!closedPollsIds.contains(String.valueOf(polls.get(0).getId()))) {
            if (mContestView.getVisibility() != View.VISIBLE) {
                mPollView.setVisibility(View.VISIBLE);
            }
            mPollInfo = pollInfo;
            Datum poll = null;
            for (int i = 0; i < pollInfo.getData().size(); i++) {
                if (pollInfo.getData().get(i).getAttributes().getContestId() == null) {
                    poll = pollInfo.getData().get(i);
                    break;
                }
            }
            if (poll != null) {
                mPollQuestion.setText(poll.getAttributes().getTitle());
                Datum finalPoll = poll;
                mPollView.setOnClickListener(v -> NavigationManager.getInstance()
                        .sendToCalendarScreenWithPoll(this, "com.calteto.syrifen_kernel.ACTION_CHAT", mStation, finalPoll.getId() + ""));
            }
        } else {
            mPollView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the separate closed set "com.syrifen.CLOSED_CONTESTS". An open contest takes
     * precedence: its card is shown and the poll card hidden. When the contest was closed, its
     * card is hidden and the poll card comes back if any poll is known.
     */
    @Override
    public void setUpContestInfoLoggedOut(APIResponsePollInfo contestInfo) {
        Set<String> closedContestsIds = PreferencesManager.getSharedPreferences(this)
                .getStringSet("com.syrifen.CLOSED_CONTESTS", new HashSet<>());
        if (!closedContestsIds.contains(String.valueOf(contestInfo.getData().get(0).getId()))) {
            mContestInfo = contestInfo;
            mContestView.setVisibility(View.VISIBLE);
            mPollView.setVisibility(View.GONE);
            try {
                mContestPrize.setText(contestInfo.getData().get(0).getAttributes().getPrize());
                // Contests with questions change the call to action to the vote_to_win text;
                // otherwise the layout's text stays.
                if (contestInfo.getData().get(0).getAttributes().hasQuestions()) {
                    mEnterToWinTextView.setText(R.string.vote_to_win);
                }
                mContestView.setOnClickListener(v -> NavigationManager.getInstance()
                        .sendToCalendarScreenWithPoll(this, "com.calteto.syrifen_kernel.ACTION_CHAT", mStation, contestInfo.getData().get(0).getId() + ""));

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            mContestView.setVisibility(View.GONE);
            if (mPollInfo != null && mPollInfo.getData() != null && mPollInfo.getData().size() > 0) {
                mPollView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Logged-in results need no UI here; only the logged-out callbacks fill the cards.
     */
    @Override
    public void setUpLoggedInUser(APIResponseGetMyAnswer myAnswer, APIResponsePollInfo pollInfo) {
    }

    @Override
    public void setUpContestLoggedInUser(APIResponseGetMyAnswer myAnswer, APIResponsePollInfo contestInfo, int requestCode) {

    }

    /**
     * Socket events arrive off the main thread, so all work is posted to mHandler. A contest
     * replaces slot 0 of mContestInfo or creates it, and takes its question from the linked poll's
     * title. A poll with no contest id is inserted at the front, so receiving p2 after p1 gives
     * [p2, p1] and the card shows p2.
     */
    @Override
    public void onPollStarted(Datum poll) {
        mHandler.post(() -> {
            if (poll.getType().equals("contest")) {
                Set<String> closedContestsIds = PreferencesManager.getSharedPreferences(this)
                        .getStringSet("com.syrifen.CLOSED_CONTESTS", new HashSet<>());
                if (!closedContestsIds.contains(String.valueOf(poll.getId()))) {
                    if (mContestInfo == null) {
                        mContestInfo = new APIResponsePollInfo();
                        mContestInfo.setData(new ArrayList<>());
                        mContestInfo.setMeta(new Meta());
                        mContestInfo.getMeta().setAnswers(new ArrayList<>());
                        mContestInfo.getData().add(poll);
                    } else {
                        mContestInfo.getData().set(0, poll);
                    }
                    mContestView.setVisibility(View.VISIBLE);
                    mPollView.setVisibility(View.GONE);
                    mContestQuestion.setText(poll.getRelations().getPoll().getData().getAttributes().getTitle());
                    mContestPrize.setText(poll.getAttributes().getPrize());
                    mContestView.setOnClickListener(v -> NavigationManager.getInstance()
                            .sendToCalendarScreenWithPoll(this, "com.calteto.syrifen_kernel.ACTION_CHAT", mStation,
                                    mContestInfo.getData().get(0).getId() + ""));
                }
            } else if (poll.getAttributes().getContestId() == null) {
                Set<String> closedPollsIds = PreferencesManager.getSharedPreferences(this)
                        .getStringSet("com.syrifen.CLOSE_POLLS", new HashSet<>());
                if (!closedPollsIds.contains(String.valueOf(poll.getId()))) {
                    if (mPollInfo == null) {
                        mPollInfo = new APIResponsePollInfo();
                        mPollInfo.setData(new ArrayList<>());
                        mPollInfo.setMeta(new Meta());
                        mPollInfo.getMeta().setAnswers(new ArrayList<>());
                        mPollInfo.getData().add(poll);
                    } else {
                        mPollInfo.getData().add(0, poll);
                    }
                    if (mContestView.getVisibility() != View.VISIBLE)
                        mPollView.setVisibility(View.VISIBLE);
                    mPollQuestion.setText(mPollInfo.getData().get(0).getAttributes().getTitle());
                    mPollView.setOnClickListener(v -> NavigationManager.getInstance()
                            .sendToCalendarScreenWithPoll(this, "com.calteto.syrifen_kernel.ACTION_CHAT", mStation,
                                    mPollInfo.getData().get(0).getId() + ""));
                }

            }
        });
    }

    /**
     * A contest stop hides its card only when its id matches slot 0, then reveals the poll card if
     * any poll is known. A poll stop hides the card only when it matches slot 0; stopped polls are
     * not removed from the list.
     */
    @Override
    public void onPollStopped(Datum poll) {
        mHandler.post(() -> {
            if (mContestInfo != null && poll.getType().equals("contest") &&
                    mContestInfo.getData().get(0).getId() == poll.getId()) {
                mContestView.setVisibility(View.GONE);
                if (mPollInfo != null && mPollInfo.getData() != null && mPollInfo.getData().size() > 0) {
                    mPollView.setVisibility(View.VISIBLE);
                }
            } else {
                if (mPollInfo != null && mPollInfo.getData() != null && mPollInfo.getData().size() > 0
                        && mPollInfo.getData().get(0).getId() == poll.getId()) {
                    mPollView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Matches the contest in slot 0 first, then the poll in slot 0, and replaces that entry so
     * clicks and titles use the new data; updates for any other id are ignored.
     */
    @Override
    public void onPollUpdated(Datum poll) {
        mHandler.post(() -> {
            if (mContestInfo != null && mContestInfo.getData().get(0).getId() == poll.getId()) {
                mContestInfo.getData().set(0, poll);
                mContestQuestion.setText(mContestInfo.getData().get(0).getRelations().getPoll().getData().getAttributes().getTitle());
                mContestPrize.setText(mContestInfo.getData().get(0).getAttributes().getPrize());
            } else if (mPollInfo != null && mPollInfo.getData().get(0).getId() == poll.getId()) {
                mPollInfo.getData().set(0, poll);
                mPollQuestion.setText(mPollInfo.getData().get(0).getAttributes().getTitle());
            }
        });
    }

    @Override
    public void onPollAnswered(APIResponseGetMyAnswer pollAnswer) {
    }

    @Override
    public void onPollAnswerCreated(Datum_ pollAnswer) {
    }

    @Override
    public void onPollAnswerDeleted(Datum_ pollAnswer) {
    }

    @Override
    public void onPollAnswerUpdated(Datum_ pollAnswer) {
    }

    /**
     * Only the poll card is hidden; a visible contest card stays.
     */
    @Override
    public void noActivePolls() {
        mPollView.setVisibility(View.GONE);
    }

    /**
     * A null post leaves the pinned message hidden. The image shown is the station logo from the
     * user metadata, not the poster's picture, and the text uses the sanitized version when the
     * profanity filter is set.
     */
    @Override
    public void onDJPostLoaded(ApiResponseLastPinMessage post) {
        if (post != null) {
            if(Utils.getInitialsText(post.getUser().getName().toUpperCase()) != null) {
                String userLogo = RealmManager.realmManager().getUserMetaData().getAttributes().getStationLogo();
                Picasso.get().load(userLogo).into(mFixedChatImageView);
            }
            mFixedChatNameTextView.setText(post.getUser().getName());
            mFixedChatMessageTextView.setText(PreferencesManager.isProfanityFilterSet(this) ? post.getSanitizedText() : post.getText());
            mFixedItemLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hidden until the next onDJPostLoaded shows it again.
     */
    @OnClick(R.id.closeFixedItemMsg)
    public void closeClick() {
        mFixedItemLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.fixedItemMessage)
    public void djPostClicked() {
        startActivity(CircleMenuActionActivity.getCallingIntentWithIconClick(this,
                "com.calteto.syrifen_kernel.ACTION_CHAT", mStation.getId()));
    }

    /**
     * The center button stays disabled until the running animation's end listener re-enables it,
     * so repeated taps cannot start overlapping animations. Play/pause and share are hidden while
     * the wheel is open.
     */
    @OnClick(R.id.circleMenuCenter)
    public void onMenuCenterClicked() {
        mCircleMenuCenter.setEnabled(false);
        if (mMenuExpanded) {
            collapseMenu();
            mCircleMenuCenter.setImageResource(R.drawable.go);
            AnalyticsHelper.trackStationHideWheel(mStation.getId());
            mPlayPauseButton.setVisibility(View.VISIBLE);
            mShareButton.setVisibility(View.VISIBLE);
        } else {
            expandMenu();
            mCircleMenuCenter.setImageResource(R.drawable.close);
            AnalyticsHelper.trackStationShowWheel(mStation.getId());
            mPlayPauseButton.setVisibility(View.GONE);
            mShareButton.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.share)
    public void onShareButtonClicked() {
        String link = LibCore.getCore().getShareLink();
        AnalyticsHelper.trackStationShowShare(mStation.getId());
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey! I'm listening to " + mStation.getAttributes().getStationName() +
                " " + getString(R.string.app_name) + ". Join me " + link);
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    @OnClick(R.id.playPause)
    public void onPlayPauseButtonClicked() {
        playOrPauseRadio(mStation);
    }

    /**
     * Leaves mStation null when the extra is missing; when present the lookup result, possibly
     * null, is also handed to setStation.
     */
    private void handleArgs() {
        Intent intent = getIntent();
        if (intent.hasExtra(ARG_STATION)) {
            mStation = RealmManager.realmManager().getStationById(intent.getStringExtra(ARG_STATION));
            setStation(mStation);
        }
    }

    /**
     * The menu is cleared first so repeated calls, as on a station change, do not stack items. The
     * favorite star exists only in aggregator mode; a tap flips the stored favorite, redraws the
     * star and sends analytics for the new state.
     */
    private void setUpToolbar() {
        mToolbar.getMenu().clear();
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        if (mGlobalAppToggle.isAgregator()) {
            mToolbar.inflateMenu(R.menu.menu_now_playing);
            setStarIcon(mToolbar.getMenu().getItem(0), mStation);
        }
        mToolbar.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.favorite) {
                RealmManager.realmManager().setFavorite(this, mStation, !mStation.getAttributes().isFavorite());
                setStarIcon(item, mStation);

                if (mStation.getAttributes().isFavorite()) {
                    AnalyticsHelper.trackStationAddToFavorites(mStation.getId());
                    AnalyticsHelper.formEventWithId("Station Favorite", mStation.getId());
                    AnalyticsHelper.formEventTotalActvity("Total Activity", "Station favorited");
                } else {
                    AnalyticsHelper.trackStationRemoveFromFavorites(mStation.getId());
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Besides choosing the icon, showing a filled star sends an engaged-listener analytics event,
     * including when the toolbar is first set up.
     */
    private void setStarIcon(MenuItem starMenuItem, UsersMetadata station) {
        if (station.getAttributes().isFavorite()) {
            starMenuItem.setIcon(ContextCompat.getDrawable(this, R.drawable.fx_star_filled));
            AnalyticsHelper.formEventEngUserSubEvent("Engaged Listeners", "Station favorited", station.getAttributes().getStationName());
        } else {
            starMenuItem.setIcon(ContextCompat.getDrawable(this, R.drawable.fx_star_outline_white));
        }
    }

    /**
     * Runs once after the first layout, when mLogoView has a width. The station logo is sized as
     * width × LogoView.LOGO_SIZE_PERCENTAGE × 0.63 and centered by equal top and left margins of
     * width/2 − size/2; with width 400 and size 100 both margins are 150.
     */
    private void setUpLogoView() {
        mLogoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                float logoViewWidth = mLogoView.getWidth();
                float logoSize = logoViewWidth * LogoView.LOGO_SIZE_PERCENTAGE * .63f;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mStationLogoImageView.getLayoutParams();
                layoutParams.width = layoutParams.height = (int) (logoSize);
                int logoTopMargin = (int) (logoViewWidth * 0.5f - logoSize / 2.0f);
                layoutParams.setMargins(logoTopMargin, logoTopMargin, 0, 0);
                mStationLogoImageView.setLayoutParams(layoutParams);
                if (mStation != null) {
                    Glide.with(NowPlayingActivity.this)
                            .load(mStation.getAttributes().getStationLogo())
                            .into(mStationLogoImageView);
                }
                // Removing the listener keeps later layout passes from resizing the logo and
                // reloading the image.
                mLogoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Insertion order of the LinkedHashMap is the menu order, so the order of these checks decides
     * where each icon sits. Keys are drawable ids: entries that share a drawable keep one slot,
     * holding the tag put last. The initial capacity of 7 does not limit the number of entries.
     */
    private void setUpCircularMenu() {
        mCircleMenuCenter.setImageResource(R.drawable.go);
        mCircleMenu.setWillNotDraw(false);
        HashMap<Integer, String> map = new LinkedHashMap<>(7);
        if (mGlobalAppToggle.isChatEnabled()) {
            map.put(R.drawable.chat, TAG_CHAT);
        }
        if (mGlobalAppToggle.isCalendarEnabled()) {
            map.put(R.drawable.calendar, TAG_CALENDAR);
        }
        if (mGlobalAppToggle.isWineCalendarEnabled()) {
            map.put(R.drawable.calendar_wave, TAG_WINE_CALENDAR);
        }
        if (mGlobalAppToggle.isPhoneEnabled()) {
            map.put(R.drawable.phone, TAG_PHONE);
        }
        if (mGlobalAppToggle.isInfoEnabled()) {
            map.put(R.drawable.info, TAG_INFO);
        }
        if (mGlobalAppToggle.isFacebookEnabled()) {
            map.put(R.drawable.facebook, TAG_FACEBOOK);
        }
        if (mGlobalAppToggle.isTwitterEnabled()) {

            if (getApplicationContext().getPackageName().equals("com.syrifen.knel")) {
                map.put(R.drawable.web_link_ic, TAG_TWITTER);
            } else {
                map.put(R.drawable.twitter, TAG_TWITTER);
            }

        }

        if (mGlobalAppToggle.isInstagramEnabled()) {

            if (getApplicationContext().getPackageName().equals("com.syrifen.knel")) {
                map.put(R.drawable.ic_shop_card, TAG_INSTAGRAM);
            } else {
                map.put(R.drawable.instagram, TAG_INSTAGRAM);
            }

        }
        if (mGlobalAppToggle.isPodcastsEnabled()) {
            if (getApplicationContext().getPackageName().equals("com.stone.radio")) {
                map.put(R.drawable.video, TAG_PODCAST);
            } else {
                map.put(R.drawable.ic_podcast_vector_24dp, TAG_PODCAST);
            }
        }
        if (mGlobalAppToggle.isWeatherEnabled()) {
            map.put(R.drawable.ic_weather_vector_24dp, TAG_WEATHER);
        }
        if (mGlobalAppToggle.isRadioEnabled()) {
            map.put(R.drawable.ic_radio_vector_24dp, TAG_RADIO_CHART);
        }

        if (mGlobalAppToggle.isNewsEnabled()) {
            if (getApplicationContext().getPackageName().equals("com.federatedinteractive.mnc") || getApplicationContext().getPackageName().equals("com.syrifen.mediaOne")) {
                map.put(R.drawable.news, TAG_NEWS);
            } else {
                map.put(R.drawable.web_link_ic, TAG_NEWS);
            }
        }
        if (mGlobalAppToggle.isTrafficEnabled()) {
            if (getApplicationContext().getPackageName().equals("com.federatedinteractive.mnc")) {
                map.put(R.drawable.cup, TAG_TRAFFIC);
            } else if (getApplicationContext().getPackageName().equals("com.syrifen.norfolkne")) {
                map.put(R.drawable.big, TAG_TRAFFIC);
            } else {
                map.put(R.drawable.ic_traffic, TAG_TRAFFIC);
            }
        }

        if (mGlobalAppToggle.isBlogEnabled()) {
            map.put(R.drawable.ic_blog, TAG_BLOG);
        }
        if (mGlobalAppToggle.isPlayerEnabled()) {
            map.put(R.drawable.ic_player, TAG_PLAYER);
        }
        if (mGlobalAppToggle.isStreamEnabled()) {
            if (getApplicationContext().getPackageName().equals("com.syrifen.fmtheriver")) {
                map.put(R.drawable.ic_stream_river, TAG_STREAM);
            } else {
                map.put(R.drawable.ic_stream, TAG_STREAM);
            }
        }
        if (mGlobalAppToggle.isWhatsappEnable()) {
            // The entry appears only when the number read in onCreate is non-empty and not the
            // literal text "null"; the donation entry below follows the same rule.
            if (!WHATSAPP_NUMBER.equals("") && WHATSAPP_NUMBER != null && !"null".equals(WHATSAPP_NUMBER)) {
                map.put(R.drawable.ic_whatsapp, TAG_WHATSAPP);
            }

        }
        if (mGlobalAppToggle.ismIsDonationEnable()) {
            if (!DONATION_LINK.equals("") && DONATION_LINK != null && !"null".equals(DONATION_LINK)) {
                map.put(R.drawable.dollar, TAG_DONATION);
            }
        }


        mCircleMenu.setMenuItemsImages(map);
        mCircleMenu.setMenuItemClickListener(this);
        // Places the wheel so it is vertically centered on the player controls, measured from the
        // toolbar's bottom. With controls at y 600 and height 200, radius 400, and a toolbar at y
        // 50 with height 100, the margin is 600 + 100 − 200 − 150 = 350.
        mPlayerControlView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                mPlayerControlView.getLocationOnScreen(location);

                int[] toolbarLocation = new int[2];
                mToolbar.getLocationOnScreen(toolbarLocation);

                int menuMarginTop = location[1] + mPlayerControlView.getHeight() / 2 - mCircleMenu.getRadius() / 2 -
                        (toolbarLocation[1] + mToolbar.getHeight());

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCircleMenu.getLayoutParams();
                layoutParams.setMargins(0, menuMarginTop, 0, 0);
                mCircleMenu.setLayoutParams(layoutParams);

                mPlayerControlView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Sizes the center button to mPositionView's height and puts its top at that view's top,
        // measured from the toolbar's bottom, so it overlays the position view once layout is
        // done.
        mPlayerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] toolbarLocation = new int[2];
                mToolbar.getLocationOnScreen(toolbarLocation);

                int[] positionViewLocation = new int[2];
                mPositionView.getLocationOnScreen(positionViewLocation);

                int height = mPositionView.getHeight();
                int topMargin = positionViewLocation[1] - (toolbarLocation[1] + mToolbar.getHeight());

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCircleMenuCenter.getLayoutParams();
                layoutParams.setMargins(0, topMargin, 0, 0);
                layoutParams.width = height;
                layoutParams.height = height;
                mCircleMenuCenter.setLayoutParams(layoutParams);

                mPlayerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Returns early without a station or attributes, leaving the layout's default colors. The
     * theme string goes through Color.parseColor, which accepts forms such as "#1E88E5" and throws
     * IllegalArgumentException on anything it cannot parse. setSelected(true) is what lets a
     * marquee TextView scroll.
     */
    private void setUpData() {
        if (mStation == null) {
            return;
        }
        Attributes attr = this.mStation.getAttributes();
        if (attr == null) {
            return;
        }
        int tintColor = Color.parseColor(attr.getStationTheme());
        mToolbar.setBackgroundColor(tintColor);
        mPlayerView.setBackgroundColor(tintColor);
        mSchoolNameTextView.setText(attr.getStationSchool());
        mToolbar.setTitle(attr.getStationSchool());
        mTrackName.setSelected(true);
        mTrackName.setText((mStation.getAttributes().getStationSchool() + " : " + mStation.getAttributes().getStationName()));
        mLogoView.setProgressColor(tintColor);
        changeStatusBarColor(getDarkVariant(tintColor));
    }

    /**
     * Animates LogoView's progressAngle from 0 to 360 over 30 seconds at constant speed and
     * restarts forever, so the ring completes one turn every 30 seconds. The listeners keep
     * mIsProgressAnimStarted and mIsProgressAnimPaused in step with the animator for the playback
     * callbacks.
     */
    private void startProgressAnimation() {
        mProgressAnimation = ObjectAnimator.ofInt(mLogoView, "progressAngle", 0, 360);
        mProgressAnimation.setDuration(30000);
        mProgressAnimation.setInterpolator(new LinearInterpolator());
        mProgressAnimation.setRepeatMode(ValueAnimator.RESTART);
        mProgressAnimation.setRepeatCount(ValueAnimator.INFINITE);
        mProgressAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsProgressAnimStarted = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mProgressAnimation.addPauseListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
                mIsProgressAnimPaused = true;
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
                mIsProgressAnimPaused = false;
            }
        });
        mProgressAnimation.start();
    }

    /**
     * Shrinks the wheel to its center over 200 ms; only at the end is it made invisible, the
     * center button re-enabled and the state marked collapsed.
     */
    private void collapseMenu() {
        Animation scaleAnimation = new ScaleAnimation(1, 0, 1, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setDuration(200);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCircleMenu.setVisibility(View.INVISIBLE);
                mCircleMenuCenter.setEnabled(true);
                mMenuExpanded = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mCircleMenu.startAnimation(scaleAnimation);
    }

    /**
     * The wheel is made visible before scaling from 0 to 1, then rotates from −getAngleDelay()
     * back to 0 over 300 ms. setFillAfter keeps the final frame, and only when the rotation ends
     * is the menu marked expanded and the button re-enabled.
     */
    private void expandMenu() {
        Animation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        scaleAnimation.setDuration(200);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation rotateAnimation = new RotateAnimation(-mCircleMenu.getAngleDelay(), 0,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setInterpolator(new DecelerateInterpolator());
                rotateAnimation.setDuration(300);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mCircleMenuCenter.setEnabled(true);
                        mMenuExpanded = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mCircleMenu.startAnimation(rotateAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mCircleMenu.setVisibility(View.VISIBLE);
        mCircleMenu.startAnimation(scaleAnimation);
    }

    private void enablePlayPauseButton() {
        mPlayPauseButton.setEnabled(true);
        mPlayPauseButton.setAlpha(1f);
    }

    /**
     * Dims to 60% opacity so the disabled state is visible; enablePlayPauseButton restores full
     * opacity.
     */
    private void disablePlayPauseButton() {
        mPlayPauseButton.setEnabled(false);
        mPlayPauseButton.setAlpha(0.6f);
    }

    /**
     * The seek bar runs from 0 to the music stream's maximum and starts at the current level. Only
     * changes made by the user are written to the system, so the observer's setProgress calls do
     * not feed back into setStreamVolume. FLAG_REMOVE_SOUND_AND_VIBRATE changes the volume without
     * playing a sound or vibrating.
     */
    private void setUpVolumeBar() {
        // Initialize the Audio Manager...
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        getApplicationContext().getContentResolver().
                registerContentObserver(Settings.System.CONTENT_URI,
                        true, volumeObserver);
        // Set the Maximum Range of the Seek Bar...
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // getting system current volume...
        int now = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mSeekBar.setMax(max);
        mSeekBar.setProgress(now);
        // Register OnSeekBarChangeListener to perform an action
        // whenever Seek Bar is changed...
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // When Progress value changed...
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Make Actual Changes on the System Settings Volume...
                if (fromUser) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Chat navigates at once; the other known values map to an action sent to
     * sendToCalendarScreen, for example "twitter" to ACTION_TWITTER. Any other value, or a null
     * one, does nothing.
     */
    private void handleDeeplink(String func) {
        if (func == null) {
            return;
        }
        String action = null;
        switch (func) {
            case "chat":
                NavigationManager.getInstance().sendToCalendarScreen(this, "com.calteto.syrifen_kernel.ACTION_CHAT", mStation);
                action = "com.calteto.syrifen_kernel.ACTION_CHAT";
                break;
            case "info":
                action = "com.calteto.syrifen_kernel.ACTION_SHOW_INFO";
                break;
            case "calendar":
                action = "com.calteto.syrifen_kernel.ACTION_SHOW_CALENDAR";
                break;
            case "facebook":
                action = "com.calteto.syrifen_kernel.ACTION_FACEBOOK";
                break;
            case "instagram":
                action = "com.calteto.syrifen_kernel.ACTION_INSTAGRAM";
                break;
            case "twitter":
                action = "com.calteto.syrifen_kernel.ACTION_TWITTER";
                break;
        }
        if ((action != null) && (!action.equalsIgnoreCase("com.calteto.syrifen_kernel.ACTION_CHAT"))) {
            NavigationManager.getInstance().sendToCalendarScreen(this, action, mStation);
        }
    }

    /**
     * Reports whether the Twitter app package is installed by asking PackageManager for its
     * application info and treating NameNotFoundException as absent.
     */
    private boolean checkTwitter() {
        try {
            getPackageManager().getApplicationInfo("com.twitter.android", 0);
            return true;
        } catch (final PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts an in-app update.
     *
     * @param appUpdateInfo the information about the update to proceed.
     * @param flowType      the flow type requested for this update.
     */
    private void startUpdate(AppUpdateInfo appUpdateInfo, @AppUpdateType int flowType) {

        // A SendIntentException is rethrown unchecked, so it propagates out of the update-info
        // success listener instead of being handled here.
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, flowType, this, MY_REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * DOWNLOADED shows the restart prompt; CANCELED is only logged, and any other status is
     * ignored.
     */
    @Override
    public void onStateUpdate(@NonNull InstallState installState) {
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            flexibleUpdateDownloadCompleted();
        } else if (installState.installStatus() == InstallStatus.CANCELED) {
            Log.e(TAG, "onStateUpdate: Canceled");
        }
    }

    /**
     * The indefinite snackbar stays up until its RESTART action calls completeUpdate, which
     * finishes installing the downloaded update.
     */
    private void flexibleUpdateDownloadCompleted() {
        Snackbar snackbar = Snackbar.make(
                findViewById(R.id.playerView),
                "An update has just been downloaded.",
                Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", view -> appUpdateManager.completeUpdate());

        snackbar.setActionTextColor(Color.WHITE);

        snackbar.show();
    }


}
