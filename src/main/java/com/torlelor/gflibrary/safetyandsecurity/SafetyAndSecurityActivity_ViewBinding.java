/*
 * Connects the three views SafetyAndSecurityActivity reads (the contacts list, the collapse icon
 * and the label) to its fields by resource id, and sets them back to null on unbind. The activity
 * gets these fields from ButterKnife.bind in onCreate.
 */
package com.torlelor.gflibrary.safetyandsecurity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.R;

public class SafetyAndSecurityActivity_ViewBinding implements Unbinder {
  private SafetyAndSecurityActivity target;

  public SafetyAndSecurityActivity_ViewBinding(SafetyAndSecurityActivity target) {
    // With no root given, the window's decor view is used, so the whole layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public SafetyAndSecurityActivity_ViewBinding(SafetyAndSecurityActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has a different type.
    target.contactsRecycler = Utils.findRequiredViewAsType(source, R.id.ss_contacts_recycler, "field 'contactsRecycler'", RecyclerView.class);
    target.collapseExpandIcon = Utils.findRequiredViewAsType(source, R.id.collapse_expand_contacts_icon, "field 'collapseExpandIcon'", ImageView.class);
    target.personalContactLabel = Utils.findRequiredViewAsType(source, R.id.personal_contact_label, "field 'personalContactLabel'", UCLTextView.class);
  }

  @Override
  public void unbind() {
    SafetyAndSecurityActivity target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactsRecycler = null;
    target.collapseExpandIcon = null;
    target.personalContactLabel = null;
  }
}
