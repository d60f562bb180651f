/*
 * Binds one NotificationPreference to a notification-settings row made of a label, an expand icon,
 * a container of three switches, and one unbound view. The model arrives through
 * setNotifPreferenceModel or setVariable, which sets a dirty bit and schedules a rebind.
 * executeBindings later reads the model's getters, unboxes them, and applies text, checked states,
 * visibility and rotation to the views. The dirty bits in mDirtyFlags are the state shared between
 * the setters and executeBindings, and they are read and written under the instance lock.
 */
package com.torlelor.uc.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torlelor.common.ui.UCLTextView;
import com.torlelor.uc.R;
import com.torlelor.uc.settingsnotification.models.NotificationPreference;

public class ItemNotificationBindingImpl extends ItemNotificationBinding  {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id that has no binding expression to its slot in the bindings array; view2 goes
     * to slot 7, the last of the eight slots.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view2, 7);
    }

    public ItemNotificationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Gathers the eight views of the inflated row into an array indexed by slot, using the
        // layout tags for bound views and sViewsWithIds for view2, then passes it to the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemNotificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding tracks. The casts fix the slot
        // order: 0 root container, 1 label, 2 icon, 3 switch container, 4 notif switch, 5 mail
        // switch, 6 SMS switch, 7 view2.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[3]
            , (Switch) bindings[5]
            , (Switch) bindings[4]
            , (Switch) bindings[6]
            , (UCLTextView) bindings[1]
            , (View) bindings[7]
            );
        // Clears the tags that mapBindings used to find these views, so they no longer carry
        // layout markers.
        this.collapseExpandDetailsIcon.setTag(null);
        this.constraintContainer.setTag(null);
        this.switchContainer.setTag(null);
        this.switchMail.setTag(null);
        this.switchNotif.setTag(null);
        this.switchSMS.setTag(null);
        this.txtLabel.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Forces a first binding pass before any model is set. With a null model the row shows no
        // label, unchecked switches, a hidden switch container and a hidden SMS switch.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, the invalidate-all bit, which executeBindings treats like a
                // model change because both bits fall in its 0x3 mask. Assignment rather than OR
                // drops other pending bits, and nothing is lost because the 0x3 mask gates every
                // view update.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, from invalidateAll or a model change, means executeBindings has not
            // yet consumed it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the NotifPreferenceModel variable
        if (1 == variableId) {
            setNotifPreferenceModel((NotificationPreference) variable);
        }
        else {
            // Returning false tells the caller this layout has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNotifPreferenceModel(NotificationPreference NotifPreferenceModel) {
        this.mNotifPreferenceModel = NotifPreferenceModel;
        synchronized(this) {
            // Bit 0x1 marks the model as replaced; executeBindings re-reads every getter when it
            // sees this bit.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners registered on this binding with id 1 before the rebind is
        // scheduled.
        notifyPropertyChanged(1);
        // Schedules executeBindings instead of running it now, so several quick model swaps
        // collapse into one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field of the model is observed. A change inside the same
        // NotificationPreference reaches the views only when the model is set again or
        // invalidateAll is called.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a setter running during this pass
            // sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean notifPreferenceModelSMSSelected = null;
        java.lang.String notifPreferenceModelLabel = null;
        boolean notifPreferenceModelSMSSelectedBoolean = false;
        boolean notifPreferenceModelEmailSelectedBoolean = false;
        java.lang.Boolean notifPreferenceModelSMSEnabled = null;
        boolean notifPreferenceModelNotifSelectedBoolean = false;
        java.lang.Boolean notifPreferenceModelEmailSelected = null;
        NotificationPreference notifPreferenceModel = mNotifPreferenceModel;
        java.lang.Boolean notifPreferenceModelNotifSelected = null;
        java.lang.Boolean notifPreferenceModelCollapse = null;
        boolean notifPreferenceModelSMSEnabledBoolean = false;
        float notifPreferenceModelCollapseFloat180Float0 = 0;
        boolean notifPreferenceModelCollapseBoolean = false;
        int notifPreferenceModelSMSEnabledViewVISIBLEViewGONE = 0;
        int notifPreferenceModelCollapseViewVISIBLEViewGONE = 0;

        // Bits 0x1 (model set) and 0x2 (invalidate all) both lead to reading every getter; with
        // neither bit set, nothing below runs.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null model leaves every boxed value null, which safeUnbox turns into false and
                // the label into null text.
                if (notifPreferenceModel != null) {
                    // read NotifPreferenceModel.SMSSelected
                    notifPreferenceModelSMSSelected = notifPreferenceModel.getSMSSelected();
                    // read NotifPreferenceModel.EmailSelected
                    notifPreferenceModelEmailSelected = notifPreferenceModel.getEmailSelected();
                    // read NotifPreferenceModel.Label
                    notifPreferenceModelLabel = notifPreferenceModel.getLabel();
                    // read NotifPreferenceModel.SMSEnabled
                    notifPreferenceModelSMSEnabled = notifPreferenceModel.getSMSEnabled();
                    // read NotifPreferenceModel.NotifSelected
                    notifPreferenceModelNotifSelected = notifPreferenceModel.getNotifSelected();
                    // read NotifPreferenceModel.Collapse
                    notifPreferenceModelCollapse = notifPreferenceModel.getCollapse();
                }


                // read ViewDataBinding.safeUnbox(NotifPreferenceModel.SMSSelected)
                notifPreferenceModelSMSSelectedBoolean = ViewDataBinding.safeUnbox(notifPreferenceModelSMSSelected);
                // Each unboxed Boolean records which branch it took in the local flag copy, using
                // bits 0x4 up to 0x2000; the view updates below are gated only by the 0x3 mask.
                if((dirtyFlags & 0x3L) != 0) {
                    if(notifPreferenceModelSMSSelectedBoolean) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                // read ViewDataBinding.safeUnbox(NotifPreferenceModel.EmailSelected)
                notifPreferenceModelEmailSelectedBoolean = ViewDataBinding.safeUnbox(notifPreferenceModelEmailSelected);
                if((dirtyFlags & 0x3L) != 0) {
                    if(notifPreferenceModelEmailSelectedBoolean) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }

                // read ViewDataBinding.safeUnbox(NotifPreferenceModel.SMSEnabled)
                notifPreferenceModelSMSEnabledBoolean = ViewDataBinding.safeUnbox(notifPreferenceModelSMSEnabled);
                if((dirtyFlags & 0x3L) != 0) {
                    if(notifPreferenceModelSMSEnabledBoolean) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // read ViewDataBinding.safeUnbox(NotifPreferenceModel.NotifSelected)
                notifPreferenceModelNotifSelectedBoolean = ViewDataBinding.safeUnbox(notifPreferenceModelNotifSelected);
                if((dirtyFlags & 0x3L) != 0) {
                    if(notifPreferenceModelNotifSelectedBoolean) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // read ViewDataBinding.safeUnbox(NotifPreferenceModel.Collapse)
                notifPreferenceModelCollapseBoolean = ViewDataBinding.safeUnbox(notifPreferenceModelCollapse);
                if((dirtyFlags & 0x3L) != 0) {
                    if(notifPreferenceModelCollapseBoolean) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                }
                    // Example: SMSEnabled true gives View.VISIBLE for the SMS switch, while false
                    // or null gives View.GONE, which removes it from the layout.
                    notifPreferenceModelSMSEnabledViewVISIBLEViewGONE = ((notifPreferenceModelSMSEnabledBoolean) ? (View.VISIBLE) : (View.GONE));
                    // Collapse true turns the expand icon by -180 degrees and shows the switch
                    // container. False or null gives a rotation of 0 and hides the container.
                    notifPreferenceModelCollapseFloat180Float0 = ((notifPreferenceModelCollapseBoolean) ? (-180) : (0));
                    notifPreferenceModelCollapseViewVISIBLEViewGONE = ((notifPreferenceModelCollapseBoolean) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // setRotation exists from API 11, so older devices skip the icon turn but still
            // receive every other update.
            if (getBuildSdkInt() >= 11) {
                this.collapseExpandDetailsIcon.setRotation(notifPreferenceModelCollapseFloat180Float0);
            }
            this.switchContainer.setVisibility(notifPreferenceModelCollapseViewVISIBLEViewGONE);
            // CompoundButtonBindingAdapter.setChecked calls setChecked only when the state
            // differs, so an unchanged switch fires no listener.
            CompoundButtonBindingAdapter.setChecked(this.switchMail, notifPreferenceModelEmailSelectedBoolean);
            CompoundButtonBindingAdapter.setChecked(this.switchNotif, notifPreferenceModelNotifSelectedBoolean);
            CompoundButtonBindingAdapter.setChecked(this.switchSMS, notifPreferenceModelSMSSelectedBoolean);
            this.switchSMS.setVisibility(notifPreferenceModelSMSEnabledViewVISIBLEViewGONE);
            // TextViewBindingAdapter.setText skips the update when the text is unchanged.
            TextViewBindingAdapter.setText(this.txtLabel, notifPreferenceModelLabel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
