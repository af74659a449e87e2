/*
 * Opens a web page in a WebView under a toolbar whose color comes from the launching intent, with
 * a close control that acts like back. Callers build the intent with getCallingIntent, which
 * stores the link and color under the same keys that handleIntent reads back. onCreate first reads
 * the extras and tints the toolbar and status bar, then installs the toolbar and configures and
 * loads the WebView. loadWebView depends on url having already been set by handleIntent.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.webview)
    WebView webView;

    /**
     * The link read from the LINK_URL extra in handleIntent; loadWebView loads it once.
     */
    private String url;

    private static final String LINK_URL = "LINK_URL";
    private static final String TOOLBAR_COLOR = "TOOLBAR_COLOR";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        loadWebView();
    }

    private void handleIntent() {
        url = getIntent().getStringExtra(LINK_URL);
        // colorPrimaryDark is the fallback. parseColor throws for a null or unparseable extra, the
        // exception is caught, and color keeps this default; a value such as "#336699" would
        // replace it.
        int color = ContextCompat.getColor(this, R.color.colorPrimaryDark);
        try {
            color = Color.parseColor(getIntent().getStringExtra(TOOLBAR_COLOR));
        } catch (Exception e) {
            //color stays the same
            e.printStackTrace();
        }
        toolbar.setBackgroundColor(color);
        // The status bar gets the value getDarkVariant derives from the same toolbar color.
        changeStatusBarColor(getDarkVariant(color));
    }

    /**
     * The clicked view is ignored, so the close control behaves exactly like the back key.
     */
    @OnClick(R.id.close)
    public void agreed(View view) {
        onBackPressed();
    }

    private void loadWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.enableSmoothTransition();
        // Pinch zoom stays on through the built-in controls while the on-screen zoom buttons are
        // hidden.
        webSettings.setDisplayZoomControls(false); //hides the +/- zoom buttons
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);

        // These setters exist only from API 16 (Jelly Bean). Scripts in file pages may not reach
        // other origins or other files, while content provider URLs stay readable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowContentAccess(true);
        }

        webView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps clicked links loading inside this WebView rather than in
        // another app.
        webView.setWebViewClient(new WebViewClient());

        webView.loadUrl(url);
    }

    /**
     * Pairs with handleIntent through the LINK_URL and TOOLBAR_COLOR keys. A null or malformed
     * toolbarColor is tolerated, and the activity then keeps its default color.
     */
    public static Intent getCallingIntent(Context context, String linkUrl, String toolbarColor) {
        Intent starter = new Intent(context, WebViewActivity.class);
        starter.putExtra(LINK_URL, linkUrl);
        starter.putExtra(TOOLBAR_COLOR, toolbarColor);
        return starter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
