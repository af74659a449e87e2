/*
 * Connects SingleMainActivity to its layout. The constructor looks up each required view by id
 * under a source view, stores most of them in the activity's fields, and attaches debouncing click
 * listeners that pass taps on to the activity's handler methods. Every view that gets a listener
 * is also kept in a private field here, so that unbind can later detach every listener and null
 * the activity's view fields. Construction must come before unbind, and unbind may run only once
 * per instance.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.navigation.NavigationView;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.calteto.syrifen_kernel.R;

public class SingleMainActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in. unbind sets this to null, and that null is also how a second
   * unbind call detects that the bindings were already cleared.
   */
  private SingleMainActivity target;

  /**
   * Each View field from here down holds one view that received a click listener. It is kept only
   * so unbind can detach that listener; views bound without a click handler get no such field.
   */
  private View view29e6;

  private View viewe118;

  private View viewe10a;

  private View viewe105;

  private View view772;

  private View view7fc;

  private View viewd01;

  private View viewf96;

  private View view8f7;

  private View view133;

  /**
   * Uses the window's decor view as the root of every lookup. Every id must therefore already be
   * present in the activity's inflated view tree when this constructor runs.
   */
  public SingleMainActivity_ViewBinding(SingleMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SingleMainActivity_ViewBinding(final SingleMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws instead of returning null when the id is missing or the view
    // has another class. The quoted text only names the field in that failure message.
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // For views that are both stored and clicked, the plain lookup comes first and castView checks
    // the type separately. This keeps the untyped View available so it can also be saved in
    // view29e6 for later listener removal.
    view = Utils.findRequiredView(source, R.id.now_playing_anim_icon, "field 'mNowPlayingIcon' and method 'nowPlayingAnimOnClick'");
    target.mNowPlayingIcon = Utils.castView(view, R.id.now_playing_anim_icon, "field 'mNowPlayingIcon'", LottieAnimationView.class);
    view29e6 = view;
    // The debouncing listener ignores a tap that arrives before it has re-enabled itself, so a
    // rapid double tap on the icon runs nowPlayingAnimOnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nowPlayingAnimOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_settings_menu_item, "field 'mSettingsMenuItem' and method 'settingsClick'");
    target.mSettingsMenuItem = view;
    viewe118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.smarttones_wallet_menu_item, "field 'smartTonesMenuItem' and method 'walletClick'");
    target.smartTonesMenuItem = view;
    viewe10a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.walletClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_menu_item, "field 'mLogoutMenuItem' and method 'logoutClick'");
    target.mLogoutMenuItem = view;
    viewe105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logoutClick();
      }
    });
    // This item, the user image and name, the search field, the auto-play item, the toggle switch,
    // the title and the search bar are stored without listeners, so unbind only nulls them.
    target.mSingInSignUpMenuItem = Utils.findRequiredView(source, R.id.sign_in_signup_menu_item, "field 'mSingInSignUpMenuItem'");
    target.mUserImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'mUserImage'", CircularImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mSearchText = Utils.findRequiredViewAsType(source, R.id.search_src_text, "field 'mSearchText'", EditText.class);
    target.mAutoPlayMenuItem = Utils.findRequiredViewAsType(source, R.id.auto_play_menu_item, "field 'mAutoPlayMenuItem'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.accessibility_toggle_layout, "field 'mAccessibilityToggleLayout' and method 'accessibilityToggleClicked'");
    target.mAccessibilityToggleLayout = Utils.castView(view, R.id.accessibility_toggle_layout, "field 'mAccessibilityToggleLayout'", RelativeLayout.class);
    view772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accessibilityToggleClicked();
      }
    });
    target.mAccessibilityToggle = Utils.findRequiredViewAsType(source, R.id.accessibility_toggle, "field 'mAccessibilityToggle'", Switch.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mSearchBar = Utils.findRequiredViewAsType(source, R.id.search_bar_container, "field 'mSearchBar'", RelativeLayout.class);
    // From here on, views are bound only for their clicks. The activity holds no field for them,
    // so the private copies in this class are the only references kept to them here.
    view = Utils.findRequiredView(source, R.id.sign_in, "method 'signInClick'");
    view7fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signInClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_search, "method 'clearSearch'");
    viewd01 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_up, "method 'signUpClick'");
    viewf96 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_menu_item, "method 'helpClick'");
    view8f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.helpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_menu_item, "method 'followClick'");
    view133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followClick();
      }
    });
  }

  /**
   * Copies target to a local before clearing the field, so the rest of the method can still reach
   * the activity. A second call finds the field null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    SingleMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationView = null;
    target.mDrawer = null;
    target.mToolbar = null;
    target.mNowPlayingIcon = null;
    target.mSettingsMenuItem = null;
    target.smartTonesMenuItem = null;
    target.mLogoutMenuItem = null;
    target.mSingInSignUpMenuItem = null;
    target.mUserImage = null;
    target.mUserName = null;
    target.mSearchText = null;
    target.mAutoPlayMenuItem = null;
    target.mAccessibilityToggleLayout = null;
    target.mAccessibilityToggle = null;
    target.mTextTitle = null;
    target.mSearchBar = null;

    // Detaching each listener releases the anonymous class that captured target, so these views no
    // longer keep the activity reachable. Each field is then nulled as well.
    view29e6.setOnClickListener(null);
    view29e6 = null;
    viewe118.setOnClickListener(null);
    viewe118 = null;
    viewe10a.setOnClickListener(null);
    viewe10a = null;
    viewe105.setOnClickListener(null);
    viewe105 = null;
    view772.setOnClickListener(null);
    view772 = null;
    view7fc.setOnClickListener(null);
    view7fc = null;
    viewd01.setOnClickListener(null);
    viewd01 = null;
    viewf96.setOnClickListener(null);
    viewf96 = null;
    view8f7.setOnClickListener(null);
    view8f7 = null;
    view133.setOnClickListener(null);
    view133 = null;
  }
}
