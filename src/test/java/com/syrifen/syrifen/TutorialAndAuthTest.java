/*
 * Drives the app's onboarding screens in Robolectric. Each test builds an activity, clicks its
 * views, then builds the next activity from the intent that was started, following the app's own
 * hand-offs. shown waits until a fragment's view is actually displayed, because fragment
 * transactions run on the looper. assertHome checks the final hand-off: the target class, the
 * CLEAR_TASK flag, the auth screen finishing and the stored user's email. Failure cases assert
 * that no activity was started and no user is logged in.
 */
package com.syrifen.syrifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData;
import com.calteto.syrifen_kernel.ui.activities.AuthActivity;
import com.calteto.syrifen_kernel.ui.activities.LoadingActivity;
import com.calteto.syrifen_kernel.ui.activities.MainActivity;
import com.calteto.syrifen_kernel.ui.activities.SingleMainActivity;
import com.calteto.syrifen_kernel.ui.activities.TutorialActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The tutorial, own-account sign up / sign in and Facebook sign up / sign in. */
public class TutorialAndAuthTest extends AppTestCase {

    /**
     * JVM system property the Facebook tests set to pick the signed-in account's email; an empty
     * value means no account.
     */
    private static final String FACEBOOK_EMAIL = "syrifen.facebook.email";

    @After
    public void clearFacebookAccount() {
        // System properties are shared by the whole JVM, so without this a value set by one
        // Facebook test would still be set in the tests that run after it.
        System.clearProperty(FACEBOOK_EMAIL);
    }

    @Test
    public void tutorialPagesThroughFourSlidesInTheirColoursThenOpensGetStarted() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.viewpager);
        Button next = tutorial.findViewById(R.id.next_button);
        // Four slides, so the loop below reaches pages 1 to 3, and the fourth click goes past the
        // last slide.
        assertEquals(4, pager.getAdapter().getCount());

        // The sign-in link is tried on the first slide, before any paging, and must open the auth
        // screen with its email sign-in option shown.
        tutorial.findViewById(R.id.sign_in).performClick();
        AuthActivity signIn = Robolectric.buildActivity(AuthActivity.class, nextStarted(tutorial)).setup().get();
        assertNotNull(shown(signIn, R.id.sign_in_email));

        // Indexed by page. Index 0 is never asserted because the loop starts at 1. For example,
        // after the first click the current item is 1 and the button's background must be
        // tutorial_button_2.
        int[] colours = {R.color.tutorial_button_1, R.color.tutorial_button_2, R.color.tutorial_button_3,
                R.color.tutorial_button_4};
        for (int page = 1; page < 4; page++) {
            idle(0);
            next.performClick();
            assertEquals(page, pager.getCurrentItem());
            assertEquals(ContextCompat.getColor(tutorial, colours[page]), ((ColorDrawable) next.getBackground()).getColor());
        }
        // On the last slide the flag is still false. Only the click past it sets the flag,
        // finishes the tutorial and starts the get-started screen.
        assertFalse(PreferencesManager.isShowLetsStarted(tutorial));
        idle(0);
        next.performClick();

        assertTrue(PreferencesManager.isShowLetsStarted(tutorial));
        assertTrue(tutorial.isFinishing());
        Intent getStarted = nextStarted(tutorial);
        // GET_STARTED is a boolean extra that selects the auth screen's first step, the same way
        // authWith does.
        assertTrue(getStarted.hasExtra("GET_STARTED"));
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, getStarted).setup().get();
        assertNotNull(shown(auth, R.id.get_started_email));
    }

    @Test
    public void ownAccountSignUpEndsOnTheHomeWithTheUserInTheDrawer() {
        // Marking the intro as already seen means the loading screen's next intent must open the
        // auth screen on its get-started step.
        PreferencesManager.setShowLetsStarted(RuntimeEnvironment.getApplication());
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, nextStarted(loading)).setup().get();

        shown(auth, R.id.get_started_email).performClick();
        ((EditText) shown(auth, R.id.signup_first_name)).setText("ana");
        ((EditText) auth.findViewById(R.id.signup_last_name)).setText("ruiz");
        // The email field only exists after the name step passes, so shown waits for it before
        // text is typed.
        auth.findViewById(R.id.signup_name_next).performClick();
        ((EditText) shown(auth, R.id.signup_email)).setText("ana.ruiz@example.com");
        auth.findViewById(R.id.signup_email_done).performClick();

        Intent home = nextStarted(auth);
        // Without setMultiStation the home is SingleMainActivity; the Facebook sign-in test
        // switches that setting and expects MainActivity.
        assertHome(SingleMainActivity.class, home, auth, "ana.ruiz@example.com");
        assertTrue(PreferencesManager.isTutorialCompleted(auth));
        // Success also stores a JWT with the user, not just the user record.
        assertNotNull(RealmManager.realmManager().getUserMeta().getJwt());
        SingleMainActivity main = Robolectric.buildActivity(SingleMainActivity.class, home).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation, so the header is already laid out after one idle. The name
        // typed as "ana" and "ruiz" must show as "Ana Ruiz".
        drawer.openDrawer(GravityCompat.START, false);
        idle(0);
        assertTrue(showsText(drawer, "Ana Ruiz"));
    }

    @Test
    public void anEmptyNameOrAnInvalidEmailIsToldAndStays() {
        AuthActivity auth = authWith("SIGN_UP");
        shown(auth, R.id.sign_up_email).performClick();
        EditText firstName = shown(auth, R.id.signup_first_name);
        ((EditText) auth.findViewById(R.id.signup_last_name)).setText("Ruiz");
        auth.findViewById(R.id.signup_name_next).performClick();
        idle(100);
        // Only the first name is empty here; the last name is filled, so the error must name the
        // missing first name.
        assertEquals(auth.getString(R.string.auth_first_name_required), firstName.getError().toString());
        // A null view proves the email step was never added while the name step failed.
        assertNull(auth.findViewById(R.id.signup_email));

        firstName.setText("Ana");
        auth.findViewById(R.id.signup_name_next).performClick();
        EditText email = shown(auth, R.id.signup_email);
        // The address has nothing after the @, so it must be rejected before any account is
        // created.
        email.setText("ana.ruiz@");
        auth.findViewById(R.id.signup_email_done).performClick();
        idle(300);
        assertEquals(auth.getString(R.string.auth_email_invalid), email.getError().toString());
        assertTrue(email.isShown());
        // Failing input must leave the user on the form: no activity started and nobody logged in.
        assertNull(shadowOf(auth).getNextStartedActivity());
        assertFalse(RealmManager.realmManager().isUserLoggedIn());
    }

    @Test
    public void signInTellsAWrongTemporaryPasswordAndStaysThenSignsInWithTheIssuedOne() {
        AuthActivity auth = authWith("LOG_IN");
        shown(auth, R.id.sign_in_email).performClick();
        ((EditText) shown(auth, R.id.request_temp_password_email)).setText("maria.garcia@example.com");
        auth.findViewById(R.id.request_temp_password_send).performClick();
        EditText password = shown(auth, R.id.enter_temp_password);
        // The backend from the test base class keeps the code issued for the address after the
        // send click, so the test reads it directly.
        String issued = backend.temporaryPasswordFor("maria.garcia@example.com");
        assertNotNull(issued);

        // Picks a six-digit code that always differs from the issued one: "111111" if the issued
        // code is "000000", otherwise "000000".
        password.setText(issued.equals("000000") ? "111111" : "000000");
        auth.findViewById(R.id.enter_temp_password_sign_in).performClick();
        String wrong = auth.getString(R.string.auth_wrong_temp_password);
        // A wrong code is reported only through a toast, so the test polls until the latest toast
        // carries that text.
        assertTrue(idleUntil(() -> wrong.equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(password.isShown());
        assertNull(shadowOf(auth).getNextStartedActivity());
        assertFalse(RealmManager.realmManager().isUserLoggedIn());

        password.setText(issued);
        auth.findViewById(R.id.enter_temp_password_sign_in).performClick();
        assertHome(SingleMainActivity.class, nextStarted(auth), auth, "maria.garcia@example.com");
    }

    @Test
    public void facebookSignUpReachesTheEmailStepWithTheAccountsEmailAndTheTypedOneEndsOnTheHome() {
        // Set before the click, so the email step is prefilled with this address. Replacing it
        // with a typed address must make the typed one the one stored.
        System.setProperty(FACEBOOK_EMAIL, "lucia.fb@example.com");
        AuthActivity auth = authWith("GET_STARTED");
        shown(auth, R.id.get_started_facebook).performClick();

        EditText email = shown(auth, R.id.signup_email);
        assertEquals("lucia.fb@example.com", email.getText().toString());
        email.setText("lucia.mendez@example.com");
        auth.findViewById(R.id.signup_email_done).performClick();
        assertHome(SingleMainActivity.class, nextStarted(auth), auth, "lucia.mendez@example.com");
    }

    @Test
    public void facebookSignInFailuresStayAndASuccessEndsOnTheHome() throws Exception {
        // Switches the home screen, so a successful sign-in must end on MainActivity instead of
        // SingleMainActivity.
        setMultiStation();
        AuthActivity auth = authWith("LOG_IN");
        View facebook = shown(auth, R.id.sign_in_facebook);

        // No Facebook account signed in: the SDK's error is only logged.
        System.setProperty(FACEBOOK_EMAIL, "");
        facebook.performClick();
        // Nothing is asserted about a toast in this case; the check is only that no screen opened.
        idle(300);
        assertNull(shadowOf(auth).getNextStartedActivity());
        // The backend refuses the account (no valid email): told with a toast.
        System.setProperty(FACEBOOK_EMAIL, "not-an-email");
        facebook.performClick();
        assertTrue(idleUntil(() -> "Failed to login through Facebook".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(auth).getNextStartedActivity());
        assertFalse(RealmManager.realmManager().isUserLoggedIn());

        System.setProperty(FACEBOOK_EMAIL, "jose.hernandez@example.com");
        facebook.performClick();
        assertHome(MainActivity.class, nextStarted(auth), auth, "jose.hernandez@example.com");
        // Checks that the account's stored data, not only its email, was saved with the user.
        assertEquals("Jose", RealmManager.realmManager().getUser().getAttributes().getFirstName());
    }

    /**
     * The extra's key is a boolean flag naming the auth screen's first step; SIGN_UP, LOG_IN and
     * GET_STARTED are used here.
     */
    private static AuthActivity authWith(String extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class).putExtra(extra, true);
        return Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
    }

    /** The view once it is shown (fragment transactions run on the looper). */
    private static <T extends View> T shown(Activity activity, int id) {
        // Asserting on idleUntil makes a view that never shows fail here, instead of as a null
        // pointer later. The view must both exist and be displayed.
        assertTrue(idleUntil(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown()));
        return activity.findViewById(id);
    }

    private static void assertHome(Class<?> home, Intent intent, Activity auth, String email) {
        assertEquals(home.getName(), intent.getComponent().getClassName());
        // With CLEAR_TASK the auth screens are dropped from the task, so Back cannot return to
        // them.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(auth.isFinishing());
        ApiResponseActivateData user = RealmManager.realmManager().getUser();
        // Compared exactly, so a typed address that replaced a prefilled one must be the address
        // that was saved.
        assertEquals(email, user.getAttributes().getEmail());
    }
}
