/*
 * Connects an AccHomeFragment to its inflated layout. The constructor looks up each required view
 * by resource id and stores eight of them in the fragment's fields. It also attaches debounced
 * click listeners that forward taps on seven buttons to the fragment's handler methods, keeping
 * those button views in this object's own fields. unbind reverses all of this and may run only
 * once per instance.
 */
package com.calteto.syrifen_kernel.ui.fragments.tabs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calteto.syrifen_kernel.R;

public class AccHomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind clears it and uses null as the sign that the
   * bindings were already released.
   */
  private AccHomeFragment target;

  /**
   * Each button view below is kept only so unbind can remove its click listener.
   */
  private View playPauseButtonView;

  private View callButtonView;

  private View calendarButtonView;

  private View infoButtonView;

  private View chatButtonView;

  private View increaseVolumeButtonView;

  private View decreaseVolumeButtonView;

  /**
   * Each Utils lookup throws if the id is missing from source, and the quoted text, naming the
   * field or method, ends up in the error message.
   */
  public AccHomeFragment_ViewBinding(final AccHomeFragment target, View source) {
    this.target = target;

    View view;
    target.mPlayerView = Utils.findRequiredView(source, R.id.playerView, "field 'mPlayerView'");
    // The play/pause button is both a field and a click target, so it is found once as a View,
    // cast to ImageView for the field, and the same reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.playPauseButton, "field 'mPlayPauseButton' and method 'onPlayPauseButtonClicked'");
    target.mPlayPauseButton = Utils.castView(view, R.id.playPauseButton, "field 'mPlayPauseButton'", ImageView.class);
    playPauseButtonView = view;
    // The debouncing listener ignores clicks that arrive before the previous debounced click has
    // been released, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayPauseButtonClicked();
      }
    });
    target.mPollView = Utils.findRequiredView(source, R.id.poll_view, "field 'mPollView'");
    target.mPollQuestion = Utils.findRequiredViewAsType(source, R.id.poll_question, "field 'mPollQuestion'", TextView.class);
    target.mContestView = Utils.findRequiredView(source, R.id.contest_view, "field 'mContestView'");
    target.mContestPrize = Utils.findRequiredViewAsType(source, R.id.contest_prize, "field 'mContestPrize'", TextView.class);
    target.mContestQuestion = Utils.findRequiredViewAsType(source, R.id.contest_question, "field 'mContestQuestion'", TextView.class);
    target.mEnterToWinTextView = Utils.findRequiredViewAsType(source, R.id.enter_to_win, "field 'mEnterToWinTextView'", TextView.class);
    // Buttons bound only to a method are never cast and give the fragment no field.
    view = Utils.findRequiredView(source, R.id.call_button_acc, "method 'callStation'");
    callButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callStation();
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_button_acc, "method 'openCalendar'");
    calendarButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openCalendar();
      }
    });
    view = Utils.findRequiredView(source, R.id.info_button_acc, "method 'stationInfo'");
    infoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stationInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_button_acc, "method 'openChat'");
    chatButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.increase_volume_button, "method 'increaseVolume'");
    increaseVolumeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.increaseVolume();
      }
    });
    view = Utils.findRequiredView(source, R.id.decrease_volume_button, "method 'decreaseVolume'");
    decreaseVolumeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.decreaseVolume();
      }
    });
  }

  @Override
  public void unbind() {
    AccHomeFragment target = this.target;
    // A second unbind fails here instead of reaching null listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerView = null;
    target.mPlayPauseButton = null;
    target.mPollView = null;
    target.mPollQuestion = null;
    target.mContestView = null;
    target.mContestPrize = null;
    target.mContestQuestion = null;
    target.mEnterToWinTextView = null;

    // Removing each listener drops the anonymous object that holds the fragment, so the views no
    // longer reach it.
    playPauseButtonView.setOnClickListener(null);
    playPauseButtonView = null;
    callButtonView.setOnClickListener(null);
    callButtonView = null;
    calendarButtonView.setOnClickListener(null);
    calendarButtonView = null;
    infoButtonView.setOnClickListener(null);
    infoButtonView = null;
    chatButtonView.setOnClickListener(null);
    chatButtonView = null;
    increaseVolumeButtonView.setOnClickListener(null);
    increaseVolumeButtonView = null;
    decreaseVolumeButtonView.setOnClickListener(null);
    decreaseVolumeButtonView = null;
  }
}
