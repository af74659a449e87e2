/*
 * Robolectric tests of NowPlayingActivity together with RadioService. They cover the toolbar,
 * playing and pausing the stream with its notification, switching stations, a second screen
 * following the playing state, a failing stream, moving the poll socket on a station change, the
 * favourite star in aggregator mode, polls and contests pushed over the socket, the pinned DJ post
 * under the profanity filter, sharing and the wheel of actions. The @Before method saves the
 * stations, so the screen can resolve station ids through RealmManager. open builds the screen
 * from getCallingIntent, and small readers return a TextView's text, the first posted notification
 * and the resource an ImageView's drawable was created from. The backend field from AppTestCase
 * counts socket clients and starts and stops polls.
 */
package com.syrifen.syrifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.ui.activities.CircleMenuActionActivity;
import com.calteto.syrifen_kernel.ui.activities.NowPlayingActivity;
import com.calteto.syrifen_kernel.ui.customviews.CircleMenuLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/** NowPlayingActivity and RadioService: now playing, playback, polls, wheel. */
public class NowPlayingTest extends AppTestCase {

    /**
     * Prefix of the intent actions the wheel and the pinned post start. Each test appends a suffix
     * such as CHAT.
     */
    private static final String ACTION = "com.calteto.syrifen_kernel.ACTION_";
    /**
     * Titles the stream of station 101 can announce. Any of them counts, because which one is
     * current at assertion time is not fixed.
     */
    private static final List<String> PLAYLIST_101 = Arrays.asList("Banda El Mezquite - Amor de Feria",
            "Los Primos del Valle - La Carretera", "Lupita Reyes - Cielo Rojo", "Mariachi Luna - Serenata Azul");

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void storeStations() {
        // Unlike EventsTest, this fetch passes true as its last argument. Up to 100 users from
        // offset 0 are saved.
        RealmManager.realmManager().saveUsers(ApiManager.getUsers(mContext, 0, 100, "", true).blockingGet().body().getData());
    }

    private NowPlayingActivity open(String stationId, boolean isPlaying) {
        // isPlaying tells the screen whether its station is already playing.
        return Robolectric.buildActivity(NowPlayingActivity.class,
                NowPlayingActivity.getCallingIntent(mContext, stationId, isPlaying)).setup().get();
    }

    private static String text(NowPlayingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Notification notification() {
        List<Notification> all = shadowOf((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Returns null when nothing has been posted. Callers that read extras expect a
        // notification to exist.
        return all.isEmpty() ? null : all.get(0);
    }

    private static int iconOf(ImageView view) {
        // The drawable resource the view's current image was created from, which tests compare
        // with R.drawable ids to tell play from pause.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void nowPlayingShowsTheStationPlaysItsStreamWithTheTrackTitleAndPauses() {
        NowPlayingActivity activity = open("101", false);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ImageView playPause = activity.findViewById(R.id.playPauseButton);
        assertEquals(0xFFC62828, ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals("Los Angeles", toolbar.getTitle().toString());
        // The station logo loads asynchronously, so the test waits for a drawable to appear.
        assertTrue(idleUntil(() -> ((ImageView) activity.findViewById(R.id.stationLogoImageView)).getDrawable() != null));

        // The stream plays (RadioService over its Messenger) and its ICY title replaces the name.
        assertTrue(idleUntil(() -> PLAYLIST_101.contains(text(activity, R.id.trackName))));
        // The pause icon means the stream is playing.
        assertEquals(R.drawable.pause, iconOf(playPause));
        Notification playing = notification();
        assertEquals("La Mexicana 101.5 FM", playing.extras.getString(Notification.EXTRA_TITLE));
        // While playing, the notification is ongoing and names the station.
        assertTrue((playing.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        playPause.performClick();
        // Pausing swaps the icon to play once the service reports the change.
        assertTrue(idleUntil(() -> iconOf(playPause) == R.drawable.play));
        idle(1200); // the stream's next titles no longer arrive
        // Paused, the track line shows the toolbar's city name followed by the paused label.
        assertEquals("Los Angeles : Station Paused...", text(activity, R.id.trackName));
        // The notification remains but is no longer ongoing.
        assertEquals(0, notification().flags & Notification.FLAG_ONGOING_EVENT);

        // A second click resumes, and titles from the stream come back.
        playPause.performClick();
        assertTrue(idleUntil(() -> PLAYLIST_101.contains(text(activity, R.id.trackName))));
        assertEquals(R.drawable.pause, iconOf(playPause));
    }

    @Test
    public void aSecondStationSwitchesTheStream() {
        NowPlayingActivity first = open("101", false);
        assertTrue(idleUntil(() -> PLAYLIST_101.contains(text(first, R.id.trackName))));

        // Opening another station switches the service's stream. Its titles start with one of that
        // station's artists.
        NowPlayingActivity second = open("102", false);
        assertTrue(idleUntil(() -> text(second, R.id.trackName).startsWith("Los Halcones")
                || text(second, R.id.trackName).startsWith("Norteno Estrella")
                || text(second, R.id.trackName).startsWith("Rosa Anaya")));
        // The notification follows the new station, and the new screen shows pause because the
        // service is playing.
        assertEquals("La Mexicana 96.3 Houston", notification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.drawable.pause, iconOf(second.findViewById(R.id.playPauseButton)));
    }

    @Test
    public void statusLogicSyncsAPlayingScreenAndDisablesPlayOnAFailingStream() {
        NowPlayingActivity first = open("101", false);
        assertTrue(idleUntil(() -> PLAYLIST_101.contains(text(first, R.id.trackName))));
        // Opened for the station that plays (startPlayingActivity): the controls follow, no toggle.
        NowPlayingActivity synced = open("101", true);
        ImageView playPause = synced.findViewById(R.id.playPauseButton);
        assertTrue(idleUntil(() -> iconOf(playPause) == R.drawable.pause));
        // Leaves time for a stray toggle. The first screen must still show pause.
        idle(300);
        assertEquals(R.drawable.pause, iconOf(first.findViewById(R.id.playPauseButton)));

        // The host's audio output can no longer open the stream.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RealmManager.realmManager()
                .getStationById("101").getAttributes().getStream()), new IOException("unreachable"));
        // Pauses the stream, and the next click resumes it from the stream that now throws on
        // open.
        playPause.performClick();
        assertTrue(idleUntil(() -> iconOf(playPause) == R.drawable.play));
        playPause.performClick(); // RESUME
        // The failed open disables the button, and its icon stays on pause.
        assertTrue(idleUntil(() -> !playPause.isEnabled()));
        assertEquals(R.drawable.pause, iconOf(playPause));
    }

    @Test
    public void aStationChangeMovesThePollSocketAndKeepsOneBannerTimerAndNoStationOpensToo() {
        // The controller is kept so that the same screen can later be paused and resumed.
        ActivityController<NowPlayingActivity> screen = Robolectric.buildActivity(NowPlayingActivity.class,
                NowPlayingActivity.getCallingIntent(mContext, "103", false)).setup();
        NowPlayingActivity activity = screen.get();
        // The screen joins the socket room named after its station.
        assertTrue(idleUntil(() -> backend.socketClients("chat103") == 1));
        // Baseline count of timer threads before the station change.
        long timers = bannerTimers();

        activity.sendBroadcast(new Intent("station_change_action").setPackage(activity.getPackageName())
                .putExtra("updated_station_id", "101"));
        // The broadcast moves the screen's socket from the old room to the new one.
        assertTrue(idleUntil(() -> backend.socketClients("chat103") == 0 && backend.socketClients("chat101") == 1));
        // Pausing and resuming must not leave more banner timers alive than the baseline.
        screen.pause().resume();
        assertTrue(idleUntil(() -> bannerTimers() <= timers));

        // Opened with no station (a link), the screen resumes with nothing of a station to show.
        NowPlayingActivity bare = Robolectric.buildActivity(NowPlayingActivity.class).setup().get();
        // With no station in the intent, the contest view stays hidden.
        assertFalse(bare.findViewById(R.id.contest_view).isShown());
    }

    /** The live threads of java.util.Timer, one per banner timer not cancelled. */
    private static long bannerTimers() {
        // java.util.Timer names its threads "Timer-" followed by a number by default. This counts
        // every such thread in the JVM, which is why the check is against a baseline rather than
        // an exact number.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void theFavouriteStarTogglesInAggregatorModeAndIsStored() throws Exception {
        // Without the agregator toggle, the toolbar has no menu items, so there is no star.
        assertEquals(0, ((Toolbar) open("101", false).findViewById(R.id.toolbar)).getMenu().size());
        setToggle("agregator", true);
        Toolbar toolbar = open("101", false).findViewById(R.id.toolbar);

        // performIdentifierAction returns true when the favorite item was found and handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.favorite, 0));
        assertTrue(RealmManager.realmManager().getStationById("101").getAttributes().isFavorite());
        assertEquals("101", RealmManager.realmManager().getFavorites().get(0).getId());
        // A favourite station shows the filled star, and toggling again clears the flag and shows
        // the outline.
        assertEquals(R.drawable.fx_star_filled, shadowOf(toolbar.getMenu().findItem(R.id.favorite).getIcon()).getCreatedFromResId());

        toolbar.getMenu().performIdentifierAction(R.id.favorite, 0);
        assertFalse(RealmManager.realmManager().getStationById("101").getAttributes().isFavorite());
        assertEquals(R.drawable.fx_star_outline_white, shadowOf(toolbar.getMenu().findItem(R.id.favorite).getIcon()).getCreatedFromResId());
    }

    @Test
    public void aPollOrContestStartedOnTheSocketShowsAndAStopHidesIt() {
        NowPlayingActivity activity = open("103", false);
        View poll = activity.findViewById(R.id.poll_view);
        View contest = activity.findViewById(R.id.contest_view);
        assertTrue(idleUntil(() -> backend.socketClients("chat103") == 1));
        // Leaves time for the poll view to appear early, if it were going to, before asserting it
        // is hidden.
        idle(300);
        assertFalse(poll.isShown());

        backend.startPoll("chat103", 14);
        assertTrue(idleUntil(poll::isShown));
        assertEquals("Te gustan las rancheras de noche?", text(activity, R.id.poll_question));
        // A second start opens a contest, which hides the poll while it is shown.
        backend.startPoll("chat103", 23);
        assertTrue(idleUntil(contest::isShown));
        assertFalse(poll.isShown());
        assertEquals("Como se llama el show de las 9?", text(activity, R.id.contest_question));
        assertEquals("Una cena para dos en Pilsen", text(activity, R.id.contest_prize));

        // Stopping the contest brings back the poll that is still running, and stopping the poll
        // hides it too.
        backend.stopPoll("chat103", 23);
        assertTrue(idleUntil(() -> !contest.isShown() && poll.isShown()));
        backend.stopPoll("chat103", 14);
        assertTrue(idleUntil(() -> !poll.isShown()));
    }

    @Test
    public void thePinnedDjPostHonoursTheProfanityFilterAndOpensTheChat() {
        NowPlayingActivity activity = open("101", false);
        // The pinned post arrives after the screen starts, so the test waits for its layout to
        // show.
        assertTrue(idleUntil(() -> activity.findViewById(R.id.fixed_item_layout).isShown()));
        assertEquals("DJ Chuy", text(activity, R.id.fixed_chat_name));
        assertEquals("Esta noche Puro Banda va a estar de poca madre, no se lo pierdan!", text(activity, R.id.fixed_chat_message));
        activity.findViewById(R.id.fixed_item_layout).performClick();
        Intent chat = nextStarted(activity);
        assertEquals(CircleMenuActionActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ACTION + "CHAT", chat.getAction());

        // With the filter on, a new screen masks the filtered word with one asterisk per letter:
        // five letters give "*****".
        PreferencesManager.setProfanityFilter(mContext, true);
        NowPlayingActivity filtered = open("101", false);
        assertTrue(idleUntil(() -> filtered.findViewById(R.id.fixed_item_layout).isShown()));
        assertEquals("Esta noche Puro Banda va a estar de poca *****, no se lo pierdan!", text(filtered, R.id.fixed_chat_message));
    }

    @Test
    public void shareOffersTheTextWithTheShareLink() {
        NowPlayingActivity activity = open("101", false);
        activity.findViewById(R.id.share).performClick();
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text names the station and ends with LibCore's share link.
        assertEquals("Hey! I'm listening to La Mexicana 101.5 FM La Mexicana Radio. Join me "
                + LibCore.getCore().getShareLink(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void eachWheelItemOpensWhatItsCaseSays() {
        NowPlayingActivity activity = open("101", false);
        // Waits for the poll to load, because the chat item sends the poll's id.
        assertTrue(idleUntil(() -> ((TextView) activity.findViewById(R.id.poll_question)).length() > 0));
        CircleMenuLayout wheel = activity.findViewById(R.id.circularMenu);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < wheel.getChildCount(); i++) {
            // The tags are read in child order, which is the order of the wheel's items.
            tags.add((String) wheel.getChildAt(i).getTag());
        }
        assertEquals(Arrays.asList("CHAT", "CALENDAR", "PHONE", "INFO", "FACEBOOK", "TWITTER", "INSTAGRAM",
                "NEWS", "BLOG", "STREAM", "WHATSAPP", "DONATION"), tags);
        // The center button opens the wheel.
        activity.findViewById(R.id.circleMenuCenter).performClick();
        assertTrue(idleUntil(wheel::isShown));

        Intent chat = click(activity, "CHAT");
        assertEquals(ACTION + "CHAT", chat.getAction());
        // The chat item passes the current poll's id in EXTRA_POLL_ID.
        assertEquals("11", chat.getStringExtra(CircleMenuActionActivity.EXTRA_POLL_ID));
        assertEquals(ACTION + "SHOW_CALENDAR", click(activity, "CALENDAR").getAction());
        assertEquals(ACTION + "SHOW_INFO", click(activity, "INFO").getAction());
        assertEquals(ACTION + "FACEBOOK", click(activity, "FACEBOOK").getAction());
        // The Facebook item also shows a toast.
        assertEquals("Facebook", ShadowToast.getTextOfLatestToast());
        assertEquals(ACTION + "INSTAGRAM", click(activity, "INSTAGRAM").getAction());
        // checkActivities(true) makes startActivity fail when no activity resolves. The Twitter
        // item still starts an intent with its TWITTER action.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no Twitter app here
        assertEquals(ACTION + "TWITTER", click(activity, "TWITTER").getAction());
        // Turns resolution checking off again for the remaining items.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // The news and donation items start view intents whose data is the link. The blog and
        // stream items pass their links in EXTRA_LINK instead.
        assertEquals("https://www.lamexicanaradio.example/news", click(activity, "NEWS").getDataString());
        Intent blog = click(activity, "BLOG");
        assertEquals(ACTION + "LINK", blog.getAction());
        assertEquals("https://www.lamexicanaradio.example/blog", blog.getStringExtra(CircleMenuActionActivity.EXTRA_LINK));
        assertEquals("https://www.lamexicanaradio.example/live", click(activity, "STREAM").getStringExtra(CircleMenuActionActivity.EXTRA_LINK));
        assertEquals("https://api.whatsapp.com/send?phone=15550100123", click(activity, "WHATSAPP").getDataString());
        assertEquals("https://www.lamexicanaradio.example/donate", click(activity, "DONATION").getDataString());
        // Every click above took its started intent, so none is left waiting.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // The phone asks for the call permission first, then offers the call.
        wheel.findViewWithTag("PHONE").performClick();
        // Without CALL_PHONE, the phone item shows a toast and requests the permission.
        assertEquals(mContext.getString(R.string.must_grant_call_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        wheel.findViewWithTag("PHONE").performClick();
        // Once the permission is granted, the item offers the call in a dialog, and OK starts
        // ACTION_CALL to the station's number.
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(call);
        call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent dial = nextStarted(activity);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:+13235550101", dial.getDataString());
    }

    private static Intent click(NowPlayingActivity activity, String tag) {
        ((CircleMenuLayout) activity.findViewById(R.id.circularMenu)).findViewWithTag(tag).performClick();
        return nextStarted(activity);
    }
}
