/*
 * Drives the single-station home screen end to end under Robolectric. Each test seeds the station
 * store through openHome, builds SingleMainActivity, then moves the main looper forward and polls
 * with idleUntil while it checks views, started intents and the test backend. The helpers follow
 * one pattern: click fires a view's click and then idles the looper, and assertAction checks that
 * a started intent targets CircleMenuActionActivity with the prefixed action and station "101".
 * The tests cover the stream player, the action wheel and its phone permission flow, the contest
 * and poll cards fed by the API and the socket, the browse grid, the accessible layout and the
 * smart tones wallet.
 */
package com.syrifen.syrifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.ui.activities.BrowseEventsActivity;
import com.calteto.syrifen_kernel.ui.activities.CircleMenuActionActivity;
import com.calteto.syrifen_kernel.ui.activities.SingleMainActivity;
import com.calteto.syrifen_kernel.ui.activities.SmartTonesWebView;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The single-station home and its tabs, the Home tab and smart tones among them. */
public class SingleStationHomeTest extends AppTestCase {

    /**
     * One hour in milliseconds, used both as the media player's preparation time and as the looper
     * advance that lets that preparation finish.
     */
    private static final int HOUR = 3600000;
    /**
     * Prefix joined to short names such as "SHOW_INFO" or "CHAT" to form the full intent action
     * that assertAction compares.
     */
    private static final String ACTION = "com.calteto.syrifen_kernel.ACTION_";
    /**
     * Titles the stream may report once it plays; the tests only check that the shown title is one
     * of these, not which one.
     */
    private static final List<String> PLAYLIST = Arrays.asList("Banda El Mezquite - Amor de Feria",
            "Los Primos del Valle - La Carretera", "Lupita Reyes - Cielo Rojo", "Mariachi Luna - Serenata Azul");
    /**
     * Application context used for string lookups and for the API call that seeds the stations.
     */
    private final Context mApp = RuntimeEnvironment.getApplication();

    private SingleMainActivity openHome() {
        // The user has answered the notifications prompt the Home tab asks on a first start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Stores the stations from the first page of up to 100 users before the activity is built,
        // so the home can read station "101" when it starts; blockingGet makes the call finish
        // first.
        RealmManager.realmManager().saveUsers(ApiManager.getUsers(mApp, 0, 100, "", true).blockingGet().body().getData());
        // setup takes the activity through create, start and resume, so the returned home is
        // already laid out.
        return Robolectric.buildActivity(SingleMainActivity.class).setup().get();
    }

    /**
     * Runs every main-looper task due within the given span and moves the looper's clock by that
     * amount; this is how animations and the stream's preparation are made to finish.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Accepts either an Activity or a View, so the same helpers work on the home and on the root
     * of the accessible layout.
     */
    private static View find(Object root, int id) {
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }

    /**
     * Throws ClassCastException if the id does not name a TextView, which fails the test at that
     * point.
     */
    private static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    /** Clicks a bound view and lets ButterKnife's debouncer take the next click. */
    private static void click(Object root, int id) {
        // performClick returns true only when a click listener ran, so the assertion fails on a
        // view with no handler.
        assertTrue(find(root, id).performClick());
        idle(0);
    }

    /**
     * A null extra name means the intent must carry no checked extra, and value must then be null
     * too; for example assertAction(intent, "CHAT", EXTRA_POLL_ID, "11") needs the action
     * ACTION_CHAT, station "101" and poll id "11".
     */
    private static void assertAction(Intent intent, String action, String extra, String value) {
        assertEquals(CircleMenuActionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ACTION + action, intent.getAction());
        assertEquals("101", intent.getStringExtra("com.calteto.syrifen_kernel.EXTRA_STATION_ID"));
        assertEquals(value, extra == null ? null : intent.getStringExtra(extra));
    }

    /** Checks the app asked for the call permission, and answers as the system's dialog does. */
    private static void answerCallPermission(Activity activity, boolean grant) {
        answerPermission(activity, Manifest.permission.CALL_PHONE, grant);
    }

    @Test
    public void homeOpensOnTheHomeTabWithTheStationAndPlaysItsStream() {
        // The stream takes an hour of the looper's time to prepare (setup runs the logo ring's
        // animation, which moves that clock by a minute).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(-1, HOUR));
        // The media info provider must be set before the home is built, because setup starts
        // preparing the stream.
        SingleMainActivity home = openHome();

        assertEquals(View.VISIBLE, home.findViewById(R.id.text_title).getVisibility());
        // The toolbar takes the station's colour; the chat screen in StationActionsTest checks the
        // same value.
        assertEquals(0xFFC62828, ((ColorDrawable) home.findViewById(R.id.toolbar).getBackground()).getColor());
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        // Three tabs: index 1 is browse and index 2 is the smart tones wallet, as later tests
        // select them.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText());
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals("Los Angeles : La Mexicana 101.5 FM", text(home, R.id.trackName));
        assertTrue(((ViewGroup) home.findViewById(R.id.circularMenu)).getChildCount() > 0);
        AudioManager audio = (AudioManager) home.getSystemService(Context.AUDIO_SERVICE);
        // The volume bar starts at the current music stream volume.
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), ((SeekBar) home.findViewById(R.id.seekBar)).getProgress());
        ViewPager banners = home.findViewById(R.id.banner_pager);
        assertTrue(banners.isShown());
        // The banner pager holds two pages and moves to the second by itself once the looper runs.
        assertEquals(2, banners.getAdapter().getCount());
        assertTrue(idleUntil(() -> banners.getCurrentItem() == 1));
        // Starting the home registers a push entry for station "101" with the backend.
        assertTrue(idleUntil(() -> backend.pushRegistrations().stream().anyMatch(push ->
                "push".equals(push.get("kind")) && "101".equals(push.get("stationId")))));

        // Until the hour has passed the player is still preparing; after it the track name
        // switches from the station line to a playlist title.
        advance(HOUR);
        assertTrue(idleUntil(() -> PLAYLIST.contains(text(home, R.id.trackName))));
        click(home, R.id.playPauseButton);
        // Pausing swaps the title for the station's paused text.
        assertTrue(idleUntil(() -> "Los Angeles : Station Paused...".equals(text(home, R.id.trackName))));
        click(home, R.id.playPauseButton);
        // After resuming, the test gives the player another hour before expecting a title again.
        advance(HOUR);
        assertTrue(idleUntil(() -> PLAYLIST.contains(text(home, R.id.trackName))));
    }

    @Test
    public void theWheelOpensAndItsItemsActShareOffersTheLinkAndADeepLinkActs() throws Exception {
        // The toggle must be set before the home is built; the test later taps the wheel's
        // RADIO_CHART item.
        setToggle("radioEnabled", true);
        SingleMainActivity home = openHome();
        ViewGroup wheel = home.findViewById(R.id.circularMenu);
        // Waiting for the contest card makes sure the station data has loaded before the wheel is
        // used.
        assertTrue(idleUntil(() -> home.findViewById(R.id.contest_view).isShown()));

        click(home, R.id.circleMenuCenter);
        // 600 ms lets the wheel's opening animation end; the share button stays hidden while the
        // wheel is open.
        advance(600);
        assertEquals(View.VISIBLE, wheel.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.share).getVisibility());

        // Pairs of a wheel tag and the action suffix it sends; these three items carry no extra.
        String[][] actions = {{"INFO", "SHOW_INFO"}, {"CALENDAR", "SHOW_CALENDAR"}, {"FACEBOOK", "FACEBOOK"}};
        for (String[] item : actions) {
            assertTrue(wheel.findViewWithTag(item[0]).performClick());
            assertAction(nextStarted(home), item[1], null, null);
        }
        wheel.findViewWithTag("CHAT").performClick();
        // CHAT passes the id of the open poll, here "11".
        assertAction(nextStarted(home), "CHAT", CircleMenuActionActivity.EXTRA_POLL_ID, "11");
        wheel.findViewWithTag("BLOG").performClick();
        // BLOG and STREAM share the LINK action and differ only in the link extra.
        assertAction(nextStarted(home), "LINK", CircleMenuActionActivity.EXTRA_LINK, mApp.getString(R.string.blog_link));
        wheel.findViewWithTag("STREAM").performClick();
        assertAction(nextStarted(home), "LINK", CircleMenuActionActivity.EXTRA_LINK, mApp.getString(R.string.stream_link));
        wheel.findViewWithTag("NEWS").performClick();
        // NEWS and RADIO_CHART do not open CircleMenuActionActivity; they start an intent whose
        // data is the URL.
        assertEquals(mApp.getString(R.string.news_link), nextStarted(home).getDataString());
        wheel.findViewWithTag("RADIO_CHART").performClick();
        assertEquals("https://www.songlist.example/", nextStarted(home).getDataString());

        // The phone asks for the permission (after a rationale when one is due), then offers the call.
        wheel.findViewWithTag("PHONE").performClick();
        idle(0);
        // With no rationale due, the first tap shows a toast and asks for the permission straight
        // away; denying it shows "Permission denied".
        assertEquals(mApp.getString(R.string.must_grant_call_permission), ShadowToast.getTextOfLatestToast());
        answerCallPermission(home, false);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        // Once a rationale is due, the next tap shows a dialog first, and its positive button
        // leads to the permission request.
        shadowOf(mApp.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        wheel.findViewWithTag("PHONE").performClick();
        idle(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        answerCallPermission(home, true);
        // After the grant, a dialog offers the station's phone number.
        assertTrue(showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "13235550101"));
        ShadowDialog.getLatestDialog().dismiss();

        click(home, R.id.circleMenuCenter);
        advance(600);
        // Closing the wheel leaves it INVISIBLE, not GONE, and brings back the share button.
        assertEquals(View.INVISIBLE, wheel.getVisibility());
        click(home, R.id.share);
        // Share starts a chooser; the wrapped intent holds the text, which ends with the core's
        // share link.
        Intent share = nextStarted(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(LibCore.getCore().getShareLink()));

        // A deep link reaches this home, which runs its action.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lamexicana://open?func=info"));
        // The lamexicana scheme resolves to this activity, so a deep link builds a new home.
        assertEquals(SingleMainActivity.class.getName(), mApp.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        SingleMainActivity linked = Robolectric.buildActivity(SingleMainActivity.class, link).setup().get();
        // func=info runs the same SHOW_INFO action as the wheel's INFO item.
        assertAction(nextStarted(linked), "SHOW_INFO", null, null);
    }

    @Test
    public void contestAndPollCardsFollowTheApiAndTheSocket() {
        SingleMainActivity home = openHome();
        assertTrue(idleUntil(() -> home.findViewById(R.id.contest_view).isShown()));
        // The open contest shows first and hides the poll card.
        assertEquals("Dos boletos para el concierto del sabado", text(home, R.id.contest_prize));
        assertFalse(home.findViewById(R.id.poll_view).isShown());
        // The backend events below only reach the home once it has joined the chat101 socket.
        assertTrue(idleUntil(() -> backend.socketClients("chat101") > 0));

        // Stopping 21, the contest's id, swaps the contest card for the poll card, which shows the
        // question of poll 11.
        backend.stopPoll("chat101", 21);
        assertTrue(idleUntil(() -> home.findViewById(R.id.poll_view).isShown()));
        assertFalse(home.findViewById(R.id.contest_view).isShown());
        assertEquals("Cual es tu banda favorita?", text(home, R.id.poll_question));
        // Starting poll 12 replaces the shown question.
        backend.startPoll("chat101", 12);
        assertTrue(idleUntil(() -> "Que quieres escuchar ahora?".equals(text(home, R.id.poll_question))));
        home.findViewById(R.id.poll_view).performClick();
        // Tapping the card opens chat for the poll now shown, "12".
        assertAction(nextStarted(home), "CHAT", CircleMenuActionActivity.EXTRA_POLL_ID, "12");
        // Stopping the shown poll hides the card.
        backend.stopPoll("chat101", 12);
        assertTrue(idleUntil(() -> !home.findViewById(R.id.poll_view).isShown()));
    }

    @Test
    public void closedContestsAndPollsStayHidden() {
        // Ids stored before start mark contest 21 and poll 12 as closed.
        PreferencesManager.getSharedPreferences(mApp).edit()
                .putStringSet("com.syrifen.CLOSED_CONTESTS", new HashSet<>(Arrays.asList("21")))
                .putStringSet("com.syrifen.CLOSE_POLLS", new HashSet<>(Arrays.asList("12"))).apply();
        SingleMainActivity home = openHome();
        // An open contest would hide the poll card.
        assertTrue(idleUntil(() -> home.findViewById(R.id.poll_view).isShown()));
        assertFalse(home.findViewById(R.id.contest_view).isShown());
        assertTrue(idleUntil(() -> backend.socketClients("chat101") > 0));

        // Starting closed poll 12 leaves the question unchanged, and stopping 11 hides the card;
        // the final check shows that poll 12's question never replaced poll 11's.
        backend.startPoll("chat101", 12);
        backend.stopPoll("chat101", 11);
        assertTrue(idleUntil(() -> !home.findViewById(R.id.poll_view).isShown()));
        assertEquals("Cual es tu banda favorita?", text(home, R.id.poll_question));
    }

    @Test
    public void browseShowsTheGenresByPriorityTwoPerRowTheLastAloneAndOpensAGenre() {
        SingleMainActivity home = openHome();
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(1).select();
        ViewGroup browse = home.findViewById(R.id.browse_layout);
        // Seven genres in pairs need four rows.
        assertTrue(idleUntil(() -> browse.getChildCount() == 4));
        String[] genres = {"Regional Mexican", "Banda", "Norteno", "Ranchera", "Latin Pop", "News & Talk", "Cumbia"};
        for (int i = 0; i < genres.length; i++) {
            // Genre i sits in row i / 2 at column i % 2; for example i = 6 (Cumbia) lands alone in
            // row 3, position 0.
            ViewGroup row = (ViewGroup) browse.getChildAt(i / 2);
            assertEquals(i < 6 ? 2 : 1, row.getChildCount());
            assertEquals(genres[i], text(row.getChildAt(i % 2), R.id.genre_textview));
        }

        ((ViewGroup) browse.getChildAt(0)).getChildAt(0).performClick();
        Intent events = nextStarted(home);
        assertEquals(BrowseEventsActivity.class.getName(), events.getComponent().getClassName());
        // The genre extra carries the key "regional" and the title carries the display name shown
        // in the action bar.
        assertEquals("regional", events.getStringExtra("genre"));
        assertEquals("Regional Mexican", events.getStringExtra("title"));
        BrowseEventsActivity screen = Robolectric.buildActivity(BrowseEventsActivity.class, events).setup().get();
        assertEquals("Regional Mexican", screen.getSupportActionBar().getTitle());
    }

    @Test
    public void theAccessibilitySwitchSwapsInTheAccessibleHomeWhoseButtonsAct() {
        SingleMainActivity home = openHome();
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        click(home, R.id.accessibility_toggle_layout);
        // The switch is stored under "accessibility preference".
        assertTrue(PreferencesManager.getSharedPreferences(home).getBoolean("accessibility preference", false));
        idle(0);
        // The wheel leaves the view tree; the accessible layout's root is reached through a button
        // that only that layout has.
        assertNull(home.findViewById(R.id.circularMenu));
        View acc = home.findViewById(R.id.call_button_acc).getRootView();
        assertTrue(idleUntil(() -> find(acc, R.id.contest_view).isShown()));

        click(acc, R.id.info_button_acc);
        assertAction(nextStarted(home), "SHOW_INFO", null, null);
        click(acc, R.id.calendar_button_acc);
        assertAction(nextStarted(home), "SHOW_CALENDAR", null, null);
        click(acc, R.id.chat_button_acc);
        // Unlike the wheel's CHAT, this chat button sends no poll id.
        assertAction(nextStarted(home), "CHAT", null, null);

        AudioManager audio = (AudioManager) home.getSystemService(Context.AUDIO_SERVICE);
        // Each volume button moves the music stream by one step: 5 goes to 6, then two decreases
        // give 4.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        click(acc, R.id.increase_volume_button);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        click(acc, R.id.decrease_volume_button);
        click(acc, R.id.decrease_volume_button);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        click(acc, R.id.call_button_acc);
        // With the permission granted, the call dialog opens.
        answerCallPermission(home, true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        View play = home.findViewById(R.id.playPauseButton);
        // The play button's description reads "Pause" while the stream plays and "Play" once it is
        // paused.
        assertTrue(idleUntil(() -> "Pause".contentEquals(play.getContentDescription())));
        click(acc, R.id.playPauseButton);
        assertTrue(idleUntil(() -> "Play".contentEquals(play.getContentDescription())));

        click(home, R.id.accessibility_toggle_layout);
        idle(0);
        // Switching back restores the wheel and removes the accessible buttons.
        assertNull(home.findViewById(R.id.call_button_acc));
        assertNotNull(home.findViewById(R.id.circularMenu));
    }

    @Test
    public void theWalletListsTheSmartTonesAndOpensOneWhoseBackClosesIt() {
        SingleMainActivity home = openHome();
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The wallet menu item selects the third tab.
        click(home, R.id.smarttones_wallet_menu_item);
        assertEquals(2, ((TabLayout) home.findViewById(R.id.tabLayout)).getSelectedTabPosition());
        ListView list = home.findViewById(R.id.smart_tones_list);
        // The list fills asynchronously with the station's two tones.
        assertTrue(idleUntil(() -> list.getCount() == 2));
        assertEquals("Cupon Taqueria El Sol", list.getItemAtPosition(0));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent tone = nextStarted(home);
        assertEquals(SmartTonesWebView.class.getName(), tone.getComponent().getClassName());
        assertEquals("smarttones/101/t1", tone.getStringExtra("uri"));
        assertEquals("Cupon Taqueria El Sol", tone.getStringExtra("title"));
        SmartTonesWebView page = Robolectric.buildActivity(SmartTonesWebView.class, tone).setup().get();
        assertEquals("Cupon Taqueria El Sol", page.getSupportActionBar().getTitle());
        WebView web = page.findViewById(R.id.webview);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals("file:///smarttones/101/t1", loaded.baseUrl);
        assertTrue(loaded.data.contains("Taqueria El Sol"));
        // With history, back moves the WebView back and the screen stays open.
        shadowOf(web).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web).setCanGoBack(false);
        // Without history, the home button finishes the screen.
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
    }
}
