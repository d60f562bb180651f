/*
 * Connects RemoteFragment's annotated fields and click handlers to the views of an inflated
 * layout. The constructor looks up each id in source, assigns the views to the fragment's fields,
 * and installs debouncing click listeners that call the matching handler, keeping the clicked
 * views in this object's own fields. unbind reverses all of it: it nulls the fragment's view
 * fields, removes the listeners and drops the references, and it may run only once.
 */
package com.torlelor.gflibrary.remotemanagement.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelor.gflibrary.R;

public class RemoteFragment_ViewBinding implements Unbinder {
  private RemoteFragment target;

  /**
   * Views that received click listeners, kept so that unbind can remove those listeners; the lock
   * and unlock icons have no matching field on the fragment, only a handler.
   */
  private View remoteGoButtonView;
  private View remoteTrunkLayoutView;
  private View remoteLightsLayoutView;
  private View remoteLockDoorsIconView;
  private View remoteUnlockDoorsIconView;

  @UiThread
  public RemoteFragment_ViewBinding(final RemoteFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the id is missing from source, so every id
    // bound here must exist in the layout.
    target.remoteStatusBottomSheetContainer = Utils.findRequiredView(source, R.id.remote_status_bottom_sheet, "field 'remoteStatusBottomSheetContainer'");
    target.remoteUpdateProgressBar = Utils.findRequiredViewAsType(source, R.id.remote_update_progress_bar, "field 'remoteUpdateProgressBar'", ContentLoadingProgressBar.class);
    target.updateStatusIcon = Utils.findRequiredViewAsType(source, R.id.remote_update_status_icon, "field 'updateStatusIcon'", ImageView.class);
    target.remoteActionType = Utils.findRequiredViewAsType(source, R.id.remote_action_type, "field 'remoteActionType'", TextView.class);
    target.remoteActionStatus = Utils.findRequiredViewAsType(source, R.id.remote_action_status, "field 'remoteActionStatus'", TextView.class);
    // The go button is both a field and a click target, so one lookup serves both: castView checks
    // its type for the field, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.remote_go_button, "field 'remoteGoButton' and method 'onGoButtonClicked'");
    target.remoteGoButton = Utils.castView(view, R.id.remote_go_button, "field 'remoteGoButton'", Button.class);
    remoteGoButtonView = view;
    // Rapid repeat clicks are filtered by the debouncing listener before they reach the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.remote_trunk_layout, "field 'remoteTruckLayout' and method 'onRemoteOpenTrunkClicked'");
    target.remoteTruckLayout = Utils.castView(view, R.id.remote_trunk_layout, "field 'remoteTruckLayout'", LinearLayout.class);
    remoteTrunkLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoteOpenTrunkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.remote_lights_layout, "field 'remoteLightsLayout' and method 'onRemoteBlinkLightsClicked'");
    target.remoteLightsLayout = Utils.castView(view, R.id.remote_lights_layout, "field 'remoteLightsLayout'", LinearLayout.class);
    remoteLightsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoteBlinkLightsClicked();
      }
    });
    // This layout is bound only as a field; lock and unlock clicks are taken on the separate icon
    // ids below.
    target.remoteLockDoorsLayout = Utils.findRequiredViewAsType(source, R.id.remote_lock_doors_layout, "field 'remoteLockDoorsLayout'", LinearLayout.class);
    target.remoteSpace = Utils.findRequiredViewAsType(source, R.id.remote_space_layout, "field 'remoteSpace'", Space.class);
    view = Utils.findRequiredView(source, R.id.remote_lock_doors_icon, "method 'onRemoteLockDoorsClicked'");
    remoteLockDoorsIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoteLockDoorsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.remote_unlock_doors_icon, "method 'onRemoteUnlockDoorsClicked'");
    remoteUnlockDoorsIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoteUnlockDoorsClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoteFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of touching the fragment
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remoteStatusBottomSheetContainer = null;
    target.remoteUpdateProgressBar = null;
    target.updateStatusIcon = null;
    target.remoteActionType = null;
    target.remoteActionStatus = null;
    target.remoteGoButton = null;
    target.remoteTruckLayout = null;
    target.remoteLightsLayout = null;
    target.remoteLockDoorsLayout = null;
    target.remoteSpace = null;

    // Each listener captured the fragment through the constructor's target parameter; removing the
    // listeners stops the views from holding on to it.
    remoteGoButtonView.setOnClickListener(null);
    remoteGoButtonView = null;
    remoteTrunkLayoutView.setOnClickListener(null);
    remoteTrunkLayoutView = null;
    remoteLightsLayoutView.setOnClickListener(null);
    remoteLightsLayoutView = null;
    remoteLockDoorsIconView.setOnClickListener(null);
    remoteLockDoorsIconView = null;
    remoteUnlockDoorsIconView.setOnClickListener(null);
    remoteUnlockDoorsIconView = null;
  }
}
