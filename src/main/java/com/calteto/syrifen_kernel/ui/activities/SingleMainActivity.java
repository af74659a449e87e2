/*
 * Runs the app's main screen. onCreate colors the toolbar from the stored user metadata, routes
 * any deep link, sends launch analytics, sets up the navigation drawer and shows the tabs fragment
 * on tab 0. handleUser runs on create, on each resume and after logout, and switches the drawer
 * between its signed-in items and its sign-in/sign-up item. Drawer clicks either open other
 * screens through NavigationManager or pick a tab in the held TabsFragment. Fragment callbacks
 * open event details or a reminder dialog, and the dialog's choice saves or deletes a stored
 * reminder and its alarm. When the exact-alarm permission is missing, the reminder waits in
 * mPendingReminder until the permission answer comes back.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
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
import com.calteto.syrifen_kernel.ui.adapters.events.EventWrapper;
import com.calteto.syrifen_kernel.ui.fragments.event.EventDetailFragment;
import com.calteto.syrifen_kernel.ui.fragments.event.EventReminder;
import com.calteto.syrifen_kernel.ui.fragments.event.ShowsFollowingFragment;
import com.calteto.syrifen_kernel.ui.fragments.tabs.TabsFragment;
import com.calteto.syrifen_kernel.ui.presenters.NowPlayingPresenter;
import com.calteto.syrifen_kernel.ui.views.MainActivityView;
import com.calteto.syrifen_kernel.utils.AlarmHelper;
import com.calteto.syrifen_kernel.utils.AnalyticsHelper;
import com.calteto.syrifen_kernel.utils.Utils;
import com.calteto.syrifen_kernel.utils.smarttones.SmartTonesHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.inject.Inject;

/**
 * Implements the presenter's view interface and the listeners of the following-events and
 * event-detail fragments, so those fragments call back into the methods below.
 */
public class SingleMainActivity extends BaseActivity<NowPlayingPresenter> implements MainActivityView,
        ShowsFollowingFragment.FollowingEventsFragmentInteractionListener,
        EventDetailFragment.OnFragmentInteractionListener {

    @BindView(R.id.search_bar)
    RelativeLayout mSearchBar;

    @BindView(R.id.text_title)
    TextView mTextTitle;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawer;

    @BindView(R.id.navigation)
    NavigationView mNavigationView;

    @BindView(R.id.search_text)
    EditText mSearchText;

    /**
     * Shown only while a user is logged in; handleUser switches it.
     */
    @BindView(2082)
    View mSettingsMenuItem;

    @BindView(R.id.smart_tones_menu_item)
    View smartTonesMenuItem;

    @BindView(R.id.logout_menu_item)
    View mLogoutMenuItem;

    /**
     * The opposite of the signed-in items: handleUser shows it only when no user is logged in.
     */
    @BindView(2557)
    View mSingInSignUpMenuItem;

    @BindView(R.id.user_image)
    CircularImageView mUserImage;

    /**
     * Filled with the capitalized first and last name by handleUser, and hidden when logged out.
     */
    @BindView(2683)
    TextView mUserName;

    @BindView(R.id.now_playing_icon)
    LottieAnimationView mNowPlayingIcon;

    @BindView(R.id.auto_play_menu_item)
    RelativeLayout mAutoPlayMenuItem;

    @BindView(R.id.accessibility_toggle_layout)
    RelativeLayout mAccessibilityToggleLayout;

    /**
     * Mirrors the stored accessibility preference. setupMenuDrawer sets it from storage, and
     * accessibilityToggleClicked writes it back.
     */
    @BindView(2080)
    Switch mAccessibilityToggle;

    /**
     * Injected in onCreate before setupMenuDrawer reads its feature flags, so the injection must
     * stay ahead of that call.
     */
    @Inject
    GlobalAppToggle mGlobalAppToggle;
    /**
     * Loaded once in onCreate and may be null. It gives the toolbar color and is passed on by
     * handleDeeplink.
     */
    private UsersMetadata mUsersMetadata;

    /**
     * Updated each time the tabs fragment is shown again and cleared by followClick. When it is
     * null, walletClick shows a new tabs fragment on tab 2 instead of calling selectTab on the old
     * one.
     */
    private TabsFragment mTabsFragment;
    /**
     * Obtained in onCreate; onDestroy pairs it with SmartTonesHelper.clearActivity.
     */
    private SmartTonesHelper mSmartTonesHelper;
    // Held here because Picasso keeps only a weak reference to a Target.
    private Target mAvatarTarget;

    /**
     * Checked by hasPermissions and passed as a whole to the permission launcher.
     */
    final private String[] permissions = {
            Manifest.permission.SCHEDULE_EXACT_ALARM
    };
    // The reminder saved while the permission was asked for; its alarm is set once it is granted.
    private EventReminder mPendingReminder;
    /**
     * Registered as a field initializer because the result API needs registration before the
     * activity is started. The callback gets a map from permission to result. Granted sets the
     * alarm for mPendingReminder. Denied with no rationale to show opens a dialog leading to
     * system settings. Any other outcome, including a missing map entry, only shows a toast.
     */
    final private ActivityResultLauncher<String[]> requestPermissionLauncher = registerForActivityResult(new
            ActivityResultContracts.RequestMultiplePermissions(), result -> {
        if (result != null) {
            if (Boolean.TRUE.equals(result.get(Manifest.permission.SCHEDULE_EXACT_ALARM))) {
                if (mPendingReminder != null) {
                    AlarmHelper.setAlarm(this, mPendingReminder);
                }
            } else if (Boolean.FALSE.equals(result.get(Manifest.permission.SCHEDULE_EXACT_ALARM))
                    && !shouldShowRequestPermissionRationale(Manifest.permission.SCHEDULE_EXACT_ALARM)) {
                //In this case user has selected the don't ask again options.
                Dialog dialog = new Dialog(this);
                // Reuses an existing dialog layout and overwrites its heading and its second
                // button's text.
                dialog.setContentView(R.layout.layout_chat_ban_dialog);
                dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(SingleMainActivity.this,
                        R.drawable.rounded_corner_dialog));
                // Taps outside do not close it; one of its three controls must be used.
                dialog.setCanceledOnTouchOutside(false);
                FrameLayout closeContainer = dialog.findViewById(R.id.close_container);
                TextView textHeading = dialog.findViewById(R.id.textHeading);
                TextView ok = dialog.findViewById(R.id.ok);
                TextView dispute = dialog.findViewById(R.id.dispute);
                textHeading.setText("To Set Alarm You have to allow permission");
                dispute.setText("No, thank you");
                // Closing only dismisses the dialog. The reminder saved earlier stays stored, with
                // no alarm set.
                closeContainer.setOnClickListener(v -> {
                    dialog.dismiss();
                });
                // Opens this app's details page in system settings, where the permission can be
                // granted. The package: URI picks out this app.
                ok.setOnClickListener(v -> {
                    dialog.dismiss();

                    Intent intent = new Intent();
                    intent.setAction(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
                    // These flags launch settings in its own task and keep that page out of
                    // history and out of the recents list.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);

                });
                dispute.setOnClickListener(v -> {
                    Toast.makeText(this, "Cannot rset Alarm.Allow permission first", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                });
                dialog.show();
            } else {
                Toast.makeText(this, "Permissions denied. Cannot set alarm.", Toast.LENGTH_SHORT).show();
            }
        }
    });

    /**
     * Order matters here. Injection comes before setupMenuDrawer reads mGlobalAppToggle, and
     * configureViews installs the toolbar as the action bar before getSupportActionBar is used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerCore.getComponent().inject(this);

        mUsersMetadata = RealmManager.realmManager().getUserMetaData();
        if (null != mUsersMetadata && null != mUsersMetadata.getAttributes()) {
            // The station theme must be a string Color.parseColor accepts, such as #1A2B3C;
            // otherwise parseColor throws.
            mToolbar.setBackgroundColor(Color.parseColor(mUsersMetadata.getAttributes().getStationTheme()));
        }

        Intent intent = getIntent();
        // A data URI's func query parameter selects a screen, for example ?func=info. A DeepLink
        // extra is opened again as an ACTION_VIEW intent. One intent can trigger both.
        if (intent.getData() != null) {
            handleDeeplink(intent.getData().getQueryParameter("func"));
        }
        if (intent.hasExtra("DeepLink")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("DeepLink"))));
        }

        sendAnalytics();
        configureViews();
        setupMenuDrawer();
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white);
        // Shows tab 0 and keeps the returned fragment for walletClick.
        mTabsFragment = NavigationManager.getInstance().showTabsFragment(mFragmentManager, 0);
        mSmartTonesHelper = SmartTonesHelper.getInstance(this);
        handleUser();
    }

    @Override
    protected NowPlayingPresenter createPresenter() {
        return new NowPlayingPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the login check so that signing in or out on another screen shows up when this
        // screen returns.
        handleUser();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SmartTonesHelper.clearActivity();

    }

    @Override
    public void handleSuccessfulLogout() {
        // Reached through the presenter's view interface and also called directly from
        // logoutClick.
        handleUser();
    }

    @Override
    public void showEventDetails(EventWrapper eventWrapper, UsersMetadata usersMetadata) {
        // Adds the replacement to the back stack, so Back brings the previous fragment back.
        mFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, EventDetailFragment.getInstance(eventWrapper, usersMetadata))
                .addToBackStack(null)
                .commit();
    }

    /**
     * Shows the event title and date, then acts on the dialog's choice. A non-zero advance saves a
     * reminder and sets its alarm. Zero removes both the stored reminder and the alarm for that
     * event.
     */
    @Override
    public void showReminderDialog(EventWrapper eventWrapper, UsersMetadata usersMetadata) {
        Event event = eventWrapper.getEvent();
        String eventTitle = event.getAttributes().getTitle();

        // Day.month followed by a 12-hour clock time and an AM/PM marker, in the device's time
        // zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM hh:mm aa");
        dateFormat.setTimeZone(Calendar.getInstance().getTimeZone());
        String dateString = dateFormat.format(eventWrapper.getEventDate().getTime());

        PopupUtils.showReminderDialog(this, eventTitle, dateString, (reminderInAdvance, repeat) -> {
            // Uses NONE as the station name when no metadata was passed.
            String stationName =
                    (null != usersMetadata) ? (usersMetadata.getAttributes().getStationName()) : ("NONE");
            if (reminderInAdvance != 0) {
                GregorianCalendar calendar = eventWrapper.getEventDate();
                // Puts the event calendar in the device's zone before it becomes the reminder
                // time.
                calendar.setTimeZone(Calendar.getInstance().getTimeZone());

                // repeat arrives as an int; any non-zero value makes the reminder repeat.
                EventReminder
                        reminder =
                        new EventReminder.Builder().atTime(calendar)
                                .inAdvance(reminderInAdvance)
                                .withEvent(event)
                                .shouldRepeat(repeat != 0)
                                .forStation(stationName)
                                .build();
                // The reminder is saved before the permission check, so it stays stored even if
                // its alarm is never set.
                RealmManager.realmManager().saveEventReminder(reminder);
                if (hasPermissions()) {
                    AlarmHelper.setAlarm(this, reminder);
                } else {
                    // Held for the launcher callback, which sets the alarm once the permission is
                    // granted. A later request overwrites it.
                    mPendingReminder = reminder;
                    requestPermissionLauncher.launch(permissions);
                }
            } else {
                // The event id, as a string, is the key for both the stored reminder and the
                // alarm.
                String eventId = String.valueOf(event.getId());
                RealmManager.realmManager().deleteEventReminder(eventId);
                AlarmHelper.deleteAlarm(this, eventId);
            }
        });
    }

    /**
     * Returns false at the first permission not granted. An empty array would count as all
     * granted.
     */
    private boolean hasPermissions() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(SingleMainActivity.this, permission) != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only with the drawer closed does Back reach the
        // default handling.
        if (mDrawer.isDrawerOpen(Gravity.START)) {
            mDrawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.sign_in)
    public void signInClick() {
        // The second argument is the literal text null, not a null reference.
        NavigationManager.getInstance().sendToSignIn(this, "null");
    }

    @OnClick(R.id.clear_search)
    public void clearSearch() {
        mSearchText.setText("");
    }

    @OnClick(R.id.logout_menu_item)
    public void logoutClick() {
        // On confirmation the JWT is read before the local logout, and the saved token is then
        // passed to the presenter. handleSuccessfulLogout refreshes the drawer right away, without
        // waiting for the presenter.
        PopupUtils.showLogoutOption(this, getString(R.string.logout_message),
                (dialog, which) -> {
                    String token = RealmManager.realmManager().getUserMeta().getJwt();
                    RealmManager.realmManager().logout();
                    AnalyticsHelper.trackUserLogOut();
                    getPresenter().logout(this, token);
                    handleSuccessfulLogout();
                });
    }

    @OnClick(R.id.accessibility_toggle_layout)
    public void accessibilityToggleClicked() {
        // Flips the switch, stores the new state under the key that setupMenuDrawer reads, then
        // shows a new tabs fragment on tab 0 and keeps it.
        mAccessibilityToggle.toggle();
        PreferencesManager.getSharedPreferences(this).edit().putBoolean("accessibility preference",
                mAccessibilityToggle.isChecked()).apply();
        mTabsFragment = NavigationManager.getInstance().showTabsFragment(mFragmentManager, 0);
    }

    @OnClick(R.id.sign_up)
    public void signUpClick() {
        NavigationManager.getInstance().sendToSignUp(this);
    }

    @OnClick(R.id.now_playing_icon)
    public void nowPlayingAnimOnClick() {
        // Goes back to tab 0. Unlike accessibilityToggleClicked, it does not store the returned
        // fragment.
        NavigationManager.getInstance().showTabsFragment(mFragmentManager, 0);
        mDrawer.closeDrawer(Gravity.START);
    }

    @OnClick(R.id.help_menu_item)
    public void helpClick() {
        NavigationManager.getInstance().sendToHelp(this);
    }

    @OnClick(2082)
    public void settingsClick() {
        NavigationManager.getInstance().sendToSettings(this);
    }

    @OnClick(R.id.smart_tones_menu_item)
    public void walletClick() {
        // Selects tab 2 on the held tabs fragment. If followClick cleared the reference, it shows
        // a new tabs fragment on tab 2 instead.
        if (mTabsFragment == null) {
            mTabsFragment = NavigationManager.getInstance().showTabsFragment(mFragmentManager, 2);
        } else {
            mTabsFragment.selectTab(2);
        }
        mDrawer.closeDrawer(Gravity.START);
    }

    @OnClick(R.id.follow_menu_item)
    public void followClick() {
        // Cleared because another screen takes over, so the next walletClick builds the tabs
        // afresh.
        mTabsFragment = null;
        NavigationManager.getInstance().sendToShowsFollowing(this);
        mDrawer.closeDrawer(Gravity.START);
    }

    /**
     * Subtracts the birth year from this year, then takes one off if this year's birthday has not
     * come yet. Example: born in year Y on day 20 of a month, today is year Y+30 in the same month
     * on day 10; 30 becomes 29 because the day is earlier.
     */
    private Integer getAge(Calendar dob) {
        Calendar today = Calendar.getInstance();

        int age = (today.get(Calendar.YEAR) - dob.get(Calendar.YEAR));

        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }

        return age;
    }

    /**
     * Makes the toolbar the action bar, which onCreate needs before it calls getSupportActionBar.
     * It also hides the auto-play item and the search bar container.
     */
    private void configureViews() {
        setSupportActionBar(mToolbar);
        mTextTitle.setVisibility(View.VISIBLE);
        mAutoPlayMenuItem.setVisibility(View.GONE);
        findViewById(R.id.search_bar_container).setVisibility(View.GONE);
    }

    /**
     * For a logged-in user, it reads birthday and gender, sends the activation events, and sends
     * an age event if the birthday parses as yyyyMMdd. A null or unparsable birthday only prints
     * the stack trace. The total and station-open events go out for every user, with null gender
     * and birthday when logged out.
     */
    private void sendAnalytics() {
        String gender = null;
        String birthDay = null;

        if (RealmManager.realmManager().isUserLoggedIn()) {
            birthDay = RealmManager.realmManager().getUser().getAttributes().getBirthday();
            gender = RealmManager.realmManager().getUser().getAttributes().getGender();
            AnalyticsHelper.trackUserActivate();
            AnalyticsHelper.formEventWithId("Logged Listeners", "");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(sdf.parse(birthDay));
                AnalyticsHelper.formEventWithAge("Age Breakdown Listeners", getAge(calendar));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AnalyticsHelper.formEventWithId("Total Listeners", "");
        AnalyticsHelper.trackMainOpenStation("", gender, birthDay);
    }

    private void setupMenuDrawer() {
        mAccessibilityToggleLayout.setVisibility(View.VISIBLE);
        mAccessibilityToggle.setChecked(PreferencesManager.getSharedPreferences(this).getBoolean
                ("accessibility preference", false));

        // Each disabled feature flag hides its menu item. Nothing here shows an item again.
        if (!mGlobalAppToggle.isFavTabEnabled()) {
            findViewById(R.id.favorites_menu_item).setVisibility(View.GONE);
        }
        if (!mGlobalAppToggle.isInternationallyTabEnabled()) {
            findViewById(R.id.international_menu_item).setVisibility(View.GONE);
        }
        if (!mGlobalAppToggle.isSocialMenuItemEnabled()) {
            findViewById(R.id.get_social_menu_item).setVisibility(View.GONE);
        }
        if (!mGlobalAppToggle.isAutoPlayMenuItemEnabled()) {
            findViewById(R.id.auto_play_menu_item).setVisibility(View.GONE);
        }
        if (!mGlobalAppToggle.isFollowMenuItemEnabled()) {
            findViewById(R.id.follow_menu_item).setVisibility(View.GONE);
        }


        // It's important to keep this to animate hamburger icon
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawer, mToolbar, R.string.navigation_drawer_open, R.string
                .navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Adding below code to hide keyboard when drawer is opened while searching
                Utils.hideKeyboard(drawerView);
            }

            // Also hides the keyboard mid-slide, when the offset lies strictly between 0.5 and
            // 0.6. A fast slide can skip that band and leave the job to onDrawerOpened.
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

                if (slideOffset > 0.5 && slideOffset < 0.6) {
                    Utils.hideKeyboard(drawerView);
                }
            }
        };

        // The toggle listens to the drawer, which lets it animate the hamburger icon.
        mDrawer.setDrawerListener(toggle);
        // Menu selections only close the drawer. Returning false leaves the item unselected, and
        // the click handlers above do the real navigation.
        mNavigationView.setNavigationItemSelectedListener(menuItem -> {
            menuItem.setChecked(false);
            mDrawer.closeDrawer(Gravity.START);
            return false;
        });
        // Matches the icon to the drawer's current open or closed state.
        toggle.syncState();
    }

    /**
     * Picks one of the two drawer states from RealmManager's login state, and loads the avatar and
     * name when logged in.
     */
    private void handleUser() {
        if (RealmManager.realmManager().isUserLoggedIn()) {
            mSettingsMenuItem.setVisibility(View.VISIBLE);
            mUserName.setVisibility(View.VISIBLE);
            mUserImage.setVisibility(View.VISIBLE);
            mLogoutMenuItem.setVisibility(View.VISIBLE);
            mSingInSignUpMenuItem.setVisibility(View.GONE);
            ApiResponseActivateData responseActivateData = RealmManager.realmManager().getUser();

            // The Target is stored in the field as it is passed. Failure and placeholder callbacks
            // do nothing, so the image view keeps what it showed before.
            Picasso.get().load((responseActivateData.getAttributes().getAvatar())).into(mAvatarTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    mUserImage.setImageBitmap(bitmap);
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
            // Capitalizes each name part and joins them with one space.
            String fullName = Utils.capitalizeFirstLetter(responseActivateData.getAttributes()
                    .getFirstName()) + " " + Utils.capitalizeFirstLetter(responseActivateData.getAttributes
                    ().getLastName());

            mUserName.setText(fullName);
        } else {
            mSettingsMenuItem.setVisibility(View.GONE);
            mLogoutMenuItem.setVisibility(View.GONE);
            mUserName.setVisibility(View.GONE);
            mUserImage.setVisibility(View.GONE);
            mSingInSignUpMenuItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps func to an action and opens it through sendToCalendarScreen with the user metadata.
     * Chat is sent inside its case and the others after the switch. A null or unknown func opens
     * nothing.
     */
    private void handleDeeplink(String func) {
        if (func == null) {
            return;
        }
        String action = null;
        switch (func) {
            case "chat":
                action = "com.calteto.syrifen_kernel.ACTION_CHAT";
                NavigationManager.getInstance().sendToCalendarScreen(this, action, mUsersMetadata);
                break;

            case "calendar":
                action = "com.calteto.syrifen_kernel.ACTION_SHOW_CALENDAR";

                break;

            case "info":
                action = "com.calteto.syrifen_kernel.ACTION_SHOW_INFO";
                break;

            case "twitter":
                action = "com.calteto.syrifen_kernel.ACTION_TWITTER";
                break;

            case "instagram":
                action = "com.calteto.syrifen_kernel.ACTION_INSTAGRAM";
                break;
            case "facebook":
                action = "com.calteto.syrifen_kernel.ACTION_FACEBOOK";
                break;
        }

        // The chat screen has already been opened in its case above
        if (null != action && !action.equalsIgnoreCase("com.calteto.syrifen_kernel.ACTION_CHAT")) {
            NavigationManager.getInstance().sendToCalendarScreen(this, action, mUsersMetadata);
        }
    }
}
