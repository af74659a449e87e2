/*
 * Starts LoadingActivity under Robolectric against a local test backend and checks where the start
 * leads. On first launch it goes to the tutorial, and to AuthActivity with GET_STARTED once only
 * the get-started flag is set. After the tutorial it goes to SingleMainActivity, or to
 * MainActivity in multi-station mode. It also checks the error dialog when the backend is down and
 * the push-token refresh for a stored user.
 */
package com.syrifen.syrifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.ui.activities.AuthActivity;
import com.calteto.syrifen_kernel.ui.activities.LoadingActivity;
import com.calteto.syrifen_kernel.ui.activities.MainActivity;
import com.calteto.syrifen_kernel.ui.activities.SingleMainActivity;
import com.calteto.syrifen_kernel.ui.activities.TutorialActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app start (SyriFenApplication and LoadingActivity). */
public class AppStartTest extends AppTestCase {

    /**
     * The app's own preferences, the ones PreferencesManager writes, read here to check auto_play.
     */
    private final SharedPreferences mPreferences =
            PreferencesManager.getSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void firstLaunchLoadsAndStoresTheGroupsStationsThenOpensTheTutorial() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        // nextStarted runs the main looper for up to 10 s, so the station load on other threads
        // finishes before the route is checked.
        Intent next = nextStarted(loading);
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());
        List<UsersMetadata> stations = RealmManager.realmManager().getStations();
        assertEquals(4, stations.size());
        for (UsersMetadata station : stations) {
            assertEquals("lamexicana", station.getAttributes().getStationGroup());
        }
        assertEquals("101", RealmManager.realmManager().getUserMetaData().getId());
        // The default false makes a missing key fail, so this proves the first launch turned auto
        // play on.
        assertTrue(mPreferences.getBoolean("auto_play", false));
    }

    @Test
    public void routesByTheTutorialAndGetStartedFlags() {
        // Only the get-started flag is set, so the tutorial still counts as not done.
        PreferencesManager.setShowLetsStarted(RuntimeEnvironment.getApplication());
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = nextStarted(loading);
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("GET_STARTED"));

        // With the tutorial also done and no setMultiStation call, the start leads to the
        // single-station home.
        PreferencesManager.setCompletedTutorial(RuntimeEnvironment.getApplication());
        loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(SingleMainActivity.class.getName(), nextStarted(loading).getComponent().getClassName());
    }

    @Test
    public void anUnreachableBackendShowsTheErrorDialog() {
        // Stopping the backend before the activity is built makes the start's load fail.
        backend.stop();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing was started and nothing was stored.
        assertNull(org.robolectric.Shadows.shadowOf(loading).getNextStartedActivity());
        assertTrue(RealmManager.realmManager().getStations().isEmpty());

        // Its OK button, or cancelling it, ends the start.
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(loading.isFinishing());
        // A second start checks the cancel path; it waits for a dialog other than the first one.
        LoadingActivity again = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != dialog));
        ShadowDialog.getLatestDialog().cancel();
        idle(0);
        assertTrue(again.isFinishing());
    }

    @Test
    public void multiStationModeRoutesAfterTwoSecondsWithoutLoading() throws Exception {
        // The toggles are set before the activity is built, so its start sees multi-station mode.
        setMultiStation();
        PreferencesManager.setCompletedTutorial(RuntimeEnvironment.getApplication());
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        Intent next = nextStarted(loading);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(MainActivity.FROM_LOADING_SCREEN, false));
        // Still empty, which shows that the start loaded no stations.
        assertTrue(RealmManager.realmManager().getStations().isEmpty());
    }

    @Test
    public void aStoredUsersPushTokenIsRefreshedAtTheBackend() {
        // Signs up at the backend and saves the account, so the start finds a stored user.
        ApiResponseActivate account = ApiManager.signUp(RuntimeEnvironment.getApplication(),
                "Maria", "Lopez", "maria.lopez@example.com").blockingGet().body();
        RealmManager.realmManager().saveUser(account.getData(), account.getMeta());
        Robolectric.buildActivity(LoadingActivity.class).setup();

        // The refresh is sent off the main thread, so the test waits until the backend has
        // recorded a registration.
        assertTrue(idleUntil(() -> !backend.pushRegistrations().isEmpty()));
        Map<String, String> refresh = backend.pushRegistrations().get(0);
        assertEquals("refresh", refresh.get("kind"));
        assertEquals(account.getData().getAttributes().getUsername(), refresh.get("username"));
        assertNotNull(refresh.get("token"));
    }
}
