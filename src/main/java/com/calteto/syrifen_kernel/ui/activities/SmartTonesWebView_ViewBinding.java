/*
 * Binds the web view, toolbar and now-playing icon of SmartTonesWebView from a source view. Taps
 * on the icon go to nowPlayingAnimOnClick through a debouncing listener. unbind, allowed once,
 * nulls those fields and detaches the listener kept in view29e6.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.calteto.syrifen_kernel.R;

public class SmartTonesWebView_ViewBinding implements Unbinder {
  private SmartTonesWebView target;

  private View view29e6;

  public SmartTonesWebView_ViewBinding(SmartTonesWebView target) {
    this(target, target.getWindow().getDecorView());
  }

  public SmartTonesWebView_ViewBinding(final SmartTonesWebView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when its id is missing or the view has another class, so the layout must
    // contain all three views.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.now_playing_anim_icon, "field 'nowPlayingIcon' and method 'nowPlayingAnimOnClick'");
    target.nowPlayingIcon = Utils.castView(view, R.id.now_playing_anim_icon, "field 'nowPlayingIcon'", LottieAnimationView.class);
    // The icon is kept here only so unbind can remove its click listener.
    view29e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nowPlayingAnimOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    SmartTonesWebView target = this.target;
    // A second unbind finds target already null and throws, because the line below clears it on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.toolbar = null;
    target.nowPlayingIcon = null;

    view29e6.setOnClickListener(null);
    view29e6 = null;
  }
}
