/*
 * Shows a searchable station list so the user can pick a station, then replaces the list with a
 * confirmation screen for it. Focusing the search field shows the search fragment and keeps a
 * reference to it. Each text change passes the query to that fragment while it is attached. Back
 * and the home arrow both finish the activity.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.navigation.NavigationView;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.R2;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.ui.fragments.PrimaryStationConfirmationFragment;
import com.calteto.syrifen_kernel.ui.fragments.UserListFragment;
import com.calteto.syrifen_kernel.ui.fragments.tabs.TabsFragment;
import com.calteto.syrifen_kernel.ui.presenters.MainActivityPresenter;

public class ChoosePrimaryStationActivity extends BaseActivity<MainActivityPresenter>
        implements UserListFragment.FragmentInteractionListener {

  @BindView(R2.id.menu_logout)
  View logoutMenuItem;
  @BindView(R2.id.menu_settings)
  View settingsMenuItem;
  @BindView(R2.id.menu_signIn_signUp)
  View singInSignUpMenuItem;
  @BindView(R2.id.view_smart_tones_menu)
  View smartTonesMenuItem;
  @BindView(R2.id.user_image)
  CircularImageView userImage;
  @BindView(R2.id.user_name)
  TextView userName;
  @BindView(R2.id.drawer_layout)
  DrawerLayout drawer;
  @BindView(R2.id.toolbar)
  Toolbar toolbar;
  @BindView(R2.id.search_text)
  EditText searchText;
  @BindView(R2.id.clear_search)
  View clearSeach;
  @BindView(R2.id.navigation_view)
  NavigationView navigationView;
  @BindView(R2.id.cancel_search)
  View cancelSearch;

  /**
   * Stays null until the search field first gets focus, so text typed before that is not searched.
   */
  private UserListFragment searchFragment;

  @BindView(R2.id.now_playing_anim_icon)
  LottieAnimationView nowPlayingIcon;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Uses the same layout that getLayoutId returns.
    setContentView(R.layout.activity_main);
    nowPlayingIcon = findViewById(R.id.now_playing_anim_icon);
    nowPlayingIcon.setVisibility(View.GONE);
    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayShowTitleEnabled(false);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeAsUpIndicator(R.drawable.fx_back_arrow_bar);
    }

    RelativeLayout search = findViewById(R.id.search_bar_container);
    cancelSearch = findViewById(R.id.cancel_search);
    // The back key never pops this back stack entry, because onBackPressed finishes the activity.
    getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.fragment_container, UserListFragment.getInstanceTabsFragment(TabsFragment.StationType.SEARCH, true))
            .addToBackStack(null)
            .commitAllowingStateLoss();
    // searchText and clearSeach are not looked up in onCreate; handleSearch needs the view binding
    // to have filled them.
    handleSearch();


  }

  private void handleSearch() {
    mFragmentManager = getSupportFragmentManager();
    searchText.setOnFocusChangeListener((v, hasFocus) -> {
      if (hasFocus){
        // Every time focus returns, the search fragment is shown again and the reference is
        // replaced. Losing focus does not hide cancelSearch.
        searchFragment = NavigationManager.getInstance().showSearchFragment(mFragmentManager,true);
        cancelSearch.setVisibility(View.VISIBLE);
      }
    });

    searchText.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The clear button shows only while the field has text.
        if (s.toString().isEmpty()){
          clearSeach.setVisibility(View.GONE);
        }else{
          clearSeach.setVisibility(View.VISIBLE);
        }

        // Searches run only while the fragment is attached; once it has been replaced or removed,
        // typing does nothing.
        if (searchFragment != null && searchFragment.isAdded()){
          searchFragment.executeSearch(s.toString());
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }
    });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_main;
  }

  @Override
  protected MainActivityPresenter createPresenter() {
    return MainActivityPresenter.getInstance();
  }

  @Override
  public void play(UsersMetadata station) {
    Log.d("TAG", "play");
    // The confirmation screen replaces the list without a back stack entry; the station is
    // identified only by its id.
    getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.fragment_container, PrimaryStationConfirmationFragment.newInstance(station.getId()))
            .commitAllowingStateLoss();
  }

  /**
   * Only logs.
   */
  @Override
  public void onListItemIconClicked(UsersMetadata station) {
    Log.d("TAG", "onListItemIconClicked");
  }

  /**
   * Only logs.
   */
  @Override
  public void sendToPromotionUrl() {
    Log.d("TAG", "sendToPromotionUrl");
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The home arrow goes through onBackPressed, which finishes the activity.
    switch (item.getItemId()){
      case android.R.id.home:
        onBackPressed();
    }
    return true;
  }

  @Override
  public void onBackPressed() {
    // Finishes without calling super, so fragment back stack entries are never popped by back.
    finish();
  }

}
