/*
 * Looks up each required view of FindMyCarFragment by id and assigns it to the fragment's fields,
 * wiring the direction button to launchDirectionMap through a debouncing click listener. unbind
 * clears every field and that listener, and may be called only once.
 */
package com.torlelor.gflibrary.remotemanagement.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelor.common.ui.UCLButton;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.R;
import com.google.android.gms.maps.MapView;

public class FindMyCarFragment_ViewBinding implements Unbinder {
  private FindMyCarFragment target;

  /**
   * Kept so unbind can detach the click listener from the direction button.
   */
  private View view7b5;

  @UiThread
  public FindMyCarFragment_ViewBinding(final FindMyCarFragment target, View source) {
    this.target = target;

    View view;
    target.carDistance = Utils.findRequiredViewAsType(source, R.id.car_distance_value, "field 'carDistance'", UCLTextView.class);
    // One lookup serves both the field and the click handler, so its error message names both.
    view = Utils.findRequiredView(source, R.id.launch_direction_map_button, "field 'launchDirectionMapButton' and method 'launchDirectionMap'");
    target.launchDirectionMapButton = Utils.castView(view, R.id.launch_direction_map_button, "field 'launchDirectionMapButton'", UCLButton.class);
    view7b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.launchDirectionMap();
      }
    });
    target.mapView = Utils.findRequiredViewAsType(source, R.id.my_car_map_view, "field 'mapView'", MapView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.map_loading_progress, "field 'progressBar'", ContentLoadingProgressBar.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressBar3, "field 'progressbar'", ProgressBar.class);
    target.telepassParking = Utils.findRequiredViewAsType(source, R.id.telepass_parking_notinprogress, "field 'telepassParking'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindMyCarFragment target = this.target;
    // A second unbind fails, because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carDistance = null;
    target.launchDirectionMapButton = null;
    target.mapView = null;
    target.progressBar = null;
    target.progressbar = null;
    target.telepassParking = null;

    // Removing the listener stops clicks from reaching a fragment whose fields were just cleared.
    view7b5.setOnClickListener(null);
    view7b5 = null;
  }
}
