package com.calteto.syrifen_kernel.ui.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calteto.syrifen_kernel.R;

/**
 * Binds the two ChoosePrimaryStationActivity fields its search reads without looking them up, to
 * the ids of activity_main (the annotations name other ids). onCreate looks up the others it
 * uses; the drawer's fields are never read.
 */
public class ChoosePrimaryStationActivity_ViewBinding implements Unbinder {
  private ChoosePrimaryStationActivity target;

  public ChoosePrimaryStationActivity_ViewBinding(ChoosePrimaryStationActivity target, View source) {
    this.target = target;

    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_src_text, "field 'searchText'", EditText.class);
    target.clearSeach = Utils.findRequiredView(source, R.id.clear_search, "field 'clearSeach'");
  }

  @Override
  public void unbind() {
    ChoosePrimaryStationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchText = null;
    target.clearSeach = null;
  }
}
