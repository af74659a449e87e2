/*
 * Shows HTML passed in the launching intent inside a WebView under a back-arrow toolbar, and
 * animates a now-playing icon from the playback callbacks of its parent activity type. onCreate
 * sets up the toolbar and WebView, loads the intent's html against a file base built from its uri,
 * and installs a client that decides for itself how each link request is handled. The
 * backButtonPressed flag is shared between the back and up handlers and that client: it is raised
 * on back or up and cleared after the next link decision. No presenter is created, and the
 * radio-service and song-info hooks do nothing.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;

import javax.inject.Inject;

public class SmartTonesWebView extends RadioInteractorActivity<BasePresenter> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.webview)
    WebView webView;

    @BindView(R.id.now_playing_anim_icon)
    LottieAnimationView nowPlayingIcon;

    @Inject
    GlobalAppToggle mGlobalAppToggle;

    private static final String LINK_URL = "LINK_URL";
    private static final String TOOLBAR_COLOR = "TOOLBAR_COLOR";
    private boolean overrideGoBack;
    private String tag = "STWebview";
    /**
     * Holds the last URL reported as finished by the page client. It starts empty, so the first
     * link request cannot match it and is always loaded normally.
     */
    private String currentUrl = "";
    /**
     * Raised by onBackPressed and onSupportNavigateUp. shouldOverrideUrlLoading reads it and
     * resets it after every decision.
     */
    private boolean backButtonPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs right after the parent's onCreate, so mGlobalAppToggle is filled in
        // before the rest of setup.
        DaggerCore.getComponent().inject(this);

        //setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);

        //setup Webview
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        String url = getIntent().getStringExtra("uri");
        String html = getIntent().getStringExtra("html");

        webView.loadDataWithBaseURL("file:///" + url, html, "text/html; charset=utf-8", "utf-8", null);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(tag, "WEBPAGE FINISHED " + url);
                currentUrl = url;
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // A new url is loaded
                // The same url without back pressed reloads the page
                // The same url with back pressed goes back
                String nextURL = request.getUrl().toString();
                Log.e(tag, "currentURL: " + currentUrl + " nextURL: " + nextURL);
                // Example with currentUrl "a.html": a request for "a.html" without back reloads
                // the page, the same request right after back or up calls onBackPressed, and a
                // request for "b.html" is loaded directly. Returning true tells the WebView not to
                // load the request itself, because each branch has already acted.
                if (currentUrl.equals(nextURL) && !backButtonPressed) {
                    view.reload();
                } else if (currentUrl.equals(nextURL) && backButtonPressed) {
                    onBackPressed();
                } else {
                    view.loadUrl(nextURL);
                }
                backButtonPressed = false;
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                overrideGoBack = true;
            }
        });
        overrideGoBack = false;

        String title = getIntent().getStringExtra("title");
        // Only a non-empty title replaces the action bar's existing title.
        if (!title.isEmpty()) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Up steps back through the WebView history while any exists, returning false so the activity
     * itself does not navigate up. The default up navigation runs only when there is no history
     * left.
     */
    @Override
    public boolean onSupportNavigateUp() {
        backButtonPressed = true;
        if (webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return super.onSupportNavigateUp();
    }

    @OnClick(R.id.now_playing_anim_icon)
    public void nowPlayingAnimOnClick() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stwebview;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onBindRadioService() {
    }

    @Override
    protected void onSongInfoUpdated(String songInfo) {
    }

    @Override
    protected void onPlaybackStarted() {
        // The icon animation follows playback: it plays on start and pauses on pause and on error.
        nowPlayingIcon.playAnimation();
    }

    @Override
    protected void onPlaybackPaused() {
        nowPlayingIcon.pauseAnimation();
    }

    /**
     * Back walks the WebView history first. The activity's default back handling runs only when
     * the page cannot go back.
     */
    @Override
    public void onBackPressed() {
        backButtonPressed = true;
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The home item is routed through onBackPressed. Every item, home or not, is reported as
     * handled by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();

        }
        return true;
    }

    @Override
    protected void onPlaybackError() {
        nowPlayingIcon.pauseAnimation();
    }
}
