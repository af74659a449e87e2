/*
 * Binds TutorialActivity's next button, pager, page indicator and member text from a source view.
 * Taps on the next button and the sign-in view are routed to getStarted and signIn through
 * debouncing listeners. The two clicked views are kept in view986 and view9fc so unbind can remove
 * their listeners. unbind also nulls the activity's fields and may run only once.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calteto.syrifen_kernel.R;
import com.rd.PageIndicatorView;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  private View view986;

  private View view9fc;

  /**
   * Searches the window's decor view, so the activity's layout must already be set when this
   * constructor runs.
   */
  public TutorialActivity_ViewBinding(TutorialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    // The next button is both stored on the activity and clicked, so it is found untyped first and
    // then type-checked with castView.
    view = Utils.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'getStarted'");
    target.mNextButton = Utils.castView(view, R.id.next_button, "field 'mNextButton'", Button.class);
    view986 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getStarted();
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'mIndicator'", PageIndicatorView.class);
    target.mAlreadyMemberText = Utils.findRequiredViewAsType(source, R.id.already_a_member, "field 'mAlreadyMemberText'", TextView.class);
    // The sign-in view is looked up only for its click, since the activity keeps no field for it.
    // The lookup still throws if the id is missing.
    view = Utils.findRequiredView(source, R.id.sign_in, "method 'signIn'");
    view9fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signIn();
      }
    });
  }

  @Override
  public void unbind() {
    TutorialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // this.target is cleared before the activity's fields, so any repeated call is rejected by the
    // check above.
    this.target = null;

    target.mNextButton = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mAlreadyMemberText = null;

    view986.setOnClickListener(null);
    view986 = null;
    view9fc.setOnClickListener(null);
    view9fc = null;
  }
}
