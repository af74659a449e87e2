/*
 * Robolectric tests of the multi-station home (MainActivity): station tabs and search, the drawer
 * items, a deep link, the station-change broadcast and auto-play of the primary station. They also
 * cover sign-in and logout in both home activities, and the settings screen's profanity filter and
 * primary-station picker with the home-screen shortcut it leads to. The @Before method switches to
 * multi-station mode, and some tests later set the singleStation toggle. Station lists are read
 * from a UserListFragment's ListView, the current tab page is found through the ViewPager's
 * fragment tag, and playback is detected from the application's broadcast history. Login state is
 * checked both locally through RealmManager and at the backend through the JWT that signIn
 * returns.
 */
package com.syrifen.syrifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.radio_service.RadioService;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.ui.activities.AuthActivity;
import com.calteto.syrifen_kernel.ui.activities.ChoosePrimaryStationActivity;
import com.calteto.syrifen_kernel.ui.activities.MainActivity;
import com.calteto.syrifen_kernel.ui.activities.NowPlayingActivity;
import com.calteto.syrifen_kernel.ui.activities.SettingsActivity;
import com.calteto.syrifen_kernel.ui.activities.SingleMainActivity;
import com.calteto.syrifen_kernel.ui.fragments.UserListFragment;
import com.calteto.syrifen_kernel.ui.fragments.tabs.RadioInteractorFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The multi-station home (MainActivity), choosing the primary station,
 * logout from both homes and the settings screen.
 */
public class MultiStationHomeTest extends AppTestCase {

    @Before
    public void multiStation() throws Exception {
        setMultiStation();
    }

    @Test
    public void homeListsTheGroupsStationsSearchNarrowsByNameAndATapOpensNowPlaying() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The group's first tab lists four stations, and a station outside the group is not among
        // them.
        assertTrue(idleUntil(() -> names(currentPage(home)).size() == 4));
        assertFalse(names(currentPage(home)).contains("Rock del Norte 99.9"));
        assertTrue(showsText(home.findViewById(R.id.tabLayout), "Stations"));

        // search_src_text is the text field of the SearchView. Focusing it puts a UserListFragment
        // in fragment_container, which searchList returns.
        EditText search = home.findViewById(R.id.search_src_text);
        search.requestFocus();
        assertTrue(idleUntil(() -> names(searchList(home)).size() == 4));
        // The lowercase query matches a name spelled with a capital letter, so the narrowing
        // ignores case.
        search.setText("houston");
        assertTrue(idleUntil(() -> names(searchList(home)).equals(List.of("La Mexicana 96.3 Houston"))));

        ListView list = searchList(home).getView().findViewById(R.id.user_list);
        // The row view, position 0 and id 0 stand in for a user's tap on the only result.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = nextStarted(home);
        assertEquals(NowPlayingActivity.class.getName(), next.getComponent().getClassName());
        // NowPlayingActivity receives the tapped station's id in the ARG_STATION extra.
        assertEquals("102", next.getStringExtra("com.calteto.syrifen_kernel.ARG_STATION"));
    }

    @Test
    public void drawerTabsDeepLinkStationChangeAndAutoPlayOfThePrimaryStation() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lamexicana://open?func=browse"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        // The link's func=browse query selects the page at index 2.
        assertTrue(idleUntil(() -> pager(home).getCurrentItem() == 2));

        openDrawer(home);
        home.findViewById(R.id.international_menu_item).performClick();
        assertTrue(idleUntil(() -> names(currentPage(home)).equals(List.of("La Mexicana Internacional"))));
        UsersMetadata houston = RealmManager.realmManager().getStationById("102");
        // Marks one station as a favorite before the favorites item is tapped, so that page must
        // list exactly that station.
        RealmManager.realmManager().setFavorite(home, houston, true);
        home.findViewById(R.id.favorites_menu_item).performClick();
        assertTrue(idleUntil(() -> names(currentPage(home)).equals(List.of("La Mexicana 96.3 Houston"))));

        // The station-change broadcast makes the station the one the now-playing icon opens.
        home.sendBroadcast(new Intent("station_change_action").setPackage(home.getPackageName())
                .putExtra("updated_station_id", "103"));
        // Lets the registered receiver handle the broadcast before the icon is clicked.
        idle(50);
        home.findViewById(R.id.now_playing_anim_icon).performClick();
        assertEquals("103", nextStarted(home).getStringExtra("com.calteto.syrifen_kernel.ARG_STATION"));

        // Launched from the loading screen with auto-play on, the primary station plays.
        PreferencesManager.getSharedPreferences(home).edit()
                .putBoolean("auto_play", true).putString("primary_station", "102").apply();
        // Launched with FROM_LOADING_SCREEN and with the auto_play preference on, the home starts
        // the station saved as primary_station.
        MainActivity launched = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.FROM_LOADING_SCREEN, true)).setup().get();
        // playing() looks for a playback-started broadcast that carries this station id.
        assertTrue(idleUntil(() -> playing("102")));
        assertEquals(View.VISIBLE, launched.findViewById(R.id.now_playing_anim_icon).getVisibility());
    }

    @Test
    public void logoutAsksThenSignsOutLocallyAndAtTheBackendInBothHomes() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        openDrawer(home);
        // When signed out, the drawer shows the sign-in entry and hides logout.
        assertTrue(home.findViewById(R.id.sign_in_signup_menu_item).isShown());
        assertFalse(home.findViewById(R.id.logout_menu_item).isShown());
        home.findViewById(R.id.sign_in).performClick();
        assertEquals(AuthActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        // The home built before sign-in does not show the new user, so a fresh activity is built
        // after it.
        String jwt = signIn("Maria", "Lopez");
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        openDrawer(home);
        assertTrue(showsText(home.findViewById(R.id.nav_view), "Maria Lopez"));
        assertTrue(home.findViewById(R.id.account_settings_menu_item).isShown());
        assertFalse(home.findViewById(R.id.sign_in_signup_menu_item).isShown());
        // confirmLogout checks the dialog, the backend logout and the drawer reset for this JWT.
        confirmLogout(home, jwt);

        // The same logout flow is then repeated in the single-station home, with a second account.
        setToggle("singleStation", true);
        jwt = signIn("Maria", "Ruiz");
        SingleMainActivity single = Robolectric.buildActivity(SingleMainActivity.class).setup().get();
        openDrawer(single);
        assertTrue(showsText(single.findViewById(R.id.nav_view), "Maria Ruiz"));
        confirmLogout(single, jwt);
    }

    @Test
    public void settingsSwitchTheFilterAndPickThePrimaryStationWhichTheHomeOffersAsAShortcut() throws Exception {
        signIn("Maria", "Lopez");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        openDrawer(home);
        home.findViewById(R.id.account_settings_menu_item).performClick();
        // The settings screen is built from the intent the drawer item started.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, nextStarted(home)).setup().get();
        // The profanity filter starts off, and the switch turns it on in preferences.
        assertFalse(PreferencesManager.isProfanityFilterSet(settings));
        settings.findViewById(R.id.profanity_filter_switch).performClick();
        assertTrue(PreferencesManager.isProfanityFilterSet(settings));

        settings.findViewById(R.id.choose_primary_station).performClick();
        // The choose button starts a MainActivity in picking mode. It is built from that started
        // intent.
        MainActivity picker = Robolectric.buildActivity(MainActivity.class, nextStarted(settings)).setup().get();
        assertTrue(idleUntil(() -> names(searchList(picker)).size() == 4));
        ListView list = searchList(picker).getView().findViewById(R.id.user_list);
        // In the picker, a row's chat control is hidden.
        assertFalse(list.getChildAt(2).findViewById(R.id.station_chat).isShown());
        list.performItemClick(list.getChildAt(2), 2, 0);
        idle(50);
        // Picking the third row shows that station's name in the confirm view.
        assertTrue(showsText(picker.findViewById(R.id.fragment_container), "La Mexicana 1480 AM"));
        picker.findViewById(R.id.primary_station_confirm).performClick();
        // Confirming saves the picked station's id as primary_station and finishes the picker.
        assertEquals("103", PreferencesManager.getSharedPreferences(picker).getString("primary_station", null));
        assertTrue(picker.isFinishing());

        // The intent the picker started on finishing builds a new home, which offers to pin the
        // primary station.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, nextStarted(picker)).setup().get();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        androidx.appcompat.app.AlertDialog offer = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(showsText(offer.getWindow().getDecorView(), "Add La Mexicana 1480 AM to your home screen?"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting pins a shortcut, and its intent opens the primary station through ARG_STATION.
        assertTrue(idleUntil(() -> !restarted.getSystemService(ShortcutManager.class).getPinnedShortcuts().isEmpty()));
        ShortcutInfo pinned = restarted.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals("103", pinned.getIntent().getStringExtra("com.calteto.syrifen_kernel.ARG_STATION"));

        // The older picker screen picks the same way; a single-station app has nothing to choose.
        ChoosePrimaryStationActivity older = Robolectric.buildActivity(ChoosePrimaryStationActivity.class).setup().get();
        // The older picker lists the same four stations.
        assertTrue(idleUntil(() -> names(searchList(older)).size() == 4));
        ListView olderList = searchList(older).getView().findViewById(R.id.user_list);
        olderList.performItemClick(olderList.getChildAt(0), 0, 0);
        idle(50);
        // After a pick, the older picker shows its confirm control.
        assertNotNull(older.findViewById(R.id.primary_station_confirm));
        setToggle("singleStation", true);
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // In single-station mode the settings screen hides the primary-station chooser.
        assertFalse(settings.findViewById(R.id.choose_primary_station).isShown());
    }

    private void confirmLogout(FragmentActivity home, String jwt) {
        home.findViewById(R.id.logout_menu_item).performClick();
        // Logout first asks for confirmation. The user stays logged in while the dialog is open.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(RealmManager.realmManager().isUserLoggedIn());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming signs out at the backend for this JWT, which happens off the main thread,
        // hence the wait.
        assertTrue(idleUntil(() -> backend.isLoggedOut(jwt)));
        // After that, the local user is cleared and the drawer returns to its signed-out items
        // without a user name.
        assertFalse(RealmManager.realmManager().isUserLoggedIn());
        assertTrue(home.findViewById(R.id.sign_in_signup_menu_item).isShown());
        assertFalse(home.findViewById(R.id.logout_menu_item).isShown());
        assertFalse(home.findViewById(R.id.user_name).isShown());
    }

    /** Signs up a new account (first.last@example.com) and stores it as the app's user; its JWT. */
    private static String signIn(String first, String last) {
        // The email is built from the two names and lowercased, so each pair of names gives a new
        // account.
        ApiResponseActivate account = ApiManager.signUp(RuntimeEnvironment.getApplication(), first, last,
                (first + "." + last + "@example.com").toLowerCase()).blockingGet().body();
        // Saving the account and its metadata is what makes RealmManager report a logged-in user.
        RealmManager.realmManager().saveUser(account.getData(), account.getMeta());
        return account.getMeta().getJwt();
    }

    private boolean playing(String stationId) {
        // Scans every broadcast the application has sent so far, so a start sent by any activity
        // earlier in the test also counts.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // A match needs both the playback-started action and the given station id in the
            // STATION_ID extra.
            if (RadioInteractorFragment.ACTION_PLAYBACK_STARTED.equals(intent.getAction())
                    && stationId.equals(intent.getStringExtra(RadioService.STATION_ID))) {
                return true;
            }
        }
        return false;
    }

    private static void openDrawer(FragmentActivity home) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        idle(50);
    }

    private static ViewPager pager(FragmentActivity home) {
        return home.findViewById(R.id.tabs_view_pager);
    }

    /** The tab page the home shows. */
    private static Fragment currentPage(FragmentActivity home) {
        // The tabs fragment is the one in fragment_container, and its pages are its child
        // fragments.
        Fragment tabs = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Looks up the page by the "android:switcher:<pager id>:<position>" tag that
        // FragmentPagerAdapter gives its pages. The result is null if that page has not been
        // created.
        return tabs.getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.tabs_view_pager + ":" + pager(home).getCurrentItem());
    }

    private static Fragment searchList(FragmentActivity home) {
        Fragment search = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Returns null while another fragment is shown. names turns null into an empty list, so
        // idleUntil keeps waiting.
        return search instanceof UserListFragment ? search : null;
    }

    /** The station names a station list shows. */
    private static List<String> names(Fragment list) {
        List<String> names = new ArrayList<>();
        // An absent fragment or view gives an empty list rather than an exception, which lets the
        // waits poll before the list exists.
        if (list != null && list.getView() != null) {
            ListView view = list.getView().findViewById(R.id.user_list);
            for (int i = 0; i < view.getCount(); i++) {
                // Each adapter item is a UsersMetadata, and its attributes carry the station name
                // that is shown.
                names.add(((UsersMetadata) view.getItemAtPosition(i)).getAttributes().getStationName());
            }
        }
        return names;
    }
}
