/*
 * Shows one station action, chosen by the intent's action string, for the station whose id
 * getCallingIntentWithIconClick puts in the extras. onCreate loads the station from RealmManager
 * and colours the toolbar and status bar with its theme. It then fills one area: the fragment
 * container with the station's events, the scrolling text rows for chat or details, or the WebView
 * for a page. Chat content comes from two independent API calls, and each appends rows on the main
 * thread as its response arrives.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum;
import com.calteto.syrifen_kernel.model.Attributes;
import com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseLastPinMessage;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.ui.fragments.event.EventsFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * A station action, from the wheel, a deep link or the pinned post: the station's chat (its
 * messages, and the poll or contest named by EXTRA_POLL_ID), its details, its events, its
 * Facebook / Twitter / Instagram page or the link in EXTRA_LINK. The events' details and reminder
 * flow are BrowseEventsActivity's, which this extends.
 */
@SuppressLint("CheckResult")
public class CircleMenuActionActivity extends BrowseEventsActivity {

    /**
     * Matched against the string form of each poll's numeric id, so "42" selects the poll with id
     * 42.
     */
    public static final String EXTRA_POLL_ID = "com.calteto.syrifen_kernel.EXTRA_POLL_ID";
    public static final String EXTRA_LINK = "com.calteto.syrifen_kernel.EXTRA_LINK";
    /**
     * Private, so only getCallingIntentWithIconClick sets it; onCreate needs it to name a station
     * that RealmManager holds.
     */
    private static final String EXTRA_STATION_ID = "com.calteto.syrifen_kernel.EXTRA_STATION_ID";

    private static final String ACTION_CHAT = "com.calteto.syrifen_kernel.ACTION_CHAT";
    private static final String ACTION_SHOW_INFO = "com.calteto.syrifen_kernel.ACTION_SHOW_INFO";
    private static final String ACTION_SHOW_CALENDAR = "com.calteto.syrifen_kernel.ACTION_SHOW_CALENDAR";
    private static final String ACTION_FACEBOOK = "com.calteto.syrifen_kernel.ACTION_FACEBOOK";
    private static final String ACTION_TWITTER = "com.calteto.syrifen_kernel.ACTION_TWITTER";
    private static final String ACTION_INSTAGRAM = "com.calteto.syrifen_kernel.ACTION_INSTAGRAM";
    private static final String ACTION_LINK = "com.calteto.syrifen_kernel.ACTION_LINK";

    private static final String TAG = "CircleMenuAction";

    /**
     * Rows appear on screen in the order addRow is called.
     */
    private LinearLayout mTextRows;

    /**
     * action must be one of the ACTION_* strings for onCreate to show anything.
     */
    public static Intent getCallingIntentWithIconClick(Context context, String action, String stationId) {
        Intent intent = new Intent(context, CircleMenuActionActivity.class);
        intent.setAction(action);
        intent.putExtra(EXTRA_STATION_ID, stationId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity's onCreate sets the content view from getLayoutId() and binds it, so the
        // lookups below find this layout's views.
        super.onCreate(savedInstanceState);
        String stationId = getIntent().getStringExtra(EXTRA_STATION_ID);
        // The station must already be stored, since its attributes are read without a null check.
        UsersMetadata station = RealmManager.realmManager().getStationById(stationId);
        Attributes attr = station.getAttributes();

        // The theme must be a colour that parseColor accepts, such as "#1E88E5"; anything else
        // throws IllegalArgumentException.
        int color = Color.parseColor(attr.getStationTheme());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(color);
        // The status bar gets the theme at 80 percent brightness: an HSV value of 0.9 becomes
        // 0.72.
        changeStatusBarColor(getDarkVariant(color));
        getSupportActionBar().setTitle(attr.getStationName());

        mTextRows = findViewById(R.id.circle_action_text);
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, pages and the links in them load inside this WebView instead
        // of being handed to another app.
        webView.setWebViewClient(new WebViewClient());

        // BrowseEventsActivity has put its genre's events into the container: the calendar
        // replaces them with the station's, the other actions drop them.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().remove(eventsFragment);
        // A null action makes this String switch throw NullPointerException. An unknown action
        // shows nothing but still drops the events.
        switch (getIntent().getAction()) {
            case ACTION_SHOW_CALENDAR:
                // Reassigns the inherited field, so later uses of eventsFragment reach the
                // station's list rather than the removed genre list.
                eventsFragment = EventsFragment.newInstanceFromStation(stationId);
                transaction.add(R.id.fragment_container, eventsFragment);
                findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
                break;
            case ACTION_CHAT:
                showChat(attr.getStationChatId(), getIntent().getStringExtra(EXTRA_POLL_ID));
                break;
            case ACTION_SHOW_INFO:
                findViewById(R.id.circle_action_scroll).setVisibility(View.VISIBLE);
                addRow(attr.getStationName());
                addRow(attr.getStationSchool());
                addRow(attr.getDescription());
                addRow(getString(R.string.label_phone, attr.getStationPhone()));
                break;
            case ACTION_FACEBOOK:
                load(webView, "https://www.facebook.com/" + attr.getFacebook().getUsername());
                break;
            case ACTION_TWITTER:
                load(webView, "https://twitter.com/" + attr.getTwitter().getUsername());
                break;
            case ACTION_INSTAGRAM:
                load(webView, "https://www.instagram.com/" + attr.getInstagram().getUsername());
                break;
            case ACTION_LINK:
                load(webView, getIntent().getStringExtra(EXTRA_LINK));
                break;
        }
        // Committed whatever the action, so the genre events are removed even when nothing is
        // added. Allowing state loss lets the commit go through even after state has been saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle_menu_action;
    }

    /**
     * The poll or contest (when pollId is set) comes first, then the messages, the pinned one
     * marked, with the profanity filter's choice of text.
     */
    private void showChat(String chatId, String pollId) {
        findViewById(R.id.circle_action_scroll).setVisibility(View.VISIBLE);
        // Added before either request starts, so the poll stays above the messages whichever
        // response arrives first. It stays hidden unless a poll matches.
        TextView pollRow = addRow(null);
        pollRow.setVisibility(View.GONE);
        if (pollId != null) {
            // ApiManager's calls run on an io thread, so results move to the main thread before
            // they touch views.
            ApiManager.getPolls(this, chatId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // An unsuccessful response leaves the poll row hidden; a request error is
                        // only logged.
                        if (!response.isSuccessful()) return;
                        for (Datum poll : response.body().getData()) {
                            // If several polls carry the id, the last one's text wins.
                            if (pollId.equals(String.valueOf(poll.getId()))) {
                                pollRow.setText(describe(poll));
                                pollRow.setVisibility(View.VISIBLE);
                            }
                        }
                    }, e -> Log.w(TAG, "getPolls", e));
        }
        ApiManager.getMessages(this, chatId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!response.isSuccessful()) return;
                    // Read once per response, so every row of one load uses the same choice.
                    boolean filter = PreferencesManager.isProfanityFilterSet(this);
                    for (ApiResponseLastPinMessage message : response.body().getData()) {
                        String text = message.getUser().getName() + ": "
                                + (filter ? message.getSanitizedText() : message.getText());
                        // A pinned message keeps its place in the list and is only wrapped in the
                        // label_pinned_post format.
                        addRow(message.isPinned() ? getString(R.string.label_pinned_post, text) : text);
                    }
                }, e -> Log.w(TAG, "getMessages", e));
    }

    /**
     * Question (a contest's is its poll's), prize and options.
     */
    private String describe(Datum poll) {
        // For a contest, the title and options come from its related poll, but the prize still
        // comes from the contest itself.
        Datum question = "contest".equals(poll.getType()) ? poll.getRelations().getPoll().getData() : poll;
        StringBuilder text = new StringBuilder(question.getAttributes().getTitle());
        if (poll.getAttributes().getPrize() != null) {
            text.append('\n').append(getString(R.string.label_prize, poll.getAttributes().getPrize()));
        }
        // Options are listed only when hasQuestions is true; otherwise the text ends after the
        // title or the prize line.
        if (question.getAttributes().hasQuestions()) {
            for (String option : question.getAttributes().getOptions()) {
                text.append("\n• ").append(option);
            }
        }
        return text.toString();
    }

    private TextView addRow(String text) {
        TextView row = new TextView(this);
        row.setText(text);
        // setTextSize uses sp by default while setPadding takes pixels, so the 24 below each row
        // does not scale with the font setting.
        row.setTextSize(16);
        row.setPadding(0, 0, 0, 24);
        mTextRows.addView(row);
        return row;
    }

    private void load(WebView webView, String url) {
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }
}
