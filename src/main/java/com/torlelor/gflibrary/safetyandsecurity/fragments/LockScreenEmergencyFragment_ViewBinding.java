/*
 * Binds the recycler view of LockScreenEmergencyFragment to its field and releases it again. The
 * constructor looks the view up in the inflated layout and assigns it to the target. unbind clears
 * that field and the stored target, so a second unbind throws IllegalStateException.
 */
package com.torlelor.gflibrary.safetyandsecurity.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelor.gflibrary.R;

public class LockScreenEmergencyFragment_ViewBinding implements Unbinder {

	private LockScreenEmergencyFragment target;

	public LockScreenEmergencyFragment_ViewBinding(LockScreenEmergencyFragment target, View source) {
		this.target = target;
		// Throws if the id is absent or the view is not a RecyclerView; the string names the field
		// in that error message.
		target.emergencyContactsRecycler = Utils.findRequiredViewAsType(source, R.id.ss_detailed_contacts_recycler, "field 'emergencyContactsRecycler'", RecyclerView.class);
	}

	@Override
	public void unbind() {

		LockScreenEmergencyFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.emergencyContactsRecycler = null;
	}
}
