/*
 * Connects a HomeFragment to its inflated layout. The constructor looks up twenty-one views by
 * resource id, casts those with a declared type, and assigns them to the fragment's fields. Three
 * of them, the play/pause, share and circle-menu-centre buttons, also get debounced click
 * listeners that call the fragment's handlers, and are kept here for unbind. unbind nulls every
 * fragment field, removes the three listeners and may run only once per instance.
 */
package com.calteto.syrifen_kernel.ui.fragments.tabs;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.ui.customviews.CircleMenuLayout;
import com.calteto.syrifen_kernel.ui.customviews.LogoView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; a null value means the bindings were already released.
   */
  private HomeFragment target;

  /**
   * The three views below duplicate fragment fields so unbind can still clear their listeners
   * after the fragment's fields are nulled.
   */
  private View playPauseButtonView;

  private View shareButtonView;

  private View circleMenuCenterView;

  /**
   * Lookups run in layout order; the first missing id throws, naming the field in its message, and
   * leaves the fragment partly bound.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mStationLogoContainer = Utils.findRequiredView(source, R.id.station_logo_container, "field 'mStationLogoContainer'");
    // findRequiredViewAsType both finds the view and casts it, so a layout that declares another
    // class for this id fails here, not later in the fragment.
    target.mLogoView = Utils.findRequiredViewAsType(source, R.id.logoView, "field 'mLogoView'", LogoView.class);
    target.mStationLogoImageView = Utils.findRequiredViewAsType(source, R.id.stationLogoImageView, "field 'mStationLogoImageView'", ImageView.class);
    target.mContainerView = Utils.findRequiredView(source, R.id.containerView, "field 'mContainerView'");
    target.mPlayerView = Utils.findRequiredView(source, R.id.playerView, "field 'mPlayerView'");
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
    target.mPlayerControlView = Utils.findRequiredView(source, R.id.playerControlView, "field 'mPlayerControlView'");
    // Found once as a View, cast to ImageView for mPlayPauseButton, and kept unchanged for the
    // listener and for unbind.
    view = Utils.findRequiredView(source, R.id.playPauseButton, "field 'mPlayPauseButton' and method 'onPlayPauseButtonClicked'");
    target.mPlayPauseButton = Utils.castView(view, R.id.playPauseButton, "field 'mPlayPauseButton'", ImageView.class);
    playPauseButtonView = view;
    // Debounced so a quick double tap sends a single onPlayPauseButtonClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayPauseButtonClicked();
      }
    });
    // Same pattern as the play/pause button: one lookup serves the mShareButton field, the share
    // listener and unbind.
    view = Utils.findRequiredView(source, R.id.share, "field 'mShareButton' and method 'onShareButtonClicked'");
    target.mShareButton = Utils.castView(view, R.id.share, "field 'mShareButton'", ImageView.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareButtonClicked();
      }
    });
    // mCircleMenu is bound without a listener; only its centre image below receives clicks here.
    target.mCircleMenu = Utils.findRequiredViewAsType(source, R.id.circularMenu, "field 'mCircleMenu'", CircleMenuLayout.class);
    view = Utils.findRequiredView(source, R.id.circleMenuCenter, "field 'mCircleMenuCenter' and method 'onMenuCenterClicked'");
    target.mCircleMenuCenter = Utils.castView(view, R.id.circleMenuCenter, "field 'mCircleMenuCenter'", ImageView.class);
    circleMenuCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuCenterClicked();
      }
    });
    // The remaining views are fields only and get no listener, so unbind just nulls them.
    target.mPositionView = Utils.findRequiredView(source, R.id.positionView, "field 'mPositionView'");
    target.mPollView = Utils.findRequiredView(source, R.id.poll_view, "field 'mPollView'");
    target.mPollQuestion = Utils.findRequiredViewAsType(source, R.id.poll_question, "field 'mPollQuestion'", TextView.class);
    target.mTrackName = Utils.findRequiredViewAsType(source, R.id.trackName, "field 'mTrackName'", TextView.class);
    target.mContestView = Utils.findRequiredView(source, R.id.contest_view, "field 'mContestView'");
    target.mContestPrize = Utils.findRequiredViewAsType(source, R.id.contest_prize, "field 'mContestPrize'", TextView.class);
    target.mContestQuestion = Utils.findRequiredViewAsType(source, R.id.contest_question, "field 'mContestQuestion'", TextView.class);
    target.mEnterToWinTextView = Utils.findRequiredViewAsType(source, R.id.enter_to_win, "field 'mEnterToWinTextView'", TextView.class);
    target.mBannersPager = Utils.findRequiredViewAsType(source, R.id.banner_pager, "field 'mBannersPager'", ViewPager.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Rejects a second unbind before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the same order they were bound, so the fragment keeps no references to
    // destroyed views.
    target.mStationLogoContainer = null;
    target.mLogoView = null;
    target.mStationLogoImageView = null;
    target.mContainerView = null;
    target.mPlayerView = null;
    target.mSeekBar = null;
    target.mPlayerControlView = null;
    target.mPlayPauseButton = null;
    target.mShareButton = null;
    target.mCircleMenu = null;
    target.mCircleMenuCenter = null;
    target.mPositionView = null;
    target.mPollView = null;
    target.mPollQuestion = null;
    target.mTrackName = null;
    target.mContestView = null;
    target.mContestPrize = null;
    target.mContestQuestion = null;
    target.mEnterToWinTextView = null;
    target.mBannersPager = null;
    target.adView = null;

    // Listeners are detached and the local references nulled after the fragment fields are
    // cleared.
    playPauseButtonView.setOnClickListener(null);
    playPauseButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    circleMenuCenterView.setOnClickListener(null);
    circleMenuCenterView = null;
  }
}
