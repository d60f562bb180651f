/*
 * Finds the speed picker and the name field in the speed-fence screen's view tree and assigns them
 * to its BindView fields; unbind sets both back to null. The one-argument constructor searches the
 * window decor view, so the layout must be set first, and a missing or wrongly typed view throws.
 * A second unbind throws because the target is already cleared.
 */
package com.torlelor.gflibrary.remotemanagement;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelor.common.ui.UCLEditText;
import com.torlelor.gflibrary.R;
import com.lantouzi.library.pickerview.PickerView;

public class SpeedFencingPickerActivity_ViewBinding implements Unbinder {
  private SpeedFencingPickerActivity target;

  public SpeedFencingPickerActivity_ViewBinding(SpeedFencingPickerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SpeedFencingPickerActivity_ViewBinding(SpeedFencingPickerActivity target, View source) {
    this.target = target;

    target.picker = Utils.findRequiredViewAsType(source, R.id.speed_picker, "field 'picker'", PickerView.class);
    target.fenceProfileName = Utils.findRequiredViewAsType(source, R.id.fence_profile_name, "field 'fenceProfileName'", UCLEditText.class);
  }

  @Override
  public void unbind() {
    SpeedFencingPickerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picker = null;
    target.fenceProfileName = null;
  }
}
