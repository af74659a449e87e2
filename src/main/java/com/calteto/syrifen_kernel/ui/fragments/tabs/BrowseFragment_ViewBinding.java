/*
 * Binds BrowseFragment's browseLayout: the constructor finds R.id.browse_layout in the source view
 * and fails if it is missing or is not a LinearLayout. unbind nulls the field and the target, so a
 * second unbind throws IllegalStateException.
 */
package com.calteto.syrifen_kernel.ui.fragments.tabs;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteto.syrifen_kernel.R;

/**
 * Binds BrowseFragment's genre container, to which the genre rows are added.
 */
public class BrowseFragment_ViewBinding implements Unbinder {
  private BrowseFragment target;

  public BrowseFragment_ViewBinding(BrowseFragment target, View source) {
    this.target = target;

    target.browseLayout = Utils.findRequiredViewAsType(source, R.id.browse_layout, "field 'browseLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BrowseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.browseLayout = null;
  }
}
