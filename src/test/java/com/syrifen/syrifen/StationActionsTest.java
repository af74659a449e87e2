/*
 * Checks the station action screen, CircleMenuActionActivity, for each action, and checks
 * WebViewActivity's toolbar colour and close button. Before each test, storeStations saves the
 * stations and loads station "101". The helper open then asks NavigationManager to start the
 * screen from the application context, takes the intent it started and builds the activity from
 * that intent, so each test runs against the intent the app itself sends. lastUrl reads the last
 * URL that the shadow WebView recorded.
 */
package com.syrifen.syrifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.ui.activities.CircleMenuActionActivity;
import com.calteto.syrifen_kernel.ui.activities.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Station actions (CircleMenuActionActivity) and WebViewActivity. */
public class StationActionsTest extends AppTestCase {

    /**
     * Prefix joined to short names to form the actions that NavigationManager receives.
     */
    private static final String ACTION = "com.calteto.syrifen_kernel.ACTION_";

    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Station "101", loaded before each test and passed to every NavigationManager call.
     */
    private UsersMetadata mStation;

    @Before
    public void storeStations() {
        // The same seeding as the home test, so the stations are stored before they are read.
        RealmManager.realmManager().saveUsers(ApiManager.getUsers(mContext, 0, 100, "", true).blockingGet().body().getData());
        mStation = RealmManager.realmManager().getStationById("101");
    }

    /** Opens the screen as NavigationManager starts it from a context that is not an activity. */
    private CircleMenuActionActivity open(String action, String pollId, String link) {
        // A link takes priority over a poll id; with neither, the plain calendar-screen call
        // starts the action.
        if (link != null) {
            NavigationManager.getInstance().sendToWebViewWithLink(mContext, ACTION + action, link, mStation);
        } else if (pollId != null) {
            NavigationManager.getInstance().sendToCalendarScreenWithPoll(mContext, ACTION + action, mStation, pollId);
        } else {
            NavigationManager.getInstance().sendToCalendarScreen(mContext, ACTION + action, mStation);
        }
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, so the check confirms that NavigationManager sets it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return Robolectric.buildActivity(CircleMenuActionActivity.class, intent).setup().get();
    }

    private static String lastUrl(Activity activity) {
        // getLastLoadedUrl reports the last URL given to loadUrl on the screen's WebView.
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void chatShowsTheMessagesThePinnedPostAndThePollById() {
        // The poll id "21" names the contest shown below.
        CircleMenuActionActivity chat = open("CHAT", "21", null);
        View rows = chat.findViewById(R.id.circle_action_text);
        assertEquals("La Mexicana 101.5 FM", chat.getSupportActionBar().getTitle().toString());
        assertEquals(0xFFC62828, ((ColorDrawable) chat.findViewById(R.id.toolbar).getBackground()).getColor());
        // Messages arrive asynchronously, so the test waits for the first one before checking the
        // rest.
        assertTrue(idleUntil(() -> showsText(rows, "Roberto: Saludos desde Pasadena")));
        assertTrue(showsText(rows, "Ana: Buenos dias a todos los que nos escuchan!"));
        assertTrue(showsText(rows, "Pinned · DJ Chuy: Esta noche Puro Banda va a estar de poca madre, no se lo pierdan!"));
        // The contest named by id: its poll's question, the prize and the options.
        assertTrue(idleUntil(() -> showsText(rows, "En que ano se fundo La Mexicana?\n"
                + "Prize: Dos boletos para el concierto del sabado\n• 1985\n• 1992\n• 2001")));
    }

    @Test
    public void infoEventsAndTheSocialPagesOfTheStation() {
        View info = open("SHOW_INFO", null, null).findViewById(R.id.circle_action_text);
        assertTrue(showsText(info, "La Mexicana 101.5 FM: regional mexicana las 24 horas desde Los Angeles."));
        assertTrue(showsText(info, "Phone: 13235550101"));

        CircleMenuActionActivity calendar = open("SHOW_CALENDAR", null, null);
        ViewGroup events = calendar.findViewById(R.id.events_list);
        // Events load asynchronously, and every row names the station.
        assertTrue(idleUntil(() -> events.isShown() && events.getChildCount() > 0));
        for (int i = 0; i < events.getChildCount(); i++) {
            assertEquals("La Mexicana 101.5 FM", ((TextView) events.getChildAt(i).findViewById(R.id.event_station)).getText().toString());
        }

        // Each social action loads the station's own page for that service.
        assertEquals("https://www.facebook.com/lamexicana1015fm", lastUrl(open("FACEBOOK", null, null)));
        assertEquals("https://twitter.com/lamexicana1015", lastUrl(open("TWITTER", null, null)));
        assertEquals("https://www.instagram.com/lamexicana.1015", lastUrl(open("INSTAGRAM", null, null)));
        CircleMenuActionActivity link = open("LINK", null, "https://www.lamexicanaradio.example/blog");
        assertEquals("https://www.lamexicanaradio.example/blog", lastUrl(link));
        // For LINK the WebView is visible and loads the given link.
        assertTrue(link.findViewById(R.id.webview).isShown());
    }

    @Test
    public void webViewLoadsItsLinkInTheToolbarColourAndCloseFinishes() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.getCallingIntent(mContext,
                "https://www.lamexicanaradio.example/help", "#2E7D32")).setup().get();
        assertEquals("https://www.lamexicanaradio.example/help", lastUrl(page));
        // The hex string "#2E7D32" becomes the ARGB value 0xFF2E7D32, fully opaque.
        assertEquals(0xFF2E7D32, ((ColorDrawable) page.findViewById(R.id.toolbar).getBackground()).getColor());
        page.findViewById(R.id.close).performClick();
        // The close button finishes the page.
        assertTrue(page.isFinishing());

        // No colour given (help, get social): the app's dark primary colour.
        WebViewActivity help = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.getCallingIntent(mContext, "https://www.lamexicanaradio.example/help", null)).setup().get();
        // With a null colour the toolbar falls back to colorPrimaryDark.
        assertEquals(ContextCompat.getColor(mContext, R.color.colorPrimaryDark),
                ((ColorDrawable) ((Toolbar) help.findViewById(R.id.toolbar)).getBackground()).getColor());
    }
}
