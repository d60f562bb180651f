/*
 * The concrete binding for item_language: it maps the layout's views into five slots, tracks
 * pending work in a bit mask, and in executeBindings copies the model's label and selected
 * language into two text views. Setting the model or invalidating sets a bit and requests a
 * rebind; the library later calls executeBindings, which takes and clears the bits under the
 * object lock before reading the model.
 */
package com.torlelor.uc.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torlelor.common.ui.UCLTextView;
import com.torlelor.uc.R;
import com.torlelor.uc.settingsnotification.models.NotificationPreference;

public class ItemLanguageBindingImpl extends ItemLanguageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views found by id get slots 3 and 4; slots 0 to 2 are the views the layout marks for
        // binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivCollapse, 3);
        sViewsWithIds.put(R.id.txtDescription, 4);
    }

    private long mDirtyFlags = -1;

    public ItemLanguageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots cover the root container, the label, the language text and the two id-mapped
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemLanguageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 0 container, 3 collapse icon, 4 description, 1 label, 2 language; a local
        // field count of 0 means no observable fields are watched.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[3]
                , (UCLTextView) bindings[4]
                , (UCLTextView) bindings[1]
                , (UCLTextView) bindings[2]
        );
        // Clears the marker tags on the bound views so later binding lookups do not treat them as
        // unprocessed.
        this.containerNotif.setTag(null);
        this.txtLabel.setTag(null);
        this.txtLanguage.setTag(null);
        setRootTag(root);
        // Forces the first pass to write the texts even before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full invalidation; it replaces any pending bits because the mask 0x3
            // covers everything anyway.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set means executeBindings has not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 1 is the only variable this layout has; any other id is refused by returning false.
        if (1 == variableId) {
            setNotifPreferenceModel((NotificationPreference) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setNotifPreferenceModel(@Nullable NotificationPreference NotifPreferenceModel) {
        this.mNotifPreferenceModel = NotifPreferenceModel;
        synchronized (this) {
            // Bit 0x1 marks a model change; OR keeps any full invalidation already pending.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers of id 1 before the rebind is scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a change arriving during this
            // pass sets fresh bits and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NotificationPreference notifPreferenceModel = mNotifPreferenceModel;
        String notifPreferenceModelSelectedLanguage = null;
        String notifPreferenceModelLabel = null;

        // Either bit 0x1 or 0x2 triggers a reread; with a null model both strings stay null and
        // the texts are cleared.
        if ((dirtyFlags & 0x3L) != 0) {

                if (notifPreferenceModel != null) {
                    // read notifPreferenceModel.selectedLanguage
                    notifPreferenceModelSelectedLanguage = notifPreferenceModel.getSelectedLanguage();
                    // read notifPreferenceModel.label
                    notifPreferenceModelLabel = notifPreferenceModel.getLabel();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.txtLabel, notifPreferenceModelLabel);
            TextViewBindingAdapter.setText(this.txtLanguage, notifPreferenceModelSelectedLanguage);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // No observable fields are registered, so field changes never need a rebind.
        return false;
    }
}
