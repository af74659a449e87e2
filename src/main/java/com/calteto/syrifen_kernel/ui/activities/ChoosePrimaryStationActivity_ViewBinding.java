package com.calteto.syrifen_kernel.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.navigation.NavigationView;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.calteto.syrifen_kernel.R;

/**
 * Binds ChoosePrimaryStationActivity's fields to the views of activity_main. The annotations name
 * other ids than the layout holds; the layout's ids are bound here. No click handlers.
 */
public class ChoosePrimaryStationActivity_ViewBinding implements Unbinder {
  private ChoosePrimaryStationActivity target;

  public ChoosePrimaryStationActivity_ViewBinding(ChoosePrimaryStationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChoosePrimaryStationActivity_ViewBinding(ChoosePrimaryStationActivity target, View source) {
    this.target = target;

    target.logoutMenuItem = Utils.findRequiredView(source, R.id.logout_menu_item, "field 'logoutMenuItem'");
    target.settingsMenuItem = Utils.findRequiredView(source, R.id.account_settings_menu_item, "field 'settingsMenuItem'");
    target.singInSignUpMenuItem = Utils.findRequiredView(source, R.id.sign_in_signup_menu_item, "field 'singInSignUpMenuItem'");
    target.smartTonesMenuItem = Utils.findRequiredView(source, R.id.smarttones_wallet_menu_item, "field 'smartTonesMenuItem'");
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", CircularImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_src_text, "field 'searchText'", EditText.class);
    target.clearSeach = Utils.findRequiredView(source, R.id.clear_search, "field 'clearSeach'");
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.cancelSearch = Utils.findRequiredView(source, R.id.cancel_search, "field 'cancelSearch'");
    target.nowPlayingIcon = Utils.findRequiredViewAsType(source, R.id.now_playing_anim_icon, "field 'nowPlayingIcon'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    ChoosePrimaryStationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoutMenuItem = null;
    target.settingsMenuItem = null;
    target.singInSignUpMenuItem = null;
    target.smartTonesMenuItem = null;
    target.userImage = null;
    target.userName = null;
    target.drawer = null;
    target.toolbar = null;
    target.searchText = null;
    target.clearSeach = null;
    target.navigationView = null;
    target.cancelSearch = null;
    target.nowPlayingIcon = null;
  }
}
