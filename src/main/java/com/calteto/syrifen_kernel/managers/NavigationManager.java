/*
 * Turns each screen change into either an Intent started from the given Context or a fragment
 * transaction. The activity methods add an extra or flags where a screen needs them. The fragment
 * methods go through the private replace helper into one of two containers: the homes'
 * fragment_container or AuthActivity's auth_container. Whether a step is added to the back stack
 * decides where Back leads. The three CircleMenuActionActivity routes share startCircleMenuAction,
 * which adds NEW_TASK when the context is not an Activity.
 */
package com.calteto.syrifen_kernel.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.ui.activities.AuthActivity;
import com.calteto.syrifen_kernel.ui.activities.CircleMenuActionActivity;
import com.calteto.syrifen_kernel.ui.activities.MainActivity;
import com.calteto.syrifen_kernel.ui.activities.SettingsActivity;
import com.calteto.syrifen_kernel.ui.activities.SingleMainActivity;
import com.calteto.syrifen_kernel.ui.activities.TutorialActivity;
import com.calteto.syrifen_kernel.ui.activities.WebViewActivity;
import com.calteto.syrifen_kernel.ui.fragments.UserListFragment;
import com.calteto.syrifen_kernel.ui.fragments.auth.EnterTempPasswordFragment;
import com.calteto.syrifen_kernel.ui.fragments.auth.LetsGetStartedFragment;
import com.calteto.syrifen_kernel.ui.fragments.auth.RequestTempPasswordFragment;
import com.calteto.syrifen_kernel.ui.fragments.auth.SignInFragment;
import com.calteto.syrifen_kernel.ui.fragments.auth.SignUpEmailFragment;
import com.calteto.syrifen_kernel.ui.fragments.auth.SignUpFragment;
import com.calteto.syrifen_kernel.ui.fragments.auth.SignUpNameFragment;
import com.calteto.syrifen_kernel.ui.fragments.event.ShowsFollowingFragment;
import com.calteto.syrifen_kernel.ui.fragments.tabs.TabsFragment;

/**
 * Every move between screens: activities to start and fragments to show.
 */
public class NavigationManager {

    /**
     * Created on the first getInstance call. The class has no fields, so every instance would
     * behave the same.
     */
    private static NavigationManager sInstance;

    public static NavigationManager getInstance() {
        if (sInstance == null) {
            sInstance = new NavigationManager();
        }
        return sInstance;
    }

    // Activities

    public void sendToTutorial(Context context) {
        // No NEW_TASK flag is added here, so the context should be an Activity, unlike the
        // startCircleMenuAction routes.
        context.startActivity(new Intent(context, TutorialActivity.class));
    }

    public void sendToGetStarted(Context context) {
        // The three AuthActivity entry points differ only in the extra key: GET_STARTED and
        // SIGN_UP carry true, while LOG_IN carries the caller's string.
        context.startActivity(new Intent(context, AuthActivity.class).putExtra("GET_STARTED", true));
    }

    public void sendToSignIn(Context context, String value) {
        context.startActivity(new Intent(context, AuthActivity.class).putExtra("LOG_IN", value));
    }

    public void sendToSignUp(Context context) {
        context.startActivity(new Intent(context, AuthActivity.class).putExtra("SIGN_UP", true));
    }

    /**
     * The multi-station home is started as from the loading screen, so it auto-plays the primary
     * station.
     */
    public void sendToHomeScreen(Context context, boolean isSingleStation) {
        Intent intent;
        // Only the multi-station home gets FROM_LOADING_SCREEN. The single-station home is started
        // with no extra.
        if (isSingleStation) {
            intent = new Intent(context, SingleMainActivity.class);
        } else {
            intent = new Intent(context, MainActivity.class).putExtra(MainActivity.FROM_LOADING_SCREEN, true);
        }
        context.startActivity(intent);
    }

    public void sendToClearStackHomeActivity(Context context, boolean isSingleStation) {
        // Picks the same home class as sendToHomeScreen but sets no FROM_LOADING_SCREEN extra.
        Intent intent = new Intent(context, isSingleStation ? SingleMainActivity.class : MainActivity.class);
        // CLEAR_TASK with NEW_TASK finishes every activity in the task before the home starts, so
        // Back from the home leaves the app. Because NEW_TASK is set, a non-Activity context also
        // works here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public void sendToSettings(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    public void sendToHelp(Context context) {
        // Help and Get Social differ only in the string resource holding the page address. Both
        // pass null as the third getCallingIntent argument.
        context.startActivity(WebViewActivity.getCallingIntent(context, context.getString(R.string.help_link), null));
    }

    public void sendToGetSocial(Context context) {
        context.startActivity(WebViewActivity.getCallingIntent(context, context.getString(R.string.get_social_link), null));
    }

    public void sendToCalendarScreen(Context context, String action, UsersMetadata station) {
        // The station must be non-null. Only its id is sent, with the action string, through
        // getCallingIntentWithIconClick.
        startCircleMenuAction(context, CircleMenuActionActivity.getCallingIntentWithIconClick(context, action, station.getId()));
    }

    public void sendToCalendarScreenWithPoll(Context context, String action, UsersMetadata station, String pollId) {
        Intent intent = CircleMenuActionActivity.getCallingIntentWithIconClick(context, action, station.getId());
        // Same intent as sendToCalendarScreen, plus the poll id under EXTRA_POLL_ID.
        intent.putExtra(CircleMenuActionActivity.EXTRA_POLL_ID, pollId);
        startCircleMenuAction(context, intent);
    }

    public void sendToWebViewWithLink(Context context, String action, String link, UsersMetadata station) {
        Intent intent = CircleMenuActionActivity.getCallingIntentWithIconClick(context, action, station.getId());
        // The link rides in EXTRA_LINK on the same CircleMenuActionActivity intent.
        intent.putExtra(CircleMenuActionActivity.EXTRA_LINK, link);
        startCircleMenuAction(context, intent);
    }

    /**
     * All three CircleMenuActionActivity routes end here, so the flag rule lives in one place.
     */
    private void startCircleMenuAction(Context context, Intent intent) {
        // Callers may pass the application context, which can only start a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // Fragments of the homes (R.id.fragment_container)

    public TabsFragment showTabsFragment(FragmentManager fragmentManager, int index) {
        // Replaces what the home container shows without a back-stack entry, so Back does not
        // return to the previous content. The fragment is returned so the caller can keep a handle
        // to it.
        TabsFragment fragment = TabsFragment.newInstance(index);
        replace(fragmentManager, R.id.fragment_container, fragment, false);
        return fragment;
    }

    public UserListFragment showSearchFragment(FragmentManager fragmentManager, boolean isChoosePrimaryStation) {
        // Search reuses UserListFragment in its SEARCH mode, and isChoosePrimaryStation is passed
        // through unchanged.
        UserListFragment fragment = UserListFragment.getInstanceTabsFragment(TabsFragment.StationType.SEARCH, isChoosePrimaryStation);
        replace(fragmentManager, R.id.fragment_container, fragment, false);
        return fragment;
    }

    public void sendToShowsFollowing(FragmentActivity activity) {
        // Unlike the tab and search fragments, this one is added to the back stack, so Back
        // returns to the fragment it replaced.
        replace(activity.getSupportFragmentManager(), R.id.fragment_container, ShowsFollowingFragment.newInstance(), true);
    }

    // Fragments of AuthActivity (R.id.auth_container)

    public void showGetStatedFragment(FragmentManager fragmentManager) {
        // The three auth roots (get started, sign up, log in) skip the back stack, so each one
        // swaps the current root instead of stacking over it.
        replace(fragmentManager, R.id.auth_container, new LetsGetStartedFragment(), false);
    }

    public void showSignUpFragmentNoBackStack(FragmentManager fragmentManager) {
        replace(fragmentManager, R.id.auth_container, new SignUpFragment(), false);
    }

    public void showLogInFragment(FragmentManager fragmentManager) {
        replace(fragmentManager, R.id.auth_container, new SignInFragment(), false);
    }

    /**
     * Sign-up, first step: the name.
     */
    public void showNameFragmentBackStack(FragmentManager fragmentManager) {
        // The sign-up and temporary-password steps are added to the back stack, so Back steps to
        // the previous one.
        replace(fragmentManager, R.id.auth_container, new SignUpNameFragment(), true);
    }

    /**
     * Sign-up, second step: the email of the named account.
     */
    public void showEmailFragmentBackStack(FragmentManager fragmentManager, String firstName, String lastName) {
        // The names from the first step are handed on through newInstance.
        replace(fragmentManager, R.id.auth_container, SignUpEmailFragment.newInstance(firstName, lastName), true);
    }

    /**
     * The email step of a Facebook sign-up, filled in with the Facebook account's email.
     */
    public void showEmailFragmentFacebook(FragmentManager fragmentManager, String token, String email) {
        // The token and email go in through newInstanceFacebook instead of the names.
        replace(fragmentManager, R.id.auth_container, SignUpEmailFragment.newInstanceFacebook(token, email), true);
    }

    /**
     * Sign-in, first step: the email a temporary password is sent to.
     */
    public void showRequestTempPasswordFragment(FragmentManager fragmentManager) {
        replace(fragmentManager, R.id.auth_container, new RequestTempPasswordFragment(), true);
    }

    /**
     * Sign-in, second step: the temporary password sent to the email.
     */
    public void showEnterTempPasswordFragment(FragmentManager fragmentManager, String email) {
        // The email typed in the previous step is carried into this fragment.
        replace(fragmentManager, R.id.auth_container, EnterTempPasswordFragment.newInstance(email), true);
    }

    private void replace(FragmentManager fragmentManager, int containerId, Fragment fragment, boolean addToBackStack) {
        // replace removes every fragment in containerId before adding the new one.
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(containerId, fragment);
        if (addToBackStack) {
            // With a null name, the entry can only be popped in order, not by name.
            transaction.addToBackStack(null);
        }
        // commitAllowingStateLoss lets the change go through even after the activity's state is
        // saved. In that case the change can be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }
}
