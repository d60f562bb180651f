/*
 * Looks up the four views the remote-management activity marks with BindView and writes them into
 * its fields, then clears them again on unbind. The one-argument constructor searches the
 * activity's whole window decor view, so it must run after setContentView. Each lookup throws with
 * the field name when the id is missing or the view has another type. A second unbind throws
 * because the target has already been dropped.
 */
package com.torlelor.gflibrary.remotemanagement;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelor.common.ui.UCLTabLayout;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.common.ui.UCLViewPager;
import com.torlelor.gflibrary.R;

public class RemoteManagementActivity_ViewBinding implements Unbinder {
  private RemoteManagementActivity target;

  public RemoteManagementActivity_ViewBinding(RemoteManagementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RemoteManagementActivity_ViewBinding(RemoteManagementActivity target, View source) {
    this.target = target;

    target.remoteManagementViewPager = Utils.findRequiredViewAsType(source, R.id.remote_management_view_pager, "field 'remoteManagementViewPager'", UCLViewPager.class);
    target.remoteManagementTabs = Utils.findRequiredViewAsType(source, R.id.remote_management_tabs, "field 'remoteManagementTabs'", UCLTabLayout.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.vin_nickname, "field 'nickname'", UCLTextView.class);
    target.modelName = Utils.findRequiredViewAsType(source, R.id.vin_model, "field 'modelName'", UCLTextView.class);
  }

  @Override
  public void unbind() {
    RemoteManagementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remoteManagementViewPager = null;
    target.remoteManagementTabs = null;
    target.nickname = null;
    target.modelName = null;
  }
}
