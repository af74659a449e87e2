/*
 * The main screen of the app: it hosts either a tabs fragment or a search fragment in
 * fragment_container and has a navigation drawer whose items switch tabs or open other screens. It
 * has two modes, chosen in onCreate from the "choosePrimaryStation" intent extra. In chooser mode
 * only search is shown, and tapping a station opens a confirmation fragment. In normal mode the
 * drawer and the tabs are shown, and tapping a station opens NowPlayingActivity. Playback goes
 * through the inherited radio service: autoPlay queues the primary station and onBindRadioService
 * plays it. Event reminders are saved through RealmManager and scheduled with AlarmHelper, using a
 * runtime permission flow that parks the reminder in mPendingReminder.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.navigation.NavigationView;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.Event;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.activities.vm.MainActivityViewModel;
import com.calteto.syrifen_kernel.ui.adapters.events.EventWrapper;
import com.calteto.syrifen_kernel.ui.fragments.PrimaryStationConfirmationFragment;
import com.calteto.syrifen_kernel.ui.fragments.PrimaryStationShortcutDialogActivity;
import com.calteto.syrifen_kernel.ui.fragments.UserListFragment;
import com.calteto.syrifen_kernel.ui.fragments.event.EventDetailFragment;
import com.calteto.syrifen_kernel.ui.fragments.event.EventReminder;
import com.calteto.syrifen_kernel.ui.fragments.event.ShowsFollowingFragment;
import com.calteto.syrifen_kernel.ui.fragments.tabs.TabsFragment;
import com.calteto.syrifen_kernel.ui.presenters.MainActivityPresenter;
import com.calteto.syrifen_kernel.utils.AlarmHelper;
import com.calteto.syrifen_kernel.utils.AnalyticsHelper;
import com.calteto.syrifen_kernel.utils.Utils;
import com.calteto.syrifen_kernel.utils.smarttones.SmartTonesHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.inject.Inject;

/**
 * Besides hosting the UI, it serves as the interaction listener for the user list, followed-shows
 * and event-detail fragments, so their clicks come back here as play, showEventDetails,
 * showReminderDialog and similar calls.
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class MainActivity extends RadioInteractorActivity<MainActivityPresenter> implements UserListFragment.FragmentInteractionListener,
        ShowsFollowingFragment.FollowingEventsFragmentInteractionListener, EventDetailFragment.OnFragmentInteractionListener {

    // Intent extra key read by autoPlay to tell whether the launch came from the loading screen.
    // autoPlay always removes it afterwards.
    public static final String FROM_LOADING_SCREEN = "from_loading_screen";

    private static final String PROMOTION_BANNER_URL = "http://www.promotion-banner.example";
    private static final int PLAY_SERVICES_REQUEST = 1000;
    private static final int MY_PERMISSIONS_REQUEST_SCHEDULE_EXACT_ALARM = 1002;
    // Static, so its value is shared by every instance of this activity. onResume reads it
    // together with the "primary_station_set" extra and resets it to false after showing the
    // shortcut dialog.
    private static boolean SHOULD_SHOW = false;
    public static String userCountry = "";
    public static String userProvince = "";

    // Injected in onCreate through DaggerCore. It is null until then, so anything that reads it
    // (setupMenuDrawer, onActivityResult) must run after injection.
    @Inject
    GlobalAppToggle mGlobalAppToggle;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawer;
    @BindView(R.id.nav_view)
    NavigationView mNavigationView;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.user_image)
    CircularImageView mUserImage;
    @BindView(R.id.auto_play_cb)
    CheckBox mAutoPlayCb;
    @BindView(R.id.auto_play_menu_item)
    RelativeLayout mAutoPlayMenuItem;
    @BindView(R.id.search_bar)
    RelativeLayout mSearchBar;
    @BindView(R.id.now_playing_anim)
    LottieAnimationView mNowPlayingIcon;
    @BindView(R.id.logout_menu_item)
    View mLogoutMenuItem;
    @BindView(R.id.sign_in_sign_up_menu_item)
    View mSingInSignUpMenuItem;
    @BindView(R.id.search_text)
    EditText mSearchText;
    @BindView(R.id.settings_menu_item)
    View mSettingsMenuItem;
    @BindView(R.id.clear_search)
    View mClearSearch;
    @BindView(R.id.cancel_search)
    View mCancelSearch;
    @BindView(R.id.smart_tones_menu_item)
    View smartTonesMenuItem;
    // True when the activity was opened to pick a primary station. It is read from the intent in
    // onCreate, before checkPrimaryStation and handleSearch, which both branch on it.
    boolean mIsChoosePrimaryStation;

    private MainActivityViewModel mViewModel;
    // Permissions checked by hasPermissions and requested through requestPermissionLauncher before
    // an exact reminder alarm is scheduled.
    private final String[] permissions = {Manifest.permission.SCHEDULE_EXACT_ALARM};
    // The reminder saved while the permission was asked for; its alarm is set once it is granted.
    private EventReminder mPendingReminder;
    boolean mIsFromLoadingScreen = false;
    // Station found by autoPlay from the saved "primary_station" id. It stays null when auto-play
    // does not apply or the id is not found.
    private UsersMetadata mPrimaryStation;
    // Set by autoPlay and cleared by onBindRadioService, so the queued station is played at most
    // once per set.
    private boolean mIsNeedPlayStation;
    // Null means the drawer handlers cannot reuse a tabs fragment and must ask NavigationManager
    // to show a new one. followClick sets it to null on purpose.
    private TabsFragment mTabsFragment;
    // Non-null while the search fragment is showing. The drawer handlers check it to decide
    // between cancelling search and selecting a tab, and the text watcher forwards queries to it.
    private UserListFragment mSearchFragment;
    private SmartTonesHelper mSmartTonesHelper;

    // Receives the app-internal "station_change_action" broadcast registered in onCreate. It looks
    // up the station named by the "updated_station_id" extra, applies it with setStation, then
    // runs onResume again to refresh the drawer user section and the shortcut dialog check.
    private BroadcastReceiver stationChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String stationId = intent.getStringExtra("updated_station_id");
            UsersMetadata updatedStation = RealmManager.realmManager().getStationById(stationId);
            setStation(updatedStation);
            onResume();
        }
    };
    // Order matters here: injection comes before checkPrimaryStation, because setupMenuDrawer
    // reads mGlobalAppToggle, and setSupportActionBar comes before the getSupportActionBar calls.
    // The drawer or search setup also needs the mode flag read first.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerCore.getComponent().inject(MainActivity.this);
        // Scoped to this activity. It supplies the "tabs added" LiveData that checkPrimaryStation
        // watches before acting on a deep link.
        mViewModel = new ViewModelProvider(this).get(MainActivityViewModel.class);
        if (RealmManager.realmManager().isUserLoggedIn()) {
            AnalyticsHelper.trackUserActivate();
        }
        request_notification_permission();
        mIsChoosePrimaryStation = getIntent().getBooleanExtra("choosePrimaryStation", false);
        setSupportActionBar(mToolbar);
        // This only queues the primary station; the actual playback waits for onBindRadioService,
        // once the radio service is available.
        autoPlay();
        checkPrimaryStation();
        handleSearch();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white);
        // Shows the stored "auto_play" preference, false when it has never been saved.
        // autoPlayClick keeps the checkbox and the preference in step afterwards.
        mAutoPlayCb.setChecked(PreferencesManager.getSharedPreferences(this).getBoolean("auto_play", false));

        mSmartTonesHelper = SmartTonesHelper.getInstance(this);

        //Register the broadcast receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("station_change_action");
        // RECEIVER_NOT_EXPORTED means only broadcasts sent from inside this app reach
        // stationChangeReceiver. The receiver is unregistered in onDestroy.
        ContextCompat.registerReceiver(MainActivity.this, stationChangeReceiver, intentFilter , ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    // Runs only on API 33 and above, where posting notifications needs a runtime grant. It asks
    // once per launch while the permission is missing, with request code 22. No result handler for
    // code 22 exists in this class, so the answer is not acted on here.
    private void request_notification_permission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        this, new String[] { Manifest.permission.POST_NOTIFICATIONS }, 22);
            }
        }
    }


    @Override
    protected MainActivityPresenter createPresenter() {
        return MainActivityPresenter.getInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    // The user section is refreshed on every resume because login or logout can happen in other
    // activities. The shortcut dialog is shown when either the extra or the static flag is set.
    // Both are cleared first, so later resumes do not show it again.
    @Override
    protected void onResume() {
        super.onResume();
        handleUser();
        if (getIntent().hasExtra("primary_station_set") || SHOULD_SHOW) {
            getIntent().removeExtra("primary_station_set");
            SHOULD_SHOW = false;
            showIconDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SmartTonesHelper.clearActivity();
        // Unregister the broadcast receiver
        unregisterReceiver(stationChangeReceiver);
    }

    // Both request codes act only on RESULT_OK and only when the app is not in single-station
    // mode. Code 717 opens the followed shows, and code 718 shows the tabs at index 2.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 717 && resultCode == Activity.RESULT_OK) {
            if (!mGlobalAppToggle.isSingleStation())
                NavigationManager.getInstance().sendToShowsFollowing(MainActivity.this);
        }
        if (requestCode == 718 && resultCode == Activity.RESULT_OK) {
            if (!mGlobalAppToggle.isSingleStation())
                NavigationManager.getInstance().showTabsFragment(mFragmentManager, 2);
        }
    }

    // The flag is cleared before playing, so a later rebind of the service does not start the
    // primary station again.
    @Override
    protected void onBindRadioService() {
        if (mIsNeedPlayStation) {
            mIsNeedPlayStation = false;
            playStation(mPrimaryStation);
        }
        updateState();
    }

    @Override
    protected void onPlaybackStarted() {
        // The icon is made visible here because checkPrimaryStation hides it in chooser mode, and
        // the first playback start must show it.
        mNowPlayingIcon.setVisibility(View.VISIBLE);
        mNowPlayingIcon.playAnimation();
    }

    @Override
    protected void onPlaybackPaused() {
        // Pausing and errors only stop the animation; the icon stays visible so it can still be
        // tapped to open the now-playing screen.
        mNowPlayingIcon.pauseAnimation();
    }

    @Override
    protected void onPlaybackError() {
        mNowPlayingIcon.pauseAnimation();
    }

    @Override
    protected void onSongInfoUpdated(String songInfo) {
    }

    // In chooser mode the confirmation fragment replaces the search list. commitAllowingStateLoss
    // avoids an exception if the activity state has already been saved. In normal mode the data
    // URI of this activity's intent is passed on to NowPlayingActivity.
    @Override
    public void play(UsersMetadata metadata) {
        setStation(metadata);
        if (mIsChoosePrimaryStation) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, PrimaryStationConfirmationFragment.newInstance(metadata.getId()))
                    .commitAllowingStateLoss();
        } else {
            Intent intent = NowPlayingActivity.getCallingIntent(this, metadata.getId(), false);
            intent.setData(getIntent().getData());
            startActivity(intent);
        }
    }

    // startActivities pushes both screens at once: NowPlayingActivity first, then
    // CircleMenuActionActivity on top with the chat action. Leaving the top screen therefore lands
    // on the now-playing screen, not back here.
    @Override
    public void onListItemIconClicked(UsersMetadata metadata) {
        playStation(metadata);
        startActivities(new Intent[]{NowPlayingActivity.getCallingIntent(this, metadata.getId(), false),
                CircleMenuActionActivity.getCallingIntentWithIconClick(this, "com.calteto.syrifen_kernel.ACTION_CHAT", metadata.getId())});
    }

    @Override
    public void sendToPromotionUrl() {
        Utils.sendToBrowser(this, PROMOTION_BANNER_URL);
    }

    // Added to the back stack, so Back pops the detail fragment and shows the previous content of
    // fragment_container again.
    @Override
    public void showEventDetails(EventWrapper eventWrapper, UsersMetadata usersMetadata) {
        mFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, EventDetailFragment.getInstance(eventWrapper, usersMetadata))
                .addToBackStack(null)
                .commit();
    }

    // Formats the event time for the dialog. For example, 5 March at 14:30 becomes "05.03 02:30
    // PM", with the AM/PM marker in the default locale. The dialog callback gets two ints. A
    // reminderInAdvance of 0 removes the stored reminder and its alarm, keyed by the event id. Any
    // other value builds and saves a reminder, and a nonzero isRepeat makes it repeat.
    @Override
    public void showReminderDialog(EventWrapper eventWrapper, UsersMetadata station) {
        Event event = eventWrapper.getEvent();
        String eventTitle = event.getAttributes().getTitle();
        SimpleDateFormat timeFormat = new SimpleDateFormat("dd.MM hh:mm aa");
        timeFormat.setTimeZone(Calendar.getInstance().getTimeZone());
        String time = timeFormat.format(eventWrapper.getEventDate().getTime());
        PopupUtils.showReminderDialog(this, eventTitle, time, (reminderInAdvance, isRepeat) -> {
            UsersMetadata reminderStation = station;
            if (reminderInAdvance != 0) {
                if (reminderStation == null) {
                    // With no station passed in, the station is looked up from the event owner's
                    // id. If that also fails, the reminder's station name becomes "No".
                    reminderStation = RealmManager.realmManager().getStationById(event.getAttributes().getOwner());
                }
                String stationName = reminderStation != null ? reminderStation.getAttributes().getStationName() : "No";
                GregorianCalendar eventTime = eventWrapper.getEventDate();
                // Uses the device's current time zone, the same one used for the dialog text, so
                // the alarm time matches what the user was shown.
                eventTime.setTimeZone(Calendar.getInstance().getTimeZone());
                EventReminder eventReminder = new EventReminder.Builder()
                        .atTime(eventTime)
                        .inAdvance(reminderInAdvance)
                        .withEvent(event)
                        .shouldRepeat(isRepeat != 0)
                        .forStation(stationName)
                        .build();
                // The reminder is stored before the permission check, so it is kept even if the
                // permission request ends in a denial.
                RealmManager.realmManager().saveEventReminder(eventReminder);
                //check permissions
                if (hasPermissions()) {
                    AlarmHelper.setAlarm(this, eventReminder);
                } else {
                    mPendingReminder = eventReminder;
                    requestPermissionLauncher.launch(permissions);
                }
            } else {
                String eventId = String.valueOf(event.getId());
                RealmManager.realmManager().deleteEventReminder(eventId);
                AlarmHelper.deleteAlarm(this, eventId);
            }
        });
    }

    // In chooser mode every item is consumed, and the home button acts as Back. Otherwise it
    // returns false, leaving the item to other handlers such as the drawer toggle.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mIsChoosePrimaryStation) {
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
            }
            return true;
        } else {
            return false;
        }
    }

    // GONE, rather than INVISIBLE, so the layout reclaims the space of the hidden bar.
    public void hideSearchBar(boolean hide) {
        mSearchBar.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    // Uses tab index 3. If there is no tabs fragment, a new one is shown at that tab. If search is
    // open, cancelSearch(3) rebuilds the tabs at that tab. If the fragment is attached, the tab is
    // only selected. When the fragment exists but is not attached and search is closed, only the
    // drawer closes.
    @OnClick(R.id.international_menu_item)
    public void internationalClick() {
        if (mTabsFragment == null) {
            mTabsFragment = NavigationManager.getInstance().showTabsFragment(mFragmentManager, 3);
            mDrawer.closeDrawer(GravityCompat.START);
        } else {
            if (mSearchFragment != null) {
                cancelSearch(3);
            } else if (mTabsFragment.isAdded()) {
                mTabsFragment.selectTab(3);
            }
            mDrawer.closeDrawer(GravityCompat.START);
        }
    }

    // Clears mTabsFragment because this leaves the tabs. The next drawer tab click then shows a
    // fresh tabs fragment instead of selecting a tab on the old one.
    @OnClick(R.id.follow_menu_item)
    public void followClick() {
        this.mTabsFragment = null;
        NavigationManager.getInstance().sendToShowsFollowing(MainActivity.this);
        mDrawer.closeDrawer(GravityCompat.START);
    }

    // Flips the checkbox and stores the new state under "auto_play". autoPlay reads that key on
    // the next launch from the loading screen. apply() writes asynchronously.
    @OnClick(R.id.auto_play_menu_item)
    public void autoPlayClick() {
        mAutoPlayCb.setChecked(!mAutoPlayCb.isChecked());
        PreferencesManager.getSharedPreferences(this).edit()
                .putBoolean("auto_play", mAutoPlayCb.isChecked()).apply();
    }

    // Same three-way logic as internationalClick, for tab index 1.
    @OnClick(R.id.favorites_menu_item)
    public void favoritesClick() {
        if (mTabsFragment == null) {
            mTabsFragment = NavigationManager.getInstance().showTabsFragment(mFragmentManager, 1);
            mDrawer.closeDrawer(GravityCompat.START);
        } else {
            if (mSearchFragment != null) {
                cancelSearch(1);
            } else if (mTabsFragment.isAdded()) {
                mTabsFragment.selectTab(1);
            }
            mDrawer.closeDrawer(GravityCompat.START);
        }
    }


    @OnClick(R.id.settings_menu_item)
    public void settingsClick() {
        NavigationManager.getInstance().sendToSettings(this);
    }

    // Same three-way logic as internationalClick, for tab index 4.
    @OnClick(R.id.smart_tones_menu_item)
    public void walletClick() {
        if (mTabsFragment == null) {
            mTabsFragment = NavigationManager.getInstance().showTabsFragment(mFragmentManager, 4);
            mDrawer.closeDrawer(GravityCompat.START);
        } else {
            if (mSearchFragment != null) {
                cancelSearch(4);
            } else if (mTabsFragment.isAdded()) {
                mTabsFragment.selectTab(4);
            }
            mDrawer.closeDrawer(GravityCompat.START);
        }
    }

    @OnClick(R.id.logout_menu_item)
    public void logoutClick() {
        // The JWT is read before RealmManager.logout() because it is needed afterwards for the
        // presenter's logout call. handleUser then switches the drawer to the signed-out layout.
        PopupUtils.showLogoutOption(this, getString(R.string.logout_message), (dialog, which) -> {
            String authKey = RealmManager.realmManager().getUserMeta().getJwt();
            RealmManager.realmManager().logout();
            AnalyticsHelper.trackUserLogOut();
            getPresenter().logout(this, authKey);
            handleUser();
        });
    }

    @OnClick(R.id.sign_up_menu_item)
    public void signUpClick() {
        NavigationManager.getInstance().sendToSignUp(MainActivity.this);
    }

    @OnClick(R.id.now_playing_anim)
    public void nowPlayingAnimOnClick() {
        startPlayingActivity();
    }

    @OnClick(R.id.help_menu_item)
    public void helpClick() {
        NavigationManager.getInstance().sendToHelp(MainActivity.this);
    }

    @OnClick(R.id.get_social_menu_item)
    public void getSocialClick() {
        NavigationManager.getInstance().sendToGetSocial(MainActivity.this);
    }

    @OnClick(R.id.clear_search)
    public void clearSearch() {
        mSearchText.setText("");
    }

    @OnClick(R.id.sign_in_menu_item)
    public void signInClick() {
        // Passes the four-character string "null", not a null reference.
        NavigationManager.getInstance().sendToSignIn(MainActivity.this, "null");
    }

    // In chooser mode finish() is called, but the rest of the method still runs. It clears the
    // query, the focus and the keyboard, then rebuilds the tabs at index 0. Clearing the focus
    // does not reopen search, because the focus listener acts only when focus is gained.
    @OnClick(R.id.cancel_search)
    public void cancelSearch() {
        if (mIsChoosePrimaryStation) {
            finish();
        }
        mCancelSearch.setVisibility(View.GONE);
        mSearchText.setText("");
        mSearchText.clearFocus();
        Utils.hideKeyboard(mSearchText);
        mTabsFragment = NavigationManager.getInstance().showTabsFragment(mFragmentManager, 0);
        // With this null, the text watcher stops forwarding queries and the drawer handlers select
        // tabs directly.
        mSearchFragment = null;
    }

    // Chooser mode shows only the search fragment, with a back arrow and the cancel button
    // visible, and hides the now-playing icon. Normal mode sets up the drawer and shows the tabs
    // at index 0.
    private void checkPrimaryStation() {
        if (mIsChoosePrimaryStation) {
            mNowPlayingIcon.setVisibility(View.GONE);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.fx_back_arrow_bar);
            }
            mSearchFragment = NavigationManager.getInstance().showSearchFragment(mFragmentManager, mIsChoosePrimaryStation);
            mCancelSearch.setVisibility(View.VISIBLE);
        } else {
            setupMenuDrawer();
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            mTabsFragment = NavigationManager.getInstance().showTabsFragment(mFragmentManager, 0);
        }
        Intent intent = getIntent();
        // A deep link's "func" value is applied only after the view model reports that the tabs
        // are added. The value is then reset to false, so a redelivery of the LiveData's latest
        // value (for example, when the observer becomes active again) does not repeat the action.
        if (intent.getData() != null) {
            final String func = intent.getData().getQueryParameter("func");
            mViewModel.getIsTabsAddedLiveData().observe(this, isAdded -> {
                if (isAdded) {
                    handleDeeplink(func);
                    mViewModel.getIsTabsAddedLiveData().setValue(false);
                }
            });
        }
    }

    // All three must hold: the launch came from the loading screen, "auto_play" is true, and a
    // stored "primary_station" id matches a station in RealmManager. Only then is the station set
    // and queued for onBindRadioService. In any other case nothing is queued.
    private void autoPlay() {
        mIsFromLoadingScreen = getIntent().getBooleanExtra(FROM_LOADING_SCREEN, false);
        if (mIsFromLoadingScreen) {
            String id = PreferencesManager.getSharedPreferences(this).getString("primary_station", null);
            if (PreferencesManager.getSharedPreferences(this).getBoolean("auto_play", false) && id != null) {
                mPrimaryStation = RealmManager.realmManager().getStationById(id);
                if (mPrimaryStation != null) {
                    setStation(mPrimaryStation);
                    mIsNeedPlayStation = true;
                }
            }
        }
        // Always removed, whether or not auto-play applied, so later reads of this intent within
        // the activity see no loading-screen flag.
        getIntent().removeExtra(FROM_LOADING_SCREEN);
    }

    // The focus listener exists only in normal mode, where focusing the search box swaps in the
    // search fragment; chooser mode shows search from the start. The text watcher is added in both
    // modes.
    private void handleSearch() {
        if (!mIsChoosePrimaryStation) {
            mSearchText.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    mSearchFragment = NavigationManager.getInstance().showSearchFragment(mFragmentManager, mIsChoosePrimaryStation);
                    mCancelSearch.setVisibility(View.VISIBLE);
                }
            });
        }
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the clear button for empty text. This also runs after setText("") in
                // clearSearch and cancelSearch, since those fire the watcher too.
                if (s.toString().isEmpty()) {
                    mClearSearch.setVisibility(View.GONE);
                } else {
                    mClearSearch.setVisibility(View.VISIBLE);
                }
                // Every change triggers a search: typing "ab" runs executeSearch("a") and then
                // executeSearch("ab"). Nothing is sent while the fragment is missing or not
                // attached.
                if (mSearchFragment != null && mSearchFragment.isAdded()) {
                    mSearchFragment.executeSearch(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // When logged in, it shows settings, logout, the name and the avatar, and hides sign-in.
    // Otherwise it shows only sign-in.
    private void handleUser() {
        if (RealmManager.realmManager().isUserLoggedIn()) {
            mSettingsMenuItem.setVisibility(View.VISIBLE);
            ApiResponseActivateData user = RealmManager.realmManager().getUser();
            String userName = user.getAttributes().getFirstName();
            // Builds the name as the capitalized first name, a space, then the capitalized last
            // name, for example "Ana Lee".
            userName = Utils.capitalizeFirstLetter(userName) + " ";
            userName += Utils.capitalizeFirstLetter(user.getAttributes().getLastName());
            mUserName.setText(userName);
            mUserName.setVisibility(View.VISIBLE);
            mUserImage.setVisibility(View.VISIBLE);
            mLogoutMenuItem.setVisibility(View.VISIBLE);
            mSingInSignUpMenuItem.setVisibility(View.GONE);
            // The user_photo drawable is shown while the avatar loads.
            Glide
                    .with(this)
                    .load(user.getAttributes().getAvatar())
                    .apply(new RequestOptions().placeholder(R.drawable.user_photo))
                    .into(mUserImage);
        } else {
            mSettingsMenuItem.setVisibility(View.GONE);
            mLogoutMenuItem.setVisibility(View.GONE);
            mUserName.setVisibility(View.GONE);
            mUserImage.setVisibility(View.GONE);
            mSingInSignUpMenuItem.setVisibility(View.VISIBLE);
        }
    }

    // Same cleanup as the public cancelSearch, but it restores the tabs at the tab the caller asks
    // for and never finishes the activity.
    private void cancelSearch(int position) {
        mCancelSearch.setVisibility(View.GONE);
        mSearchText.setText("");
        mSearchText.clearFocus();
        Utils.hideKeyboard(mSearchText);
        mTabsFragment = NavigationManager.getInstance().showTabsFragment(mFragmentManager, position);
        mSearchFragment = null;
    }

    // An existing fragment tagged "dialog" is removed in the same transaction, so only one
    // shortcut dialog is shown at a time. The transaction is added to the back stack, so Back
    // dismisses the dialog, and show() commits it.
    private void showIconDialog() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        fragmentTransaction.addToBackStack(null);
        PrimaryStationShortcutDialogActivity dialogFragment = new PrimaryStationShortcutDialogActivity();
        dialogFragment.show(fragmentTransaction, "dialog");
    }

    // Each drawer item is hidden when its GlobalAppToggle switch is off.
    private void setupMenuDrawer() {
        if (!mGlobalAppToggle.isFavTabEnabled())
            findViewById(R.id.favorites_menu_item).setVisibility(View.GONE);
        if (!mGlobalAppToggle.isInternationallyTabEnabled())
            findViewById(R.id.international_menu_item).setVisibility(View.GONE);
        if (!mGlobalAppToggle.isSocialMenuItemEnabled())
            findViewById(R.id.get_social_menu_item).setVisibility(View.GONE);
        if (!mGlobalAppToggle.isAutoPlayMenuItemEnabled())
            findViewById(R.id.auto_play_menu_item).setVisibility(View.GONE);
        if (!mGlobalAppToggle.isFollowMenuItemEnabled())
            findViewById(R.id.follow_menu_item).setVisibility(View.GONE);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,
                mDrawer, mToolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                Utils.hideKeyboard(drawerView);
            }

            // The keyboard is hidden once the drawer passes the middle of its slide (offset
            // strictly between 0.5 and 0.6), and again when it opens fully.
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                if (slideOffset > 0.5 && slideOffset < 0.6)
                    Utils.hideKeyboard(drawerView);
            }
        };
        if (mDrawer != null) {
            mDrawer.setDrawerListener(toggle);
            // Returning false keeps the tapped item from being shown as selected, and
            // setChecked(false) clears any earlier check. The drawer closes either way.
            mNavigationView.setNavigationItemSelectedListener(item -> {
                item.setChecked(false);
                mDrawer.closeDrawer(GravityCompat.START);
                return false;
            });
            // Matches the toolbar's drawer icon to the drawer's current open or closed state.
            toggle.syncState();
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    // Whether this starts or stops playback is decided by the inherited playOrPauseRadio.
    private void playStation(UsersMetadata metadata) {
        playOrPauseRadio(metadata);
    }

    // Only "browse" has an action, selecting the Browse tab (index 2). Any other value is ignored.
    private void handleDeeplink(String func) {
        // deep links without a "func" parameter carry no action
        if (func == null) {
            return;
        }
        switch (func) {
            case "browse": {
                mTabsFragment.selectTab(2);
                break;
            }
        }
    }

    // Registered as a field initializer, so it exists before the activity starts, as
    // registerForActivityResult requires. A grant schedules mPendingReminder if one is set. A
    // denial without a rationale opens a dialog that leads to app settings. Any other denial shows
    // a toast.
    private final ActivityResultLauncher<String[]> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                if (result != null) {
                    if (Boolean.TRUE.equals(result.get(Manifest.permission.SCHEDULE_EXACT_ALARM))) {
                        if (mPendingReminder != null) {
                            AlarmHelper.setAlarm(this, mPendingReminder);
                        }
                    } else if (Boolean.FALSE.equals(result.get(Manifest.permission.SCHEDULE_EXACT_ALARM)) && !shouldShowRequestPermissionRationale(Manifest.permission.SCHEDULE_EXACT_ALARM)) {
                        final Dialog dialog = new Dialog(this);
                        dialog.setContentView(R.layout.layout_chat_ban_dialog);
                        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.rounded_corner_dialog));
                        dialog.setCanceledOnTouchOutside(false);
                        FrameLayout closeContainer = dialog.findViewById(R.id.close_container);
                        TextView msg = dialog.findViewById(R.id.textHeading);
                        TextView ok = dialog.findViewById(R.id.ok);
                        TextView dispute = dialog.findViewById(R.id.dispute);
                        msg.setText("To Set Alarm You have to allow permission");
                        dispute.setText("No, thank you");

                        closeContainer.setOnClickListener(v -> {
                            dialog.dismiss();
                        });

                        ok.setOnClickListener(v -> {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The "package:" URI with this app's package name opens this app's own
                            // details page in system settings.
                            intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
                            // Opens settings in a new task that keeps no history and stays out of
                            // recents, so the settings page is not left behind in the back stack.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(intent);
                        });

                        dispute.setOnClickListener(view -> {
                            Toast.makeText(this, "Cannot rset Alarm.Allow permission first", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        });
                        dialog.show();

                    } else {
                        Toast.makeText(this, "Permissions denied. Cannot set alarm.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

    // Returns true only when every entry in permissions is granted. It stops at the first one that
    // is missing.
    private boolean hasPermissions() {
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
