/*
 * Stand-in for the data-binding adapters' CompoundButtonBindingAdapter (androidx.databinding.adapters):
 * sets the checked state only when it differs, so the button's listener fires only on a change.
 */
package androidx.databinding.adapters;

import android.widget.CompoundButton;

public class CompoundButtonBindingAdapter {

    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}
