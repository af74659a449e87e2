/*
 * Runs the home tab of a radio player: it loads the current station through RealmManager, builds a
 * wheel menu from feature toggles, shows poll or contest cards, rotates banners and binds a volume
 * bar to the music stream. onCreate reads per-app strings, injects toggles and prepares a poll
 * socket helper, which onStart and onStop connect and disconnect. onCreateView binds views, lays
 * out the logo and wheel, then starts the radio only after an optional video ad and an in-app
 * update check. Presenter callbacks and socket events share mPollInfo and mContestInfo, and wheel
 * taps reach onItemClick.
 */
package com.calteto.syrifen_kernel.ui.fragments.tabs;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.FacebookSdk;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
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
import com.calteto.syrifen_kernel.R2;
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
import com.calteto.syrifen_kernel.ui.activities.BaseActivity;
import com.calteto.syrifen_kernel.ui.activities.LoadingActivity;
import com.calteto.syrifen_kernel.ui.adapters.BannersViewPagerAdapter;
import com.calteto.syrifen_kernel.ui.customviews.CircleMenuLayout;
import com.calteto.syrifen_kernel.ui.customviews.LogoView;
import com.calteto.syrifen_kernel.ui.presenters.NowPlayingPresenter;
import com.calteto.syrifen_kernel.ui.views.NowPlayingView;
import com.calteto.syrifen_kernel.utils.AnalyticsHelper;
import com.calteto.syrifen_kernel.utils.IcyMetadataParser;
import com.calteto.syrifen_kernel.utils.NimbusBannerAds;
import com.calteto.syrifen_kernel.utils.NimbusVideoAds;
import com.calteto.syrifen_kernel.utils.PollsSocketHelper;
import com.calteto.syrifen_kernel.utils.Utils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * Serves three roles: it takes wheel taps from CircleMenuLayout, NowPlayingView callbacks from the
 * presenter and poll socket, and install-state changes from the app update manager registered in
 * checkUpdate.
 */
public class HomeFragment extends RadioInteractorFragment<NowPlayingPresenter> implements CircleMenuLayout.OnMenuItemClickListener, NowPlayingView, InstallStateUpdatedListener {
    private static final String TAG = "NowPlayingActivity";
    /**
     * Request code for the CALL_PHONE request made in onItemClick. onRequestPermissionsResult
     * handles only this code and passes every other code to super.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 2;
    /**
     * Static, so every instance shares the last value loaded in onCreate. An empty value keeps the
     * WhatsApp item off the wheel in setUpCircularMenu.
     */
    private static String WHATSAPP_NUMBER = "";
    /**
     * Filled in onCreate from the app's donation_link string. While it stays empty,
     * setUpCircularMenu adds no donation item.
     */
    private static String DONATION_LINK = "";

    private final static String ARG_STATION = "com.calteto.syrifen_kernel.ARG_STATION";
    /**
     * The view fields below are bound by ButterKnife in onCreateView and can be used only after
     * that call.
     */
    @BindView(R2.id.circleMenu)
    CircleMenuLayout mCircleMenu;
    @BindView(R2.id.circleMenuCenter)
    ImageView mCircleMenuCenter;
    @BindView(R2.id.stationLogoContainer)
    View mStationLogoContainer;
    @BindView(R2.id.stationLogo)
    ImageView mStationLogoImageView;
    @BindView(R2.id.logoView)
    LogoView mLogoView;
    @BindView(R2.id.playerControlView)
    View mPlayerControlView;
    @BindView(R2.id.playerView)
    View mPlayerView;
    @BindView(R2.id.positionView)
    View mPositionView;
    @BindView(R2.id.trackNameTV)
    TextView mTrackName;
    @BindView(R2.id.enter_to_win_tv)
    TextView mEnterToWinTextView;
    @BindView(R2.id.volumeBar)
    SeekBar mSeekBar;
    @BindView(R2.id.playPauseButton)
    ImageView mPlayPauseButton;
    @BindView(R2.id.shareButton)
    ImageView mShareButton;
    @BindView(R2.id.mBannersPager)
    ViewPager mBannersPager;
    @BindView(R2.id.mContestView)
    View mContestView;
    @BindView(R2.id.mPollView)
    View mPollView;
    @BindView(R2.id.mPollQuestion)
    TextView mPollQuestion;
    @BindView(R2.id.mContestQuestion)
    TextView mContestQuestion;
    @BindView(R2.id.mContestPrize)
    TextView mContestPrize;
    @BindView(R2.id.mContainerView)
    View mContainerView;
    @BindView(R2.id.adView)
    FrameLayout adView;
    /**
     * Injected in onCreate, which must run before onCreateView, because both the ad checks and
     * setUpCircularMenu read these toggles.
     */
    @Inject
    GlobalAppToggle mGlobalAppToggle;
    /**
     * Timer that advances the banner pager. onViewCreated creates it and onDestroy cancels it.
     */
    private Timer mTimer;
    /**
     * Wheel item tags: setUpCircularMenu pairs each with a drawable, and onItemClick switches on
     * the tag the menu reports back.
     */
    private static final String TAG_STREAM_TWO = "STREAMTWO";
    private static final String TAG_STREAM = "STREAM";
    private static final String TAG_PLAYER = "PLAYER";
    private static final String TAG_PHONE = "PHONE";
    private static final String TAG_INFO = "INFO";
    private static final String TAG_CALENDAR = "CALENDAR";
    private static final String TAG_WINE_CALENDAR = "WINE_CALENDAR";
    private static final String TAG_RADIO_CHART = "RADIO_CHART";
    private static final String TAG_CHAT = "CHAT";
    private static final String TAG_FACEBOOK = "FACEBOOK";
    private static final String TAG_TWITTER = "TWITTER";
    private static final String TAG_BLOG = "BLOG";
    private static final String TAG_YOUTUBE = "YOUTUBE";
    private static final String TAG_INSTAGRAM = "INSTAGRAM";
    private static final String TAG_PODCAST = "PODCAST";
    private static final String TAG_WEATHER = "WEATHER";
    private static final String TAG_FEEDBACK = "FEEDBACK";
    private static final String TAG_SOUNDCLOUD = "SOUNDCLOUD";
    private static final String TAG_NEWS = "NEWS";
    private static final String TAG_WOMAN = "WOMAN";
    private static final String TAG_SHOP = "SHOP";
    private static final String TAG_TIKTOK = "TIKTOK";
    private static final String TAG_GLOBE = "GLOBE";
    private static final String TAG_TRAFFIC = "TRAFFIC";
    private static final String TAG_WHATSAPP = "WHATSAPP";
    private static final String TAG_DONATION = "DONATION";
    /**
     * Opened in an external viewer by the radio chart wheel item.
     */
    private static final String RADIO_CHART_LINK = "https://www.songlist.example/";
    /**
     * Null when RealmManager holds no user metadata. handleArgs sets it together with mStationId.
     */
    private UsersMetadata mStation;
    private String mStationId;
    private AudioManager mAudioManager;
    /**
     * These two flags are written only by the animator's listeners in startProgressAnimation, not
     * by callers. They change once the animator reports start, pause or resume.
     */
    private boolean mIsProgressAnimStarted;
    private boolean mIsProgressAnimPaused;
    private ObjectAnimator mProgressAnimation;
    /**
     * Flips only when the expand or collapse animation finishes. Until then the center button
     * stays disabled, so a second tap cannot start an overlapping toggle.
     */
    private boolean mMenuExpanded;
    /**
     * Created in onCreate with the station's chat id, or an empty id when there is no station.
     * onStart connects it and onStop disconnects it.
     */
    private PollsSocketHelper mChatSocketHelper;
    /**
     * Poll and contest data behind the two cards. Index 0 of each data list is the entry the card
     * shows and that stop and update events are matched against.
     */
    private APIResponsePollInfo mPollInfo;
    private APIResponsePollInfo mContestInfo;
    /**
     * Created in onCreate, so it posts to the main looper. Socket callbacks go through it so that
     * view changes run on the UI thread.
     */
    private Handler mHandler;

    /**
     * Holds the latest non-empty push token, set in callPushApi.
     */
    private String fcmToken;
    /**
     * Null until checkUpdate first runs. Each later checkUpdate replaces it with a new manager.
     */
    AppUpdateManager appUpdateManager;
    /** The request code of the update flow that startUpdate starts and onActivityResult checks. */
    private final int MY_REQUEST_CODE = 500;

    public HomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // getResourcesForApplication throws when the package id is not found. The outer catch
            // then leaves both static values as they were, empty on first use.
            Resources rs = getContext().getPackageManager().getResourcesForApplication(LibCore.getCore().getAppId());
            try {
                // getIdentifier returns 0 when the string does not exist, and getString(0) then
                // throws. The inner catch keeps the previous value, so a missing number does not
                // block the donation lookup below.
                int stringId = rs.getIdentifier("whatsapp_number", "string", LibCore.getCore().getAppId());
                WHATSAPP_NUMBER = rs.getString(stringId);
            } catch (Exception e) {
                e.printStackTrace();

            }
            try {
                int stringId = rs.getIdentifier("donation_link", "string", LibCore.getCore().getAppId());
                DONATION_LINK = rs.getString(stringId);
            } catch (Exception e) {
                e.printStackTrace();

            }
            Log.e("WHATSAPP_NUMBER", "----" + WHATSAPP_NUMBER);
            Log.e("DONATE_LINK", "----" + DONATION_LINK);

        } catch (Exception e) {
            e.printStackTrace();

        }

        // handleArgs must run first, because the socket helper below needs mStation's chat id.
        // Injection must also come before onCreateView, which reads mGlobalAppToggle.
        handleArgs();
        DaggerCore.getComponent().inject(this);
        mHandler = new Handler();
        if (mStation == null) {
            // Without a station the helper still gets created, with an empty chat id, so onStart
            // and onStop can call it without a null check.
            mChatSocketHelper = new PollsSocketHelper("");
        } else {
            mChatSocketHelper = new PollsSocketHelper(mStation.getAttributes().getStationChatId());
        }
    }

    public static String getRandomNumberString() {
        // Zero-padded six-digit random number.
        Random rnd = new Random();
        // nextInt(999999) yields 0 to 999998, and %06d left-pads with zeros: 4217 becomes "004217"
        // and 0 becomes "000000".
        int number = rnd.nextInt(999999);
        return String.format("%06d", number);

    }

    @Override
    protected NowPlayingPresenter createPresenter() {
        return new NowPlayingPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_now_playing;
    }

    @Override
    public int getTitle() {
        return 0;
    }

    /**
     * Binding comes first so every field is set. setUpLogoView and setUpCircularMenu only install
     * layout listeners, which measure later, after the first layout pass. setUpData applies the
     * station colors right away.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to container. The framework attaches the returned view.
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        ButterKnife.bind(this, view);
        setUpLogoView();
        setUpData();
        setUpCircularMenu();
        request_notification_permission();


        // With video ads on, the update check, and so the radio start, waits until the ad reports
        // completion. Otherwise the check starts at once.
        if (mGlobalAppToggle.ismIsNimbusVideoAdsEnable()) {
            NimbusVideoAds nimbusVideoAds = new NimbusVideoAds(requireActivity());

            nimbusVideoAds.showAds("single_station_main_screen", new NimbusVideoAds.NimbusVideoCompleteListener() {
                @Override
                public void onComplete() {
                    checkUpdate();
                }
            });
        } else {
            checkUpdate();
        }

        // The banner ad is independent of the update check and shows in the adView frame right
        // away.
        if (mGlobalAppToggle.ismIsNimbusBannerAdsEnable()) {
            NimbusBannerAds nimbusBannerAds = new NimbusBannerAds(adView);
            nimbusBannerAds.show("home_screen");
        }

        return view;
    }

    /**
     * Radio start is gated on the update check. When an update is available, an IMMEDIATE flow
     * starts and the radio is not started here. It is started later by onActivityResult on a
     * non-OK result, or by onResume when the update is still available and the install status is
     * UNKNOWN, CANCELED or FAILED. A failed info query starts the radio straight away. A new
     * manager is created on every call. The listener registered here is removed from the previous
     * manager on the next call, and in onDestroy.
     */
    private void checkUpdate() {
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(this);
        }
        appUpdateManager = AppUpdateManagerFactory.create(requireActivity());
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(result -> {
                    Log.e("InAppUpdateInAppUpdate", "InAppUpdate: " + result.updateAvailability());
                    if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                        // An IMMEDIATE flow reports back to onActivityResult with MY_REQUEST_CODE,
                        // where a non-OK result starts the radio.
                        startUpdate(result, AppUpdateType.IMMEDIATE);
                    } else {
                        startRadio();
                    }
                })
                .addOnFailureListener(e -> {
                    startRadio();
                });
        // Registration happens after the info query starts. Install states reported by this
        // manager, such as DOWNLOADED, reach onStateUpdate.
        appUpdateManager.registerListener(this);
    }

    /**
     * Only on API 33 and up, where POST_NOTIFICATIONS is a runtime permission. The request goes
     * through the activity with code 22, so its result reaches the activity and not this
     * fragment's onRequestPermissionsResult.
     */
    private void request_notification_permission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (requireContext().checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.POST_NOTIFICATIONS}, 22);
            }
        }
    }

    @Override
    public void setUpLoggedInUser(APIResponseGetMyAnswer answer, APIResponsePollInfo pollInfo) {
    }

    @Override
    public void setUpContestLoggedInUser(APIResponseGetMyAnswer answer, APIResponsePollInfo contestInfo,
                                         int contestId) {
    }

    /**
     * Only the first entry's id is checked against the stored closed-poll ids. If that id is
     * closed, the whole card hides. Otherwise the card shows unless the contest card is visible,
     * and it uses the first entry with no contest id. For example, data [contest-linked 7, poll 9]
     * shows poll 9. If no entry qualifies, visibility may change but the text and click target
     * stay as before.
     */
    @Override
    public void setUpPollInfoLoggedOut(APIResponsePollInfo pollInfo) {
        Set<String> closePolls = PreferencesManager.getSharedPreferences(getContext()).getStringSet("com.syrifen.CLOSE_POLLS", new HashSet<>());
        // get(0) needs a non-empty data list. An empty list throws here.
        if (!closePolls.contains(String.valueOf(pollInfo.getData().get(0).getId()))) {
            Datum datum = null;
            if (mContestView.getVisibility() != View.VISIBLE) {
                mPollView.setVisibility(View.VISIBLE);
            }
            mPollInfo = pollInfo;
            for (int i = 0; i < mPollInfo.getData().size(); i++) {
                if (mPollInfo.getData().get(i).getAttributes().getContestId() == null) {
                    datum = mPollInfo.getData().get(i);
                    break;
                }
            }
            if (datum != null) {
                // Effectively-final copy, so the click lambda keeps the datum chosen now.
                final Datum finalDatum = datum;
                mPollQuestion.setText(datum.getAttributes().getTitle());
                mPollView.setOnClickListener((v) -> {
                    // Opens the chat screen focused on this poll, passing its id as a string.
                    NavigationManager.getInstance().sendToCalendarScreenWithPoll(getContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_CHAT", mStation, finalDatum.getId() + "");
                });
            }
        } else {
            mPollView.setVisibility(View.GONE);
        }

    }

    @Override
    public void setUpContestInfoLoggedOut(APIResponsePollInfo contestInfo) {
        // A contest that is not closed takes over the shared card slot: the contest card shows and
        // the poll card hides. For a closed contest, the contest card hides and the poll card
        // returns only if poll data is held.
        Set<String> closeContests = PreferencesManager.getSharedPreferences(getContext()).getStringSet("com.syrifen.CLOSED_CONTESTS", new HashSet<>());
        if (!closeContests.contains(String.valueOf(contestInfo.getData().get(0).getId()))) {
            mContestInfo = contestInfo;
            mContestView.setVisibility(View.VISIBLE);
            mPollView.setVisibility(View.GONE);
            // Any failure while filling the prize, label or click listener is printed. The card
            // stays visible, with whatever was set before the failure.
            try {
                mContestPrize.setText(contestInfo.getData().get(0).getAttributes().getPrize());
                // Contests with questions get the vote-to-win label. Without questions, the label
                // keeps its layout text.
                if (contestInfo.getData().get(0).getAttributes().hasQuestions()) {
                    mEnterToWinTextView.setText(R.string.vote_to_win);
                }
                mContestView.setOnClickListener((v) -> {
                    // Captures the contestInfo parameter, not the field. A later onPollStarted for
                    // a contest installs its own listener.
                    NavigationManager.getInstance().sendToCalendarScreenWithPoll(getContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_CHAT", mStation, contestInfo.getData().get(0).getId() + "");
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            mContestView.setVisibility(View.GONE);
            if (mPollInfo != null && mPollInfo.getData() != null && mPollInfo.getData().size() > 0) {
                mPollView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Hides only the poll card. The contest card and the held mPollInfo are left unchanged.
     */
    @Override
    public void noActivePolls() {
        mPollView.setVisibility(View.GONE);
    }

    /**
     * Fetches the push token asynchronously and registers it with the backend, together with a
     * user id, the station group and mStationId. onResume calls it every time, so registration
     * repeats on each return to the foreground.
     */
    private void callPushApi() {

        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
            // An empty or null token only logs a warning, and nothing is registered.
            if (!TextUtils.isEmpty(token)) {
                Log.d("NowPlayingActivity", "retrieve token successful : " + token);
                fcmToken = token;
                ApiResponseActivateData user = RealmManager.realmManager().getUser();
                if(user != null){
                    String id = user.getId();
                    // Every slash becomes an underscore, so "a/b/c" is sent as "a_b_c".
                    if (id.contains("/")) {
                        id = id.replace('/', '_');
                    }
                    Log.d("LOGOOOO", "refreshToken Body: " + id + "::::::::" + fcmToken + ":::::::::" + LibCore.getCore().getStationGroup() + "::::" + mStationId);
                    
                    ApiManager.callPushApi(getActivity(), token, id, LibCore.getCore().getStationGroup(), mStationId);
                }
                else {
                    // Without a stored user, a random six-digit id is generated once into
                    // LoadingActivity.userId and reused on later calls while that static keeps it.
                    if (LoadingActivity.userId.equals("")) {
                        LoadingActivity.userId = getRandomNumberString();
                    }
                    Log.d("LOGOOOO", "refreshToken Body: " + LoadingActivity.userId + "::::::::" + fcmToken + ":::::::::" + LibCore.getCore().getStationGroup() + "::::" + mStationId);
                    ApiManager.callPushApi(getActivity(), token, LoadingActivity.userId, LibCore.getCore().getStationGroup(), mStationId);
                }


            } else {
                Log.w("NowPlayingActivity", "token should not be null...");
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Banners are set up only when the station has a non-empty banner list. Otherwise no pager
        // adapter or timer is created.
        if (mStation != null && mStation.getAttributes().getAds() != null && mStation.getAttributes().getAds().getBanners().size() > 0) {
            ArrayList<String> imagesLinks = new ArrayList<>(mStation.getAttributes().getAds().getBanners());
            BannersViewPagerAdapter bannersViewPagerAdapter = new BannersViewPagerAdapter(getActivity().getSupportFragmentManager(), imagesLinks, mStation.getId());
            mBannersPager.setAdapter(bannersViewPagerAdapter);
            // Returning true consumes every touch, so the user cannot swipe. Only the timer below
            // changes pages.
            mBannersPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // TimerTask runs on the timer's own thread, hence runOnUiThread. The first tick fires
            // at 0 ms, so with 3 banners the pager moves 0→1 at once, then 1→2 and 2→0 every 10
            // 000 ms. With a single banner, 0 equals count−1, so it stays on 0. Once the fragment
            // has no activity, the timer cancels itself. A recreated view replaces the old timer.
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mBannersPager.getCurrentItem() == mBannersPager.getAdapter().getCount() - 1) {
                                    mBannersPager.setCurrentItem(0);
                                } else {
                                    mBannersPager.setCurrentItem(mBannersPager.getCurrentItem() + 1);
                                }
                            }
                        });
                    } else {
                        mTimer.cancel();
                    }
                }
            }, 0, 10000);
        }
    }

    /**
     * Runs on every start: it re-registers the volume observer, refreshes the bar, and reconnects
     * the socket. onStop undoes each step.
     */
    @Override
    public void onStart() {
        super.onStart();
        setUpVolumeBar();
        if (mChatSocketHelper != null) {
            try {
                mChatSocketHelper.connect(this);
            } catch (URISyntaxException e) {
                // A bad socket URI is only printed, and the helper stays disconnected until the
                // next onStart.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes onStart: it stops volume tracking and closes the poll socket while the fragment
        // is not visible.
        getActivity().getContentResolver().unregisterContentObserver(volumeObserver);
        if (mChatSocketHelper != null) {
            mChatSocketHelper.disconnect();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the banner timer and unregisters the update listener. Both could otherwise
        // outlive the fragment.
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The contest card is hidden on every resume, then getContestData reloads it. The
        // presenter can show it again through setUpContestInfoLoggedOut.
        mContestView.setVisibility(View.GONE);
        if (mStation != null) {
            getPresenter().getContestData(getContext(), mStation, null);
        }
        // Resumes a paused animation or starts the first one. A running animation is left alone,
        // so resuming never creates a second animator.
        if (mIsProgressAnimStarted) {
            if (mIsProgressAnimPaused) {
                mProgressAnimation.resume();
            }
        } else {
            startProgressAnimation();
        }

        callPushApi();

        // This re-checks the install state each time the fragment returns to the foreground. An
        // interrupted immediate update (still available; UNKNOWN, CANCELED or FAILED) lets
        // playback start instead of leaving the screen idle. appUpdateManager is null until
        // checkUpdate has run.
        if (appUpdateManager != null) {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && (
                                appUpdateInfo.installStatus() == InstallStatus.UNKNOWN ||
                                appUpdateInfo.installStatus() == InstallStatus.CANCELED ||
                                appUpdateInfo.installStatus() == InstallStatus.FAILED)) {
                            startRadio();
                        }
                    }
            );
        }
    }

    /**
     * Socket event posted to the main thread. A contest fills mContestInfo slot 0 and takes the
     * card slot. A standalone poll, one with no contest id, goes to the front of mPollInfo and
     * shows unless the contest card is visible. Ids already closed are ignored, and a poll tied to
     * a contest is dropped.
     */
    @Override
    public void onPollStarted(final Datum poll) {
        mHandler.post(() -> {
            if (poll.getType().equals("contest")) {
                Set<String> closeContests = PreferencesManager.getSharedPreferences(getContext()).getStringSet("com.syrifen.CLOSED_CONTESTS", new HashSet<>());
                if (!closeContests.contains(String.valueOf(poll.getId()))) {
                    if (mContestInfo == null) {
                        // Builds a container shaped like an API response, with one data entry and
                        // an empty answer list, so later code finds the same structure as
                        // presenter data.
                        mContestInfo = new APIResponsePollInfo();
                        mContestInfo.setData(new ArrayList<Datum>());
                        mContestInfo.setMeta(new Meta());
                        mContestInfo.getMeta().setAnswers(new ArrayList<Datum_>());
                        mContestInfo.getData().add(poll);
                    } else {
                        // The contest list keeps a single current entry, so a new contest replaces
                        // slot 0 instead of adding.
                        mContestInfo.getData().set(0, poll);
                    }
                    mContestView.setVisibility(View.VISIBLE);
                    mPollView.setVisibility(View.GONE);
                    // The contest title comes from its related poll's attributes, while the prize
                    // comes from the contest's own attributes.
                    mContestQuestion.setText(poll.getRelations().getPoll().getData().getAttributes().getTitle());
                    mContestPrize.setText(poll.getAttributes().getPrize());
                    mContestView.setOnClickListener((v) -> {
                        // Reads mContestInfo when tapped, so the target follows later updates to
                        // slot 0.
                        NavigationManager.getInstance().sendToCalendarScreenWithPoll(getContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_CHAT", mStation, mContestInfo.getData().get(0).getId() + "");
                    });
                }
            } else {
                if (poll.getAttributes().getContestId() == null) {
                    Set<String> closePolls = PreferencesManager.getSharedPreferences(getContext()).getStringSet("com.syrifen.CLOSE_POLLS", new HashSet<>());
                    if (!closePolls.contains(String.valueOf(poll.getId()))) {
                        if (mPollInfo == null) {
                            mPollInfo = new APIResponsePollInfo();
                            mPollInfo.setData(new ArrayList<Datum>());
                            mPollInfo.setMeta(new Meta());
                            mPollInfo.getMeta().setAnswers(new ArrayList<Datum_>());
                            mPollInfo.getData().add(poll);
                        } else {
                            // Prepending keeps the newest poll at index 0, which is what the card,
                            // stop and update events use. For example, [5] becomes [8, 5] when
                            // poll 8 starts.
                            mPollInfo.getData().add(0, poll);
                        }

                        if (mContestView.getVisibility() != View.VISIBLE) {
                            mPollView.setVisibility(View.VISIBLE);
                        }

                        mPollQuestion.setText(mPollInfo.getData().get(0).getAttributes().getTitle());
                        mPollView.setOnClickListener((v) -> {
                            NavigationManager.getInstance().sendToCalendarScreenWithPoll(getContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_CHAT", mStation, mPollInfo.getData().get(0).getId() + "");
                        });
                    }
                }
            }
        });
    }


    @Override
    public void onPollStopped(final Datum poll) {
        mHandler.post(() -> {
            // Only slot 0 of either list is compared, so stopping an older poll further down the
            // list changes nothing. A stopped entry stays in its list. Only the card visibility
            // changes.
            if (mContestInfo != null && poll.getType().equals("contest") && mContestInfo.getData().get(0).getId() == poll.getId()) {
                mContestView.setVisibility(View.GONE);
                // When a contest ends, the poll card comes back if any poll data is held.
                if (mPollInfo != null && mPollInfo.getData().size() > 0) {
                    mPollView.setVisibility(View.VISIBLE);
                }
            } else if (mPollInfo != null && mPollInfo.getData().get(0).getId() == poll.getId()) {
                mPollView.setVisibility(View.GONE);
            }

        });
    }

    /**
     * The contest is checked first, so a poll whose id matches the held contest updates the
     * contest card even if it is a poll. The replaced entry stays at index 0.
     */
    @Override
    public void onPollUpdated(final Datum poll) {
        mHandler.post(() -> {
            if (mContestInfo != null && mContestInfo.getData().get(0).getId() == poll.getId()) {
                mContestInfo.getData().set(0, poll);
                // Same title source as in onPollStarted: the contest's related poll, not the
                // contest itself.
                mContestQuestion.setText(mContestInfo.getData().get(0).getRelations().getPoll().getData().getAttributes().getTitle());
                mContestPrize.setText(mContestInfo.getData().get(0).getAttributes().getPrize());

            } else if (mPollInfo != null && mPollInfo.getData().get(0).getId() == poll.getId()) {
                mPollInfo.getData().set(0, poll);
                mPollQuestion.setText(mPollInfo.getData().get(0).getAttributes().getTitle());

            }

        });
    }

    @Override
    public void onPollAnswered(final APIResponseGetMyAnswer answer) {

    }

    @Override
    public void onPollAnswerCreated(final Datum_ pollAnswer) {
    }

    @Override
    public void onPollAnswerUpdated(Datum_ pollAnswer) {
    }

    @Override
    public void onPollAnswerDeleted(Datum_ pollAnswer) {

    }

    @Override
    public void onDJPostLoaded(ApiResponseLastPinMessage djPostData) {
    }

    /**
     * Looks up the app's resources by LibCore's app id. Each tag then opens either an in-app
     * screen through NavigationManager or an external ACTION_VIEW link. The link is usually read
     * from a string resource named in the case, and for some package names it is a fixed link
     * instead. A non-null message is shown as a short toast at the end.
     */
    @Override
    public void onItemClick(View view, String tag) {
        Resources rs = null;
        try {
            rs = getContext().getPackageManager().getResourcesForApplication(LibCore.getCore().getAppId());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Set only by branches that also want a toast. Branches that return early skip the toast.
        String message = null;
        int stringId;
        switch (tag) {
            // Stream, player and blog links open in the in-app web view. Most other links go to an
            // external activity.
            case TAG_STREAM_TWO: {
                stringId = rs.getIdentifier("stream_link_two", "string", LibCore.getCore().getAppId());
                String link = rs.getString(stringId);
                NavigationManager.getInstance().sendToWebViewWithLink(getContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", link, mStation);
                break;
            }
            case TAG_PLAYER: {
                stringId = rs.getIdentifier("player_link", "string", LibCore.getCore().getAppId());
                String link = rs.getString(stringId);
                NavigationManager.getInstance().sendToWebViewWithLink(getContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", link, mStation);
                break;
            }
            case TAG_STREAM: {
                stringId = rs.getIdentifier("stream_link", "string", LibCore.getCore().getAppId());
                String link = rs.getString(stringId);
                NavigationManager.getInstance().sendToWebViewWithLink(getContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", link, mStation);
                break;
            }
            // The tap is tracked before the permission check. Without the permission, the
            // rationale dialog path returns at once. The direct path requests the permission and
            // also shows the must-grant toast immediately, before the user answers. A grant then
            // reaches onRequestPermissionsResult, which shows the call popup.
            case TAG_PHONE:
                AnalyticsHelper.trackWheelPhone(mStation.getId());
                int permission = ActivityCompat.checkSelfPermission(getContext().getApplicationContext(), Manifest.permission.CALL_PHONE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE)) {
                            PopupUtils.showPermissionRationaleDialog(getActivity(), getString(R.string.need_access_message), (dialog, which) -> {
                                requestPermissions(
                                        new String[]{Manifest.permission.CALL_PHONE},
                                        REQUEST_CODE_ASK_PERMISSIONS);
                            });
                            return;
                        } else {
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_PERMISSIONS);
                        }
                    }
                    Toast.makeText(getContext().getApplicationContext(), R.string.must_grant_call_permission, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    PopupUtils.showCallPopup(getContext(), mStation, (dialog, which) -> {
                        // The stored station phone number is dialed with a "+" prefix, so it is
                        // expected without one.
                        Utils.callPhone(getActivity(), "+" + mStation.getAttributes().getStationPhone());
                    });
                    message = "Phone";
                }
                break;
            case TAG_INFO:
                AnalyticsHelper.trackWheelInfo(mStation.getId());
                NavigationManager.getInstance().sendToCalendarScreen(getContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_SHOW_INFO", mStation);
                break;
            // For one package name the calendar tag opens an external calendar link. Every other
            // app tracks the tap and opens the schedule screen.
            case TAG_CALENDAR:
                if (getContext().getPackageName().equals("com.wgrt.radio")) {
                    stringId = rs.getIdentifier("calendar_link", "string", LibCore.getCore().getAppId());
                    String link = rs.getString(stringId);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                } else {
                    AnalyticsHelper.trackWheelSchedule(mStation.getId());
                    NavigationManager.getInstance().sendToCalendarScreen(getContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_SHOW_CALENDAR", mStation);
                    break;
                }
            case TAG_WINE_CALENDAR:
                if (FacebookSdk.getApplicationContext().getPackageName().equals("org.socialradio.wkjg")) {
                    String url = "https://radio.securenetsystems.net/v5/STATION";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    break;
                } else {
                    int wineStringId = rs.getIdentifier("wine_calendar_link", "string", LibCore.getCore().getAppId());
                    String url = rs.getString(wineStringId);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    break;
                }
            case TAG_CHAT:
                // For one package name the chat tag opens a fixed external profile, matching the
                // TikTok icon setUpCircularMenu gives that app's chat item.
                if (FacebookSdk.getApplicationContext().getPackageName().equals("org.socialradio.mywmee")) {
                    String link = "https://www.tiktok.com/@station_three";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                } else {
                    AnalyticsHelper.trackWheelChat(mStation.getId());
                    // When a poll is held, chat opens focused on poll slot 0. Otherwise it opens
                    // the plain chat screen.
                    if (mPollInfo != null) {
                        NavigationManager.getInstance().sendToCalendarScreenWithPoll(getContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_CHAT", mStation, mPollInfo.getData().get(0).getId() + "");
                        break;
                    } else {
                        NavigationManager.getInstance().sendToCalendarScreen(getContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_CHAT", mStation);
                        break;
                    }
                }
            case TAG_FACEBOOK:
                // This package name swaps the Facebook item for a fixed shop link, matching the
                // shop-card icon setUpCircularMenu gives it.
                if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.knel")) {
                    String link = "https://www.auction.example/gocart/main.cfm?mid=226";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                } else {
                    message = "Facebook";
                    AnalyticsHelper.trackWheelFacebook(mStation.getId());
                    NavigationManager.getInstance().sendToCalendarScreen(getContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_FACEBOOK", mStation);
                    break;
                }
            case TAG_TWITTER:
                // Four package names repurpose this item: one opens an email composer, and the
                // others open fixed sites. Each matches the icon chosen for the same package in
                // setUpCircularMenu.
                if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.ksky")) {
                    sendEmail();
                    break;
                } else if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.kemoam")) {
                    String link = "https://deals-two.example/";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                } else if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.b104")) {
                    String link = "https://deals-two.example/";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                } else if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.knel")) {
                    String link = "http://station-l.example/";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                } else {
                    // Tries the Twitter app URI first. Any exception, such as no activity handling
                    // the URI, falls back to the in-app screen plus a toast. The tap is tracked
                    // only on that fallback.
                    try {
                        String twitterProfileUri = "twitter://user?screen_name=" + mStation.getAttributes().getTwitter().getUsername();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterProfileUri));
                        startActivity(intent);
                    } catch (Exception e) {
                        message = "Twitter";
                        AnalyticsHelper.trackWheelTwitter(mStation.getId());
                        NavigationManager.getInstance().sendToCalendarScreen(getContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_TWITTER", mStation);
                    }
                    break;
                }
            case TAG_BLOG: {
                stringId = rs.getIdentifier("blog_link", "string", LibCore.getCore().getAppId());
                String link = rs.getString(stringId);
                NavigationManager.getInstance().sendToWebViewWithLink(getContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", link, mStation);
                break;
            }
            case TAG_NEWS:
                if (FacebookSdk.getApplicationContext().getPackageName().equals("com.federatedinteractive.wowo")) {
                    String link = "https://www.station-g.example/";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                } else if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.amrs")) {
                    String link = "https://www.station-m.example/category/news/";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                } else {
                    int newsStringId = rs.getIdentifier("news_link", "string", LibCore.getCore().getAppId());
                    String url = rs.getString(newsStringId);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    break;
                }
            case TAG_SOUNDCLOUD: {
                stringId = rs.getIdentifier("soundcloud_link", "string", LibCore.getCore().getAppId());
                String link = rs.getString(stringId);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(intent);
                break;
            }
            case TAG_FEEDBACK: {
                stringId = rs.getIdentifier("feedback_link", "string", LibCore.getCore().getAppId());
                String link = rs.getString(stringId);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(intent);
                break;
            }
            // Podcast taps are remapped per package name: several open fixed pages, and one opens
            // the in-app sport screen with a toast. Other apps use the podcast_link resource.
            case TAG_PODCAST:
                if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.khbr")) {
                    String link = "https://news-site.example/index113.htm";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                } else if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.riverwxbc")) {
                    String link = "http://www.station-n.example/podcast/podcasts/";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                } else if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.wokb")) {
                    String link = "https://www.station-o.example/live-stream";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                } else if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.kbze")) {
                    String link = "http://us7.maindigitalstream.com/2376/";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                } else if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.wmmc")) {
                    message = "Sport";
                    AnalyticsHelper.trackWheelTwitter(mStation.getId());
                    NavigationManager.getInstance().sendToCalendarScreen(getContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_SPORT", mStation);
                    break;
                } else {
                    stringId = rs.getIdentifier("podcast_link", "string", LibCore.getCore().getAppId());
                    String link = rs.getString(stringId);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                }
            case TAG_INSTAGRAM:
                if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.kemoam")) {
                    String link = "http://www.station-a.example/sports";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                } else {
                    message = "Instagram";
                    AnalyticsHelper.trackWheelInstagram(mStation.getId());
                    NavigationManager.getInstance().sendToCalendarScreen(getContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_INSTAGRAM", mStation);
                    break;
                }
            case TAG_YOUTUBE:
                // The resource id is looked up for every app but read only in the else branch. The
                // matching package name opens a fixed link instead.
                stringId = rs.getIdentifier("youtube_link", "string", LibCore.getCore().getAppId());
                if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.norfolkne")) {
                    String norfolckLink = "https://deals-one.example/";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(norfolckLink));
                    startActivity(intent);
                } else {
                    String link = rs.getString(stringId);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                }
                break;
            case TAG_WEATHER:
                if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.amrs")) {
                    String link = "https://station-m.example/donate-3/";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                } else {
                    stringId = rs.getIdentifier("weather_service_link", "string", LibCore.getCore().getAppId());
                    String link = rs.getString(stringId);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                }
            case TAG_RADIO_CHART:
                AnalyticsHelper.trackWheelRadioChart(mStation.getId());
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RADIO_CHART_LINK)));
                break;
            // Only two package names have a link here. For any other app the TikTok tap does
            // nothing.
            case TAG_TIKTOK:
                if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.shoboy")) {
                    String link = "https://www.tiktok.com/@station_one";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                } else if (FacebookSdk.getApplicationContext().getPackageName().equals("com.latin.radio")) {
                    String link = "https://www.tiktok.com/@station_two";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                }
                break;
            case TAG_WOMAN: {
                stringId = rs.getIdentifier("woman_link", "string", LibCore.getCore().getAppId());
                String link = rs.getString(stringId);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(intent);
                break;
            }
            case TAG_SHOP:
                if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.amrs")) {
                    String link = "https://www.station-m.example/shop/";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                } else {
                    stringId = rs.getIdentifier("shop_link", "string", LibCore.getCore().getAppId());
                    String link = rs.getString(stringId);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                }
            // The globe item reuses the news_link resource, so it opens the same page as the
            // default news item.
            case TAG_GLOBE: {
                stringId = rs.getIdentifier("news_link", "string", LibCore.getCore().getAppId());
                String link = rs.getString(stringId);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                startActivity(intent);
                break;
            }
            // The same ten package names that get the cup icon in setUpCircularMenu open fixed
            // contest pages here. Every other app uses the traffic_link resource.
            case TAG_TRAFFIC:
                if (FacebookSdk.getApplicationContext().getPackageName().equals("com.waor.player")) {
                    String link = "https://www.station-b.example/contests/";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                } else if (FacebookSdk.getApplicationContext().getPackageName().equals("org.socialradio.mybearwbyr")) {
                    String link = "https://www.station-c.example/contests/";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                } else if (FacebookSdk.getApplicationContext().getPackageName().equals("org.socialradio.myb100")) {
                    String link = "http://www.station-d.example/contests/";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                } else if (FacebookSdk.getApplicationContext().getPackageName().equals("org.socialradio.mybig")) {
                    String link = "https://www.station-e.example/contests/";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                } else if (FacebookSdk.getApplicationContext().getPackageName().equals("org.socialradio.wkjg")) {
                    String link = "https://station-f.example/contests/";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                } else if (FacebookSdk.getApplicationContext().getPackageName().equals("com.federatedinteractive.wowo")) {
                    String link = "https://www.station-g.example/contests/";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                } else if (FacebookSdk.getApplicationContext().getPackageName().equals("org.socialradio.mywmee")) {
                    String link = "https://www.station-h.example/contests/";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                } else if (FacebookSdk.getApplicationContext().getPackageName().equals("org.socialradio.myk105")) {
                    String link = "https://www.station-i.example/contests/";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                } else if (FacebookSdk.getApplicationContext().getPackageName().equals("org.socialradio.mybearwrbr")) {
                    String link = "https://www.station-j.example/contests/";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                } else if (FacebookSdk.getApplicationContext().getPackageName().equals("com.wubu.player")) {
                    String link = "https://www.station-k.example/contests/";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                } else {
                    stringId = rs.getIdentifier("traffic_link", "string", LibCore.getCore().getAppId());
                    String link = rs.getString(stringId);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                    break;
                }
            case TAG_WHATSAPP:
                // The number loaded in onCreate is appended as it is, with no formatting.
                String url = "https://api.whatsapp.com/send?phone="+ WHATSAPP_NUMBER;
                PackageManager pm = requireActivity().getPackageManager();
                try {
                    // getPackageInfo only checks whether the messaging app is installed. Both
                    // branches launch the same link, and the system picks the handler.
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);

                    Intent waIntent = new Intent(Intent.ACTION_VIEW);
                    waIntent.setData(Uri.parse(url));

                    requireActivity().startActivity(waIntent);

                } catch (PackageManager.NameNotFoundException e) {
                    requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                break;

            case TAG_DONATION:
                Intent donation = new Intent(Intent.ACTION_VIEW);
                // DONATION_LINK is non-empty here, since setUpCircularMenu adds this item only for
                // a non-empty link.
                donation.setData(Uri.parse(DONATION_LINK));
                startActivity(donation);
                break;

        }

        if (message != null) {
            Toast.makeText(getContext().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Enables the button, shows the pause icon, and resumes or starts the logo animation with the
     * same rule as onResume.
     */
    @Override
    protected void onPlaybackStarted() {
        enablePlayPauseButton();
        mPlayPauseButton.setImageResource(R.drawable.pause);
        if (mIsProgressAnimStarted) {
            if (mIsProgressAnimPaused) {
                mProgressAnimation.resume();
            }
        } else {
            startProgressAnimation();
        }
    }

    /**
     * Stops metadata polling and replaces the track line with the school name and a paused notice.
     * The animation is paused only if it is running, so a repeated pause call does nothing.
     */
    @Override
    protected void onPlaybackPaused() {
        enablePlayPauseButton();
        mPlayPauseButton.setImageResource(R.drawable.play);
        IcyMetadataParser.stopRetrieving();
        mTrackName.setText(mStation.getAttributes().getStationSchool() + " : " + "Station Paused...");
        if (mIsProgressAnimStarted && !mIsProgressAnimPaused) {
            mProgressAnimation.pause();
        }
    }

    /**
     * Resets only the icon and stops metadata polling. The animation and the button's enabled
     * state stay as they were.
     */
    @Override
    protected void onPlaybackError() {
        IcyMetadataParser.stopRetrieving();
        mPlayPauseButton.setImageResource(R.drawable.play);
    }

    @Override
    protected void onSongInfoUpdated(String info) {
        mTrackName.setText(info);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Only the CALL_PHONE code from onItemClick is handled here.
        if (requestCode != REQUEST_CODE_ASK_PERMISSIONS) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            PopupUtils.showCallPopup(getContext(), mStation, (dialog, which) -> {
                Utils.callPhone(getActivity(), "+" + mStation.getAttributes().getStationPhone());
            });
        } else {
            Toast.makeText(getContext().getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R2.id.playPauseButton)
    public void onPlayPauseButtonClicked() {
        playOrPauseRadio();
    }

    /**
     * The center button stays disabled until the animation listener in expandMenu or collapseMenu
     * re-enables it. Play/pause and share are hidden while the wheel is open and shown again on
     * collapse.
     */
    @OnClick(R2.id.circleMenuCenter)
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

    @OnClick(R2.id.shareButton)
    public void onShareButtonClicked() {

        // The share text ends with LibCore's share link, and the system chooser picks the target
        // app.
        String link = LibCore.getCore().getShareLink();
        AnalyticsHelper.trackStationShowShare(mStation.getId());
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey! I'm listening to " + getString(R.string.app_name) + ". Join me " + link);
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    /**
     * The station comes from the stored user metadata's id. Without metadata, mStationId is empty
     * and mStation stays null, and the card, socket and banner code all handle that case.
     * setStation hands the station to the base class.
     */
    private void handleArgs() {
        if (RealmManager.realmManager().getUserMetaData() == null) {
            mStationId = "";
        } else {
            mStationId = RealmManager.realmManager().getUserMetaData().getId();
            mStation = RealmManager.realmManager().getStationById(mStationId);
            setStation(mStation);
        }
    }


    private void setUpLogoView() {
        // Runs after the first layout, when mLogoView has a width. For example, a width of 600 px
        // and a computed diameter of 189 px give margins of 300 − 94.5 = 205.5, truncated to 205,
        // which centers the logo.
        mLogoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                float logoViewDiameter = mLogoView.getWidth();
                float logoDiameter = logoViewDiameter * LogoView.LOGO_SIZE_PERCENTAGE * 0.63f;

                FrameLayout.LayoutParams logoLayoutParams = (FrameLayout.LayoutParams) mStationLogoImageView.getLayoutParams();
                logoLayoutParams.width = (int) logoDiameter;
                logoLayoutParams.height = (int) logoDiameter;

                int margins = (int) (logoViewDiameter * 0.5f - logoDiameter / 2);
                logoLayoutParams.setMargins(margins, margins, 0, 0);

                mStationLogoImageView.setLayoutParams(logoLayoutParams);

                if (mStation != null) {
                    // The logo image loads only after sizing, so Glide targets the final size.
                    Glide.with(getContext()).load(mStation.getAttributes().getStationLogo())
                            .apply(RequestOptions.centerInsideTransform()).into(mStationLogoImageView);
                }
                // Removed after the first run so later layouts do not resize the logo again.
                mLogoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Collects drawable-to-tag pairs in a LinkedHashMap, which keeps insertion order. Because the
     * drawable id is the key, a second item with the same drawable keeps the first position but
     * replaces its tag. For example, the dollar icon used by both weather and donation leaves only
     * the donation entry, at weather's place.
     */
    private void setUpCircularMenu() {
        mCircleMenuCenter.setImageResource(R.drawable.go);

        // ViewGroups skip onDraw by default. This makes the custom menu draw itself.
        mCircleMenu.setWillNotDraw(false);
        // 7 is only an initial capacity. The map grows past it.
        HashMap<Integer, String> images = new LinkedHashMap<>(7);
        Resources rs = null;
        try {
            // A failed lookup leaves rs null. It is read only in the podcast and news branches.
            rs = getContext().getPackageManager().getResourcesForApplication(LibCore.getCore().getAppId());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (mGlobalAppToggle.isChatEnabled()) {
            if (FacebookSdk.getApplicationContext().getPackageName().equals("org.socialradio.mywmee")) {
                images.put(R.drawable.tiktok, TAG_CHAT);

            } else {
                images.put(R.drawable.chat, TAG_CHAT);

            }
        }

        if (mGlobalAppToggle.isCalendarEnabled()) {
            images.put(R.drawable.calendar, TAG_CALENDAR);
        }

        if (mGlobalAppToggle.isWineCalendarEnabled()) {
            images.put(R.drawable.calendar_wave, TAG_WINE_CALENDAR);
        }

        if (mGlobalAppToggle.isPhoneEnabled()) {
            images.put(R.drawable.phone, TAG_PHONE);
        }

        if (mGlobalAppToggle.isInfoEnabled()) {
            images.put(R.drawable.info, TAG_INFO);
        }

        if (mGlobalAppToggle.isFacebookEnabled()) {
            if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.knel")) {
                images.put(R.drawable.ic_shop_card, TAG_FACEBOOK);

            } else {
                images.put(R.drawable.facebook, TAG_FACEBOOK);

            }
        }

        if (mGlobalAppToggle.isTwitterEnabled()) {

            if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.ksky")) {
                images.put(R.drawable.twitter_sky, TAG_TWITTER);

            } else if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.kemoam")) {
                images.put(R.drawable.big, TAG_TWITTER);

            } else if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.b104")) {
                images.put(R.drawable.big, TAG_TWITTER);

            } else if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.knel")) {
                images.put(R.drawable.web_link_ic, TAG_TWITTER);
            } else {
                images.put(R.drawable.twitter, TAG_TWITTER);
            }
        }

        if (mGlobalAppToggle.isInstagramEnabled()) {
            if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.kemoam")) {
                images.put(R.drawable.sports, TAG_INSTAGRAM);

            } else {
                images.put(R.drawable.instagram, TAG_INSTAGRAM);
            }
        }

        if (mGlobalAppToggle.isPodcastsEnabled()) {
            // getIdentifier returns 0 when the app has no ic_podcasts drawable, which selects the
            // built-in podcast icon below.
            int podcastDrawableId = rs.getIdentifier("ic_podcasts", "drawable", LibCore.getCore().getAppId());
            if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.wokb")) {
                images.put(R.drawable.video, TAG_PODCAST);
            } else if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.kbze")) {
                images.put(R.drawable.radio_chart_drum, TAG_PODCAST);

            } else if (FacebookSdk.getApplicationContext().getPackageName().equals("com.WAVSAM.WAVSAM")) {
                images.put(R.drawable.video, TAG_PODCAST);

            } else if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.wmmc")) {
                images.put(R.drawable.sports, TAG_PODCAST);

            } else {
                if (podcastDrawableId != 0) {
                    images.put(podcastDrawableId, TAG_PODCAST);
                } else {
                    images.put(R.drawable.ic_podcast_vector_24dp, TAG_PODCAST);
                }
            }
        }

        if (mGlobalAppToggle.isYoutubeEnabled()) {
            if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.norfolkne")) {
                images.put(R.drawable.big, TAG_YOUTUBE);
            } else {
                images.put(R.drawable.youtube, TAG_YOUTUBE);
            }
        }

        if (mGlobalAppToggle.isWeatherEnabled()) {
            if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.amrs")
                    || FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.kafm")
                    || FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.tavn")
                    || FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.globeRadio")) {
                images.put(R.drawable.dollar, TAG_WEATHER);

            } else if (FacebookSdk.getApplicationContext().getPackageName().equals("com.thebull103.radio")) {
                images.put(R.drawable.shuffle, TAG_WEATHER);
            } else {
                images.put(R.drawable.ic_weather_vector_24dp, TAG_WEATHER);
            }
        }

        if (mGlobalAppToggle.isRadioEnabled()) {
            images.put(R.drawable.ic_radio_vector_24dp, TAG_RADIO_CHART);
        }

        if (mGlobalAppToggle.isSoundCloudEnabled()) {
            images.put(R.drawable.ic_cloud_feedback, TAG_SOUNDCLOUD);
        }
        if (mGlobalAppToggle.isFeedbackEnabled()) {
            images.put(R.drawable.ic_mic, TAG_FEEDBACK);
        }


        if (mGlobalAppToggle.isNewsEnabled()) {
            if (FacebookSdk.getApplicationContext().getPackageName().equals("com.federatedinteractive.wowo")
                    || FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.amrs")
                    || FacebookSdk.getApplicationContext().getPackageName().equals("com.highway.radio")
                    || FacebookSdk.getApplicationContext().getPackageName().equals("com.whvo")
                    || FacebookSdk.getApplicationContext().getPackageName().equals("com.wkdz") ||
                    FacebookSdk.getApplicationContext().getPackageName().equals("com.wpky")
                    || FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.americanRadio")) {
                images.put(R.drawable.news, TAG_NEWS);

            } else {
                // A news drawable supplied by the app takes precedence over the built-in one. A
                // result of 0 means the app has none.
                int newsDrawableId = rs.getIdentifier("ic_news", "drawable", LibCore.getCore().getAppId());
                if (newsDrawableId != 0) {
                    images.put(newsDrawableId, TAG_NEWS);
                } else {
                    images.put(R.drawable.news, TAG_NEWS);
                }
            }
        }


        if (mGlobalAppToggle.isTiktokEnabled()) {
            images.put(R.drawable.tiktok, TAG_TIKTOK);
        }

        if (mGlobalAppToggle.isGlobeEnabled()) {
            images.put(R.drawable.web_link_ic, TAG_GLOBE);
        }

        if (mGlobalAppToggle.isShopEnabled()) {
            images.put(R.drawable.ic_shop_card, TAG_SHOP);

        }
        if (mGlobalAppToggle.isWomanEnabled()) {
            images.put(R.drawable.ic_woman, TAG_WOMAN);
        }
        if (mGlobalAppToggle.isTrafficEnabled()) {
            if (FacebookSdk.getApplicationContext().getPackageName().equals("com.waor.player")
                    || FacebookSdk.getApplicationContext().getPackageName().equals("org.socialradio.mybearwbyr")
                    || FacebookSdk.getApplicationContext().getPackageName().equals("org.socialradio.myb100") ||

                    FacebookSdk.getApplicationContext().getPackageName().equals("org.socialradio.mybig")
                    || FacebookSdk.getApplicationContext().getPackageName().equals("org.socialradio.wkjg")
                    || FacebookSdk.getApplicationContext().getPackageName().equals("org.socialradio.mywmee") ||
                    FacebookSdk.getApplicationContext().getPackageName().equals("com.federatedinteractive.wowo")
                    || FacebookSdk.getApplicationContext().getPackageName().equals("org.socialradio.myk105")
                    || FacebookSdk.getApplicationContext().getPackageName().equals("org.socialradio.mybearwrbr") ||
                    FacebookSdk.getApplicationContext().getPackageName().equals("com.wubu.player")) {

                images.put(R.drawable.cup, TAG_TRAFFIC);
            } else {
                images.put(R.drawable.ic_traffic, TAG_TRAFFIC);
            }
        }
        if (mGlobalAppToggle.isBlogEnabled()) {
            images.put(R.drawable.ic_blog, TAG_BLOG);
        }
        if (mGlobalAppToggle.isPlayerEnabled()) {
            images.put(R.drawable.ic_player, TAG_PLAYER);
        }

        if (mGlobalAppToggle.isStreamEnabled()) {
            if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.fmtheriver")) {
                images.put(R.drawable.ic_stream_river, TAG_STREAM);

            } else {
                // For one package name the stream item is preceded by a second stream item.
                if (FacebookSdk.getApplicationContext().getPackageName().equals("com.syrifen.x1023fm")) {
                    images.put(R.drawable.ic_stream_two, TAG_STREAM_TWO);
                }
                images.put(R.drawable.ic_stream, TAG_STREAM);
            }
        }

        if (mGlobalAppToggle.isWhatsappEnable()) {
            // The item appears only when onCreate loaded a number.
            if(!WHATSAPP_NUMBER.equals("")){
                if (WHATSAPP_NUMBER!=null && WHATSAPP_NUMBER!="null"){
                    images.put(R.drawable.ic_whatsapp, TAG_WHATSAPP);
                }
            }

        }

        if (mGlobalAppToggle.ismIsDonationEnable()) {
            if(!DONATION_LINK.equals("")){
                if (DONATION_LINK!=null && DONATION_LINK!="null"){
                    images.put(R.drawable.dollar, TAG_DONATION);
                }
            }

        }


        mCircleMenu.setMenuItemsImages(images);
        mCircleMenu.setMenuItemClickListener(this);


        /*  Updating circle menu initial position */

        mPlayerControlView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Computes the wheel's top margin: the player control's vertical center, minus
                // half the menu radius, measured from the bottom of the toolbar and tabs. For
                // example, control y 900, height 200, radius 400, toolbar y 60, height 150, tabs
                // 100 give 900 + 100 − 200 − 310 = 490.
                int[] playerControlPos = new int[2];
                mPlayerControlView.getLocationOnScreen(playerControlPos);

                int[] tabLayoutPos = new int[2];
                TabLayout tabLayout = getActivity().findViewById(R.id.tabLayout);
                tabLayout.getLocationOnScreen(tabLayoutPos);

                int[] toolbarPos = new int[2];
                Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
                toolbar.getLocationOnScreen(toolbarPos);

                int initialTopMargin = playerControlPos[1] + mPlayerControlView.getHeight() / 2 - mCircleMenu.getRadius() / 2 - (toolbarPos[1] + toolbar.getHeight() + tabLayout.getHeight());

                FrameLayout.LayoutParams circleMenuParams = (FrameLayout.LayoutParams) mCircleMenu.getLayoutParams();
                circleMenuParams.setMargins(0, initialTopMargin, 0, 0);
                mCircleMenu.setLayoutParams(circleMenuParams);
                // Removed after one pass so that re-layouts do not move the wheel again.
                mPlayerControlView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


        mPlayerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] toolbarPos = new int[2];
                Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
                toolbar.getLocationOnScreen(toolbarPos);

                int[] tabLayoutPos = new int[2];
                TabLayout tabLayout = getActivity().findViewById(R.id.tabLayout);
                tabLayout.getLocationOnScreen(tabLayoutPos);

                int[] positionViewPos = new int[2];
                mPositionView.getLocationOnScreen(positionViewPos);

                // The center button is sized to the position view's height and aligned to its top,
                // in the same toolbar-plus-tabs coordinates as the wheel margin above.
                int circleMenuCenterSize = mPositionView.getHeight();
                int initialTopMargin = positionViewPos[1] - (toolbarPos[1] + toolbar.getHeight() + tabLayout.getHeight());

                FrameLayout.LayoutParams circleMenuCenterParams = (FrameLayout.LayoutParams) mCircleMenuCenter.getLayoutParams();
                circleMenuCenterParams.setMargins(0, initialTopMargin, 0, 0);
                circleMenuCenterParams.width = circleMenuCenterSize;
                circleMenuCenterParams.height = circleMenuCenterSize;
                mCircleMenuCenter.setLayoutParams(circleMenuCenterParams);
                mPlayerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void setUpData() {
        if (mStation != null) {
            Attributes stationAttributes = mStation.getAttributes();
            if (stationAttributes != null) {
                // parseColor throws IllegalArgumentException for a theme string it cannot read.
                // The same color tints the player, the logo progress ring and, darkened, the
                // status bar.
                int colorPrimary = Color.parseColor(stationAttributes.getStationTheme());
                mPlayerView.setBackgroundColor(colorPrimary);
                // Selecting the TextView lets a marquee-styled track line scroll.
                mTrackName.setSelected(true);

                String schoolStationName = mStation.getAttributes().getStationSchool();
                String stationName = mStation.getAttributes().getStationName();
                mTrackName.setText(schoolStationName + " : " + stationName);
                mLogoView.setProgressColor(colorPrimary);
                ((BaseActivity) getActivity()).changeStatusBarColor(((BaseActivity) getActivity()).getDarkVariant(colorPrimary));
            }
        }
    }

    /**
     * Sweeps progressAngle from 0 to 360 over 30000 ms, repeating without end, which is 12 degrees
     * per second. The start and pause flags are set by the listeners, not here.
     */
    private void startProgressAnimation() {
        mProgressAnimation = ObjectAnimator.ofInt(mLogoView, "progressAngle", 0, 360);
        mProgressAnimation.setDuration(30000);
        mProgressAnimation.setInterpolator(new LinearInterpolator());
        mProgressAnimation.setRepeatMode(ObjectAnimator.RESTART);
        mProgressAnimation.setRepeatCount(ObjectAnimator.INFINITE);
        // onAnimationStart marks the animator as started, so onResume and onPlaybackStarted resume
        // it instead of creating another.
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
        // Pause and resume notifications keep mIsProgressAnimPaused in step with the animator for
        // onPlaybackPaused and onResume.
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

    private void collapseMenu() {
        // Shrinks the wheel to nothing around its center in 200 ms. INVISIBLE keeps its layout
        // space, so the margins computed in setUpCircularMenu stay valid.
        Animation closeAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        closeAnimation.setInterpolator(new DecelerateInterpolator());
        closeAnimation.setDuration(200);
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        mCircleMenu.startAnimation(closeAnimation);
    }

    private void expandMenu() {
        // Scales the wheel up from its center for 200 ms, then rotates it from −angleDelay back to
        // 0 over 300 ms. Only after the rotation, about 500 ms in total, is the menu marked
        // expanded and the center button re-enabled.
        Animation openAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        openAnimation.setInterpolator(new AccelerateInterpolator());
        openAnimation.setDuration(200);
        openAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                RotateAnimation rotateAnimation = new RotateAnimation(-mCircleMenu.getAngleDelay(), 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setInterpolator(new DecelerateInterpolator());
                rotateAnimation.setDuration(300);
                // fillAfter keeps the rotation's end state once it finishes.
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
        // Made visible before the scale starts. Otherwise the INVISIBLE state left by collapseMenu
        // would hide the animation.
        mCircleMenu.setVisibility(View.VISIBLE);
        mCircleMenu.startAnimation(openAnimation);
    }

    private void enablePlayPauseButton() {
        mPlayPauseButton.setEnabled(true);
        mPlayPauseButton.setAlpha(1.0f);
    }

    /**
     * Dims the button to 60% opacity while disabled. enablePlayPauseButton restores full opacity.
     */
    private void disablePlayPauseButton() {
        mPlayPauseButton.setEnabled(false);
        mPlayPauseButton.setAlpha(0.6f);
    }

    /**
     * Watches all system settings, so volume changes from hardware keys or other apps move the
     * bar. setProgress from code reports fromUser false, so the seek listener does not write the
     * volume back.
     */
    private ContentObserver volumeObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (mAudioManager != null) {
                int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                mSeekBar.setProgress(volume);
            }
        }
    };

    private void setUpVolumeBar() {
        // Re-run on every onStart, which re-registers the observer that onStop removed. The bar
        // range matches the music stream's maximum: with a maximum of 15 and a volume of 7, the
        // bar is at 7 of 15.
        mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        getContext().getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mSeekBar.setMax(maxVolume);
        mSeekBar.setProgress(currentVolume);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the stream volume. The flag makes the change play no
                // feedback sound or vibration.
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
     * Opens a mailto view intent with empty subject and body. If no mail app handles it,
     * startActivity throws and a toast says so.
     */
    protected void sendEmail() {
        try {
            Uri uri = Uri.parse("mailto:contests@station-p.example");
            Intent emailIntent = new Intent(Intent.ACTION_VIEW, uri);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(emailIntent);

        } catch (Exception e) {
            Toast.makeText(getContext().getApplicationContext(), "There are no email client installed on your device.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: " + resultCode);
        // Only the update flow's result is handled. A cancelled or failed immediate update starts
        // the radio. An OK result only logs.
        if (requestCode == MY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Log.e(TAG, "onActivityResult11: " + resultCode);
            } else {
                Log.e(TAG, "onActivityResult12: " + resultCode);
                startRadio();
            }
        }
    }

    @Override
    public void onStateUpdate(@NonNull InstallState state) {
        // A DOWNLOADED state shows the restart snackbar. A cancelled install is only logged, and
        // other states are ignored.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            flexibleUpdateDownloadCompleted();
        } else if (state.installStatus() == InstallStatus.CANCELED) {
            Log.e(TAG, "onStateUpdate: " + "Canceled");
        }
    }

    private void startUpdate(AppUpdateInfo result, int updateType) {
        try {
            // Passing the fragment's startIntentSenderForResult sends the flow's result to this
            // fragment's onActivityResult with MY_REQUEST_CODE. A SendIntentException is rethrown
            // unchecked.
            appUpdateManager.startUpdateFlowForResult(
                    result,
                    updateType,
                    this::startIntentSenderForResult,
                    MY_REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            throw new RuntimeException(e);
        }
    }

    private void flexibleUpdateDownloadCompleted() {
        // The snackbar stays until acted on. RESTART calls completeUpdate on the current manager
        // to install the downloaded update.
        Snackbar.make(mPlayerView, "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE)
                .setAction("RESTART", view -> appUpdateManager.completeUpdate())
                .setActionTextColor(Color.WHITE)
                .show();
    }

}
