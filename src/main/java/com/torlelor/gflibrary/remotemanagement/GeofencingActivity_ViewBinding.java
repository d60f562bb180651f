/*
 * Finds the geofencing screen's views and stores each one in a field of GeofencingActivity: the
 * search bar, list, shape boxes and buttons, info texts, seek bar, name field and entry/exit
 * switches. The plus, minus, clean and delete buttons also get click listeners that call the
 * matching handler on the activity. Each of these four views is kept in its own view7f0a field so
 * unbind can remove its listener later. Every lookup is required, so a layout missing any id fails
 * during binding rather than leaving a null field. unbind clears all eighteen fields, then the
 * four listeners, and may be called only once.
 */
package com.torlelor.gflibrary.remotemanagement;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelor.common.ui.UCLButton;
import com.torlelor.common.ui.UCLEditText;
import com.torlelor.gflibrary.R;

public class GeofencingActivity_ViewBinding implements Unbinder {
  private GeofencingActivity target;

  private View view7f0a024b;

  private View view7f0a03ef;

  private View view7f0a0287;

  private View view7f0a0151;

  /**
   * This form uses the decor view as the search root, so setContentView must already have run.
   */
  public GeofencingActivity_ViewBinding(GeofencingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GeofencingActivity_ViewBinding(final GeofencingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType checks that the id exists and casts the view to the given class. The
    // quoted description is used only in the error message if either step fails.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchView'", SearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.circleBox = Utils.findRequiredViewAsType(source, R.id.circleBox, "field 'circleBox'", LinearLayout.class);
    target.addBox = Utils.findRequiredViewAsType(source, R.id.addBox, "field 'addBox'", LinearLayout.class);
    target.deleteBox = Utils.findRequiredViewAsType(source, R.id.deleteBox, "field 'deleteBox'", LinearLayout.class);
    target.circleBtn = Utils.findRequiredViewAsType(source, R.id.circleBtn, "field 'circleBtn'", ImageButton.class);
    target.shapeBtn = Utils.findRequiredViewAsType(source, R.id.shapeBtn, "field 'shapeBtn'", ImageButton.class);
    // Buttons that have handlers are found as plain views first and cast afterwards, so the same
    // View can be stored for removing its listener.
    view = Utils.findRequiredView(source, R.id.plusBtn, "field 'plusBtn' and method 'onPlusButtonClicked'");
    target.plusBtn = Utils.castView(view, R.id.plusBtn, "field 'plusBtn'", ImageButton.class);
    view7f0a024b = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap normally
    // reaches onPlusButtonClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlusButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.minusBtn, "field 'minusBtn' and method 'onMinusButtonClicked'");
    target.minusBtn = Utils.castView(view, R.id.minusBtn, "field 'minusBtn'", ImageButton.class);
    view7f0a03ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMinusButtonClicked();
      }
    });
    target.infoTxt = Utils.findRequiredViewAsType(source, R.id.infoTxt, "field 'infoTxt'", TextView.class);
    target.remainingNumTxt = Utils.findRequiredViewAsType(source, R.id.remainingNumTxt, "field 'remainingNumTxt'", TextView.class);
    target.areaValueTxt = Utils.findRequiredViewAsType(source, R.id.areaValueTxt, "field 'areaValueTxt'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", AppCompatSeekBar.class);
    // cleanBtn and deleteBtn are cast to UCLButton, unlike the ImageButton plus and minus
    // controls; the cast fails if the layout uses another type.
    view = Utils.findRequiredView(source, R.id.cleanBtn, "field 'cleanBtn' and method 'onCleanButtonClicked'");
    target.cleanBtn = Utils.castView(view, R.id.cleanBtn, "field 'cleanBtn'", UCLButton.class);
    view7f0a0287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn' and method 'onDeleteButtonClicked'");
    target.deleteBtn = Utils.castView(view, R.id.deleteBtn, "field 'deleteBtn'", UCLButton.class);
    view7f0a0151 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteButtonClicked();
      }
    });
    target.profileName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'profileName'", UCLEditText.class);
    target.entrySwitch = Utils.findRequiredViewAsType(source, R.id.switch_entry, "field 'entrySwitch'", SwitchCompat.class);
    target.exitSwitch = Utils.findRequiredViewAsType(source, R.id.switch_exit, "field 'exitSwitch'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    GeofencingActivity target = this.target;
    // The guard stops a second unbind before it would call setOnClickListener on view fields
    // already set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.recyclerView = null;
    target.circleBox = null;
    target.addBox = null;
    target.deleteBox = null;
    target.circleBtn = null;
    target.shapeBtn = null;
    target.plusBtn = null;
    target.minusBtn = null;
    target.infoTxt = null;
    target.remainingNumTxt = null;
    target.areaValueTxt = null;
    target.seekBar = null;
    target.cleanBtn = null;
    target.deleteBtn = null;
    target.profileName = null;
    target.entrySwitch = null;
    target.exitSwitch = null;

    // Clearing each listener releases the anonymous listener's reference to the activity, which
    // the constructor captured as a final variable.
    view7f0a024b.setOnClickListener(null);
    view7f0a024b = null;
    view7f0a03ef.setOnClickListener(null);
    view7f0a03ef = null;
    view7f0a0287.setOnClickListener(null);
    view7f0a0287 = null;
    view7f0a0151.setOnClickListener(null);
    view7f0a0151 = null;
  }
}
