/*
 * Binds NowPlayingActivity's player, station logo, circle menu, poll, contest, fixed chat item,
 * banner and ad views to its layout by id with ButterKnife's helpers. Five of these views also get
 * debounced click listeners that forward to the activity's handlers. Those five are kept in this
 * object's fields so unbind can detach them. unbind nulls every activity field set here, then
 * removes the listeners, and it throws if it is called twice.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.ui.customviews.CircleMenuLayout;
import com.calteto.syrifen_kernel.ui.customviews.LogoView;

public class NowPlayingActivity_ViewBinding implements Unbinder {
  /**
   * target is non-null only between construction and unbind.
   */
  private NowPlayingActivity target;

  /**
   * These five fields are the only views here with listeners, and they are the ones unbind
   * detaches.
   */
  private View view7f0a013f;

  private View view7f0a0140;

  private View view7f0a0117;

  private View view7f0a00d2;

  private View view7f0a004f;

  /**
   * The search root is the window's decor view, so every id below must be in the inflated content;
   * a missing one throws during construction.
   */
  public NowPlayingActivity_ViewBinding(NowPlayingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NowPlayingActivity_ViewBinding(final NowPlayingActivity target, View source) {
    this.target = target;

    // The same local view carries each clickable view from its lookup to its field, its stored
    // reference and its listener.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSchoolNameTextView = Utils.findRequiredViewAsType(source, R.id.station_school_name, "field 'mSchoolNameTextView'", TextView.class);
    // Containers bound without a type stay plain Views, so no cast check is done for them.
    target.mStationLogoContainer = Utils.findRequiredView(source, R.id.station_logo_container, "field 'mStationLogoContainer'");
    target.mLogoView = Utils.findRequiredViewAsType(source, R.id.logoView, "field 'mLogoView'", LogoView.class);
    target.mStationLogoImageView = Utils.findRequiredViewAsType(source, R.id.stationLogoImageView, "field 'mStationLogoImageView'", ImageView.class);
    target.mContainerView = Utils.findRequiredView(source, R.id.containerView, "field 'mContainerView'");
    target.mPlayerView = Utils.findRequiredView(source, R.id.playerView, "field 'mPlayerView'");
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
    target.mPlayerControlView = Utils.findRequiredView(source, R.id.playerControlView, "field 'mPlayerControlView'");
    // The play/pause button is fetched untyped, cast to ImageView for the field, and stored uncast
    // for the listener cleanup.
    view = Utils.findRequiredView(source, R.id.playPauseButton, "field 'mPlayPauseButton' and method 'onPlayPauseButtonClicked'");
    target.mPlayPauseButton = Utils.castView(view, R.id.playPauseButton, "field 'mPlayPauseButton'", ImageView.class);
    view7f0a013f = view;
    // Debouncing means a burst of taps within the same moment reaches onPlayPauseButtonClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayPauseButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'mShareButton' and method 'onShareButtonClicked'");
    target.mShareButton = Utils.castView(view, R.id.share, "field 'mShareButton'", ImageView.class);
    view7f0a0140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareButtonClicked();
      }
    });
    // The circle menu itself has no listener here; only its center view is clickable through this
    // binding.
    target.mCircleMenu = Utils.findRequiredViewAsType(source, R.id.circularMenu, "field 'mCircleMenu'", CircleMenuLayout.class);
    view = Utils.findRequiredView(source, R.id.circleMenuCenter, "field 'mCircleMenuCenter' and method 'onMenuCenterClicked'");
    target.mCircleMenuCenter = Utils.castView(view, R.id.circleMenuCenter, "field 'mCircleMenuCenter'", ImageView.class);
    view7f0a0117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuCenterClicked();
      }
    });
    target.mPositionView = Utils.findRequiredView(source, R.id.positionView, "field 'mPositionView'");
    target.mPollView = Utils.findRequiredView(source, R.id.poll_view, "field 'mPollView'");
    target.mPollQuestion = Utils.findRequiredViewAsType(source, R.id.poll_question, "field 'mPollQuestion'", TextView.class);
    target.mTrackName = Utils.findRequiredViewAsType(source, R.id.trackName, "field 'mTrackName'", TextView.class);
    target.mContestView = Utils.findRequiredView(source, R.id.contest_view, "field 'mContestView'");
    target.mContestPrize = Utils.findRequiredViewAsType(source, R.id.contest_prize, "field 'mContestPrize'", TextView.class);
    target.mContestQuestion = Utils.findRequiredViewAsType(source, R.id.contest_question, "field 'mContestQuestion'", TextView.class);
    target.mEnterToWinTextView = Utils.findRequiredViewAsType(source, R.id.enter_to_win, "field 'mEnterToWinTextView'", TextView.class);
    // The whole fixed item layout is the click target for djPostClicked, while its image and texts
    // below are only assigned.
    view = Utils.findRequiredView(source, R.id.fixed_item_layout, "field 'mFixedItemLayout' and method 'djPostClicked'");
    target.mFixedItemLayout = view;
    view7f0a00d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.djPostClicked();
      }
    });
    target.mFixedChatImageView = Utils.findRequiredViewAsType(source, R.id.fixed_chat_image, "field 'mFixedChatImageView'", ImageView.class);
    target.mFixedChatNameTextView = Utils.findRequiredViewAsType(source, R.id.fixed_chat_name, "field 'mFixedChatNameTextView'", TextView.class);
    target.mFixedChatMessageTextView = Utils.findRequiredViewAsType(source, R.id.fixed_chat_message, "field 'mFixedChatMessageTextView'", TextView.class);
    target.mBannersPager = Utils.findRequiredViewAsType(source, R.id.banner_pager, "field 'mBannersPager'", ViewPager.class);
    target.ads = Utils.findRequiredViewAsType(source, R.id.ads, "field 'ads'", FrameLayout.class);
    // The close view is bound only to closeClick; the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.close, "method 'closeClick'");
    view7f0a004f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClick();
      }
    });
  }

  @Override
  public void unbind() {
    NowPlayingActivity target = this.target;
    // A repeated unbind throws instead of running into already cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every activity field set in the constructor is cleared here, including those with no
    // listener.
    target.mToolbar = null;
    target.mSchoolNameTextView = null;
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
    target.mFixedItemLayout = null;
    target.mFixedChatImageView = null;
    target.mFixedChatNameTextView = null;
    target.mFixedChatMessageTextView = null;
    target.mBannersPager = null;
    target.ads = null;

    // Detaching the listeners stops the views from referring back to the activity through them.
    view7f0a013f.setOnClickListener(null);
    view7f0a013f = null;
    view7f0a0140.setOnClickListener(null);
    view7f0a0140 = null;
    view7f0a0117.setOnClickListener(null);
    view7f0a0117 = null;
    view7f0a00d2.setOnClickListener(null);
    view7f0a00d2 = null;
    view7f0a004f.setOnClickListener(null);
    view7f0a004f = null;
  }
}
