/*
 * Connects MainActivity's fields and click handlers to the views of its layout through
 * ButterKnife's helpers. The constructor finds each view by id and assigns it to the activity with
 * a type check. For clickable views it installs a DebouncingOnClickListener that calls the
 * matching activity method. Each view that gets a listener is also kept in a field here, so unbind
 * can detach it. unbind clears the activity's fields and these listeners, and it can succeed only
 * once per binding.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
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

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * target is set from construction until unbind, and unbind uses null to detect a second call.
   */
  private MainActivity target;

  /**
   * The view fields hold every view that got a listener. Some, such as international_menu_item,
   * have no field on the activity, so these are the only references unbind has for removing their
   * listeners.
   */
  private View view7f0a00df;

  private View view7f0a0070;

  private View view7f0a00a4;

  private View view7f0a0080;

  private View view7f0a0229;

  private View view7f0a014d;

  private View view7f0a0038;

  private View view7f0a006d;

  private View view7f0a00ee;

  private View view7f0a0223;

  private View view7f0a0088;

  private View view7f0a00f1;

  private View view7f0a00f4;

  private View view7f0a0086;

  /**
   * Views are searched under the window's decor view, so the activity's content must already be
   * set when this runs; otherwise the required lookups fail.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // view is reused for each clickable item: it is looked up once, optionally assigned to an
    // activity field, kept for unbind, then given its listener.
    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // For a view that is both a field and a handler, the lookup and the type cast are separate
    // steps, so the untyped view can be stored for the listener while the field gets the cast
    // type.
    view = Utils.findRequiredView(source, R.id.now_playing_anim_icon, "field 'mNowPlayingIcon' and method 'nowPlayingAnimOnClick'");
    target.mNowPlayingIcon = Utils.castView(view, R.id.now_playing_anim_icon, "field 'mNowPlayingIcon'", LottieAnimationView.class);
    view7f0a00df = view;
    // The debouncing listener ignores further clicks until the one just handled has settled, so a
    // rapid double tap calls nowPlayingAnimOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nowPlayingAnimOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_settings_menu_item, "field 'mSettingsMenuItem' and method 'settingsClick'");
    // Menu items declared as plain View need no cast and are assigned directly.
    target.mSettingsMenuItem = view;
    view7f0a0070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.smarttones_wallet_menu_item, "field 'smartTonesMenuItem' and method 'walletClick'");
    target.smartTonesMenuItem = view;
    view7f0a00a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.walletClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_menu_item, "field 'mLogoutMenuItem' and method 'logoutClick'");
    target.mLogoutMenuItem = view;
    view7f0a0080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logoutClick();
      }
    });
    // Views bound with no listener are only assigned, and unbind only has to clear their fields.
    target.mSingInSignUpMenuItem = Utils.findRequiredView(source, R.id.sign_in_signup_menu_item, "field 'mSingInSignUpMenuItem'");
    target.mUserImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'mUserImage'", CircularImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mSearchText = Utils.findRequiredViewAsType(source, R.id.search_src_text, "field 'mSearchText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_search, "field 'mClearSearch' and method 'clearSearch'");
    target.mClearSearch = view;
    view7f0a0229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_search, "field 'mCancelSearch' and method 'cancelSearch'");
    target.mCancelSearch = view;
    view7f0a014d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSearch();
      }
    });
    // The checkbox and its row are separate views; only the row carries the click handler.
    target.mAutoPlayCb = Utils.findRequiredViewAsType(source, R.id.auto_play_menu_item_cb, "field 'mAutoPlayCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.auto_play_menu_item, "field 'mAutoPlayMenuItem' and method 'autoPlayClick'");
    target.mAutoPlayMenuItem = Utils.castView(view, R.id.auto_play_menu_item, "field 'mAutoPlayMenuItem'", RelativeLayout.class);
    view7f0a0038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.autoPlayClick();
      }
    });
    target.mSearchBar = Utils.findRequiredViewAsType(source, R.id.search_bar_container, "field 'mSearchBar'", RelativeLayout.class);
    // This item is bound only to a method, so the activity gets no field for it, just the
    // listener.
    view = Utils.findRequiredView(source, R.id.international_menu_item, "method 'internationalClick'");
    view7f0a006d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.internationalClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_menu_item, "method 'followClick'");
    view7f0a00ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.favorites_menu_item, "method 'favoritesClick'");
    view7f0a0223 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.favoritesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_up, "method 'signUpClick'");
    view7f0a0088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_menu_item, "method 'helpClick'");
    view7f0a00f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.helpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.get_social_menu_item, "method 'getSocialClick'");
    view7f0a00f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getSocialClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in, "method 'signInClick'");
    view7f0a0086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signInClick();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails right here instead of later on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so any later call hits the check above.
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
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
    target.mClearSearch = null;
    target.mCancelSearch = null;
    target.mAutoPlayCb = null;
    target.mAutoPlayMenuItem = null;
    target.mSearchBar = null;

    // Removing each listener detaches the anonymous listener, which holds the activity as target,
    // from its view; the stored field is then cleared as well.
    view7f0a00df.setOnClickListener(null);
    view7f0a00df = null;
    view7f0a0070.setOnClickListener(null);
    view7f0a0070 = null;
    view7f0a00a4.setOnClickListener(null);
    view7f0a00a4 = null;
    view7f0a0080.setOnClickListener(null);
    view7f0a0080 = null;
    view7f0a0229.setOnClickListener(null);
    view7f0a0229 = null;
    view7f0a014d.setOnClickListener(null);
    view7f0a014d = null;
    view7f0a0038.setOnClickListener(null);
    view7f0a0038 = null;
    view7f0a006d.setOnClickListener(null);
    view7f0a006d = null;
    view7f0a00ee.setOnClickListener(null);
    view7f0a00ee = null;
    view7f0a0223.setOnClickListener(null);
    view7f0a0223 = null;
    view7f0a0088.setOnClickListener(null);
    view7f0a0088 = null;
    view7f0a00f1.setOnClickListener(null);
    view7f0a00f1 = null;
    view7f0a00f4.setOnClickListener(null);
    view7f0a00f4 = null;
    view7f0a0086.setOnClickListener(null);
    view7f0a0086 = null;
  }
}
