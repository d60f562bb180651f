/*
 * Drives a RecyclerView of notification preferences in which each row is either a channel row with
 * notif, mail and SMS switches or a language row that opens a single-choice language dialog.
 * Switch changes are written straight into the NotificationPreference objects of the list passed
 * in, following per-NotificationType rules that, for some types, refuse to turn off the last
 * enabled channel. Any switch tap or a change of language tells the ActionListener that saving is
 * possible. Label taps on channel rows flip the item's collapse flag and rotate its arrow.
 * getNotificationItems and getSelectedLanguage expose the edited state for saving.
 */
package com.torlelor.uc.settingsnotification.adapters;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.ui.UCLTextView;
import com.torlelor.uc.R;
import com.torlelor.uc.settingsnotification.enums.NotificationType;
import com.torlelor.uc.settingsnotification.listeners.ActionListener;
import com.torlelor.uc.settingsnotification.models.NotificationLanguage;
import com.torlelor.uc.settingsnotification.models.NotificationPreference;
import com.torlelor.uc.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NotificationViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private int NOTIFICATION_LAYOUT = 0, LANGUAGE_LAYOUT = 1;

    private List<NotificationPreference> notificationItems;
    private List<NotificationLanguage> listLanguage;
    /**
     * Language code currently chosen; it is shown on the language row and replaced when the user
     * picks in the dialog.
     */
    private String selectedLanguage;

    private ActionListener actionListener;

    /**
     * One click listener shared by all three switches: any tap signals that saving is possible,
     * even when the checked-change handler then reverts the switch.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            notifyButtonEnable();
        }
    };

    public NotificationViewAdapter(List<NotificationPreference> notificationItems, List<NotificationLanguage> listLanguage, String selectedLanguage) {
        this.notificationItems = notificationItems;
        this.listLanguage = listLanguage;
        this.selectedLanguage = selectedLanguage;
    }

    /**
     * Returns this for chaining. It must be called before any row label is tapped, because label
     * clicks call onClickRotate on the listener directly.
     */
    public NotificationViewAdapter setListener(ActionListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == NOTIFICATION_LAYOUT) {
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_notification, parent, false);
            return new MyNotificationHolder(binding);
        } else {
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_language, parent, false);
            return new MyLanguageHolder(binding);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only LANGUAGE items get the language layout; every other type uses the notification
        // layout.
        if (notificationItems.get(position).getNotificationType() != NotificationType.LANGUAGE) {
            return NOTIFICATION_LAYOUT;
        } else {
            return LANGUAGE_LAYOUT;
        }
    }

    @SuppressLint({"UseSwitchCompatOrMaterialCode", "NotifyDataSetChanged"})
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position){

        final NotificationPreference notificationPreference = notificationItems.get(position);

        if(notificationPreference.getNotificationType() != NotificationType.LANGUAGE) {
            final MyNotificationHolder notificationHolder = (MyNotificationHolder) holder;
            notificationHolder.bindNotification(notificationItems.get(position));

            // TRUCK and BLINK_LIGHTS rows are still bound but shrunk to nothing; showNotification
            // restores a recycled holder that is reused for another type.
            if (notificationPreference.getNotificationType() == NotificationType.TRUCK || notificationPreference.getNotificationType() == NotificationType.BLINK_LIGHTS) {
                notificationHolder.hideNotification();
            } else {
                notificationHolder.showNotification();
            }

            notificationHolder.txtLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The flag is flipped only after this check, so the check reads the state
                    // before the tap: an item not yet expanded turns its arrow to −180°, and an
                    // expanded one turns it back to 0.
                    if (!notificationPreference.getCollapse()) {
                        notificationHolder.imageView.animate().rotation(-180);
                    } else {
                        notificationHolder.imageView.animate().rotation(0);
                    }

                    notificationPreference.setCollapse(!notificationPreference.getCollapse());

                    // Rebinds the row so its layout reflects the new collapse flag, then reports
                    // the item's position to the listener.
                    notifyItemChanged(position);
                    actionListener.onClickRotate(notificationItems, position);

                }
            });

            // Both click and checked-change listeners are set: the click only signals that saving
            // is possible, while the checked-change listener applies the rules and stores the
            // value.
            notificationHolder.switchNotif.setOnClickListener(onClickListener);
            notificationHolder.switchSMS.setOnClickListener(onClickListener);
            notificationHolder.switchMail.setOnClickListener(onClickListener);

            notificationHolder.switchNotif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (NotificationType.DOOR == notificationPreference.getNotificationType()) {
                        notificationItems.get(position).setNotifSelected(isChecked);
                    } else if (NotificationType.VOLUMETRIC == notificationPreference.getNotificationType()) {
                        // Volumetric rows refuse to turn notif off while mail and SMS are both
                        // off. The dialog explains why, and performClick flips the switch back on,
                        // which re-enters this listener with isChecked true and stores that.
                        // Example: notif on, mail off, SMS off; turning notif off shows the dialog
                        // and ends with setNotifSelected(true).
                        if (!notificationPreference.getEmailSelected() && !notificationPreference.getSMSSelected() && !isChecked) {

                            showAlertDialog(compoundButton);
                            compoundButton.performClick();
                        } else {
                            notificationItems.get(position).setNotifSelected(isChecked);
                        }
                    } else if (NotificationType.VEHICLE_HEALTH_REPORT == notificationPreference.getNotificationType()) {
                        notificationItems.get(position).setNotifSelected(isChecked);
                        // For vehicle health reports, the notif switch stays enabled only while
                        // mail is on, and is forced off when mail is off.
                        notificationHolder.switchNotif.setEnabled(notificationHolder.switchMail.isChecked());
                        if(!notificationHolder.switchMail.isChecked()){
                            notificationHolder.switchNotif.setChecked(false);
                        }
                    }
                    else {
                        // For other types, notif and mail may not both be off; SMS is not
                        // considered here.
                        if (!notificationPreference.getEmailSelected() && !isChecked) {
                            showAlertDialog(compoundButton);
                            compoundButton.performClick();
                        } else {
                            notificationItems.get(position).setNotifSelected(isChecked);
                        }
                    }
                }
            });

            notificationHolder.switchMail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (NotificationType.DOOR == notificationPreference.getNotificationType()) {
                        notificationItems.get(position).setEmailSelected(isChecked);
                    } else if (NotificationType.VOLUMETRIC == notificationPreference.getNotificationType()) {
                        if (!notificationPreference.getNotifSelected() && !notificationPreference.getSMSSelected() && !isChecked) {
                            showAlertDialog(compoundButton);
                            compoundButton.performClick();
                        } else {
                            notificationItems.get(position).setEmailSelected(isChecked);
                        }
                    } else if (NotificationType.VEHICLE_HEALTH_REPORT == notificationPreference.getNotificationType()) {
                        // For vehicle health reports, mail drives notif: notif is set to the same
                        // value and enabled only when mail is on. Setting it fires the notif
                        // listener, which stores notif's value as well.
                        notificationItems.get(position).setEmailSelected(isChecked);
                        notificationHolder.switchNotif.setChecked(isChecked);
                        notificationHolder.switchNotif.setEnabled(isChecked);
                    } else {
                        if (!notificationPreference.getNotifSelected() && !isChecked) {
                            showAlertDialog(compoundButton);
                            compoundButton.performClick();
                        } else {
                            notificationItems.get(position).setEmailSelected(isChecked);
                        }
                    }
                }
            });

            notificationHolder.switchSMS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    // The SMS switch follows one rule for every type: it cannot be turned off
                    // while notif and mail are both off.
                    if (!notificationPreference.getNotifSelected() && !notificationPreference.getEmailSelected() && !isChecked) {
                        showAlertDialog(compoundButton);
                        compoundButton.performClick();
                    } else {
                        notificationItems.get(position).setSMSSelected(isChecked);
                    }
                }
            });

            // Applies the mail-gated enabled state at bind time too, because the checked-change
            // listeners only run on later changes.
            if (NotificationType.VEHICLE_HEALTH_REPORT == notificationPreference.getNotificationType()) {
                notificationHolder.switchNotif.setEnabled(notificationHolder.switchMail.isChecked());
            }


        } else {
            final MyLanguageHolder languageHolder = (MyLanguageHolder) holder;
            // The language row always shows and stores the adapter's selectedLanguage, overwriting
            // whatever the item held.
            notificationPreference.setSelectedLanguage(selectedLanguage);
            languageHolder.bindLanguage(notificationPreference);

            languageHolder.txtLanguage.setText(getLanguageDesc(selectedLanguage));

            languageHolder.txtLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the tap and opens the picker; unlike channel rows, the collapse flag
                    // is not toggled.
                    actionListener.onClickRotate(notificationItems, position);
                    selectLanguage(languageHolder, languageHolder.txtLanguage);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return notificationItems.size();
    }

    /**
     * Returns the name in the device's default locale, so "fr" shows as "French" on an English
     * device.
     */
    private String getLanguageDesc(String languageCode) {
        Locale locale = new Locale(languageCode);
        return locale.getDisplayLanguage();
    }

    /**
     * Finds the index of the code in listLanguage to preselect in the dialog, falling back to 0
     * (the first language) when no code matches. selectedLanguage must be non-null for
     * contentEquals.
     */
    private int getLanguagePosition(String selectedLanguage) {
        for (int i = 0; i < listLanguage.size(); i++) {
            if (selectedLanguage.contentEquals(listLanguage.get(i).getCode())) {
                return i;
            }
        }
        return 0;
    }

    private void selectLanguage(final MyLanguageHolder holder, final UCLTextView view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(holder.itemView.getContext());
        List<String> listArray = new ArrayList<>();

        // Labels are built in listLanguage order, so a clicked index maps straight back to its
        // code.
        for (int i = 0; i < listLanguage.size(); i++) {
            Locale locale = new Locale(listLanguage.get(i).getCode());
            listArray.add(locale.getDisplayLanguage());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(holder.itemView.getContext(), android.R.layout.select_dialog_singlechoice, listArray);

        final int checkedItem = getLanguagePosition(selectedLanguage);

        // Each pick takes effect at once: the label, the adapter's code and the row's item are all
        // updated before OK, and OK only closes the dialog.
        builder.setSingleChoiceItems(adapter, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedLanguage = listLanguage.get(which).getCode();
                view.setText(getLanguageDesc(selectedLanguage));

                notificationItems.get(holder.getAdapterPosition()).setSelectedLanguage(selectedLanguage);

                // checkedItem is the selection when the dialog opened, so picking the original
                // language again sends no save signal. Example: the dialog opens on index 2;
                // picking 0 signals, and then picking 2 does not.
                if (checkedItem != which) notifyButtonEnable();

            }

        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    public class MyNotificationHolder extends RecyclerView.ViewHolder
    {
        ViewDataBinding viewDataBinding;
        public ImageView imageView;
        TextView txtLabel;
        ViewGroup constraintContainer;
        ViewGroup.LayoutParams defaultLayoutParams;
        int defaultVisibility;
        ViewGroup switchContainer;
        Switch switchNotif, switchMail, switchSMS;

        MyNotificationHolder(ViewDataBinding viewDataBinding)
        {
            super(viewDataBinding.getRoot());
            this.viewDataBinding = viewDataBinding;
            imageView =  viewDataBinding.getRoot().findViewById(R.id.collapse_expand_details_icon);
            txtLabel =  viewDataBinding.getRoot().findViewById(R.id.txtLabel);

            switchContainer = viewDataBinding.getRoot().findViewById(R.id.switchContainer);
            // The switch container starts hidden when the holder is created, and the adapter
            // itself never changes it.
            switchContainer.setVisibility(View.GONE);

            constraintContainer = viewDataBinding.getRoot().findViewById(R.id.constraintContainer);
            // Keeps the container's original layout params and visibility so showNotification can
            // undo hideNotification on a recycled holder.
            defaultLayoutParams = constraintContainer.getLayoutParams();
            defaultVisibility = constraintContainer.getVisibility();

            switchNotif = viewDataBinding.getRoot().findViewById(R.id.switchNotif);
            switchMail = viewDataBinding.getRoot().findViewById(R.id.switchMail);
            switchSMS = viewDataBinding.getRoot().findViewById(R.id.switchSMS);

            switchNotif.setText(R.string.NM_02_05);
            switchMail.setText(R.string.NM_02_06);
            switchSMS.setText(R.string.NM_02_07);
        }

        void bindNotification(NotificationPreference notificationPreference)
        {
            viewDataBinding.setVariable(1, notificationPreference);
        }

        void hideNotification() {

            constraintContainer.setVisibility(View.GONE);
            // Zero-size params are set as well as GONE so the row takes no space in the list.
            constraintContainer.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        }

        void showNotification() {
            constraintContainer.setVisibility(defaultVisibility);
            // The reference check restores the saved params only when they were swapped out, which
            // happens after hideNotification.
            if (defaultLayoutParams != null && constraintContainer.getLayoutParams() != defaultLayoutParams) {
                constraintContainer.setLayoutParams(defaultLayoutParams);
            }
        }
    }

    public class MyLanguageHolder extends RecyclerView.ViewHolder
    {
        ViewDataBinding viewDataBinding;
        ImageView ivCollapse;
        TextView txtLabel;
        UCLTextView txtLanguage;

        MyLanguageHolder(ViewDataBinding viewDataBinding)
        {
            super(viewDataBinding.getRoot());
            this.viewDataBinding = viewDataBinding;
            viewDataBinding.executePendingBindings();
            ivCollapse =  viewDataBinding.getRoot().findViewById(R.id.ivCollapse);
            txtLabel =  viewDataBinding.getRoot().findViewById(R.id.txtLabel);
            txtLanguage =  viewDataBinding.getRoot().findViewById(R.id.txtLanguage);
        }

        void bindLanguage(NotificationPreference notificationPreference)
        {
            viewDataBinding.setVariable(1, notificationPreference);
            viewDataBinding.executePendingBindings();
        }
    }

    /**
     * Returns the same list the switches edit, so callers see every change made in the rows.
     */
    public List<NotificationPreference> getNotificationItems() {
        return notificationItems;
    }

    public String getSelectedLanguage() {
        return selectedLanguage;
    }

    /**
     * Warning dialog built from three fixed strings and an empty second button label; each caller
     * reverts the switch right after showing it.
     */
    private void showAlertDialog(View view) {

        DialogHelper.getDefaultAlertDialog(view.getContext(), view.getResources().getString(R.string.NM_03_01),
                view.getResources().getString(R.string.NM_03_02),
                view.getResources().getString(R.string.NM_03_03), null,
                "", null).show();
    }

    private void notifyButtonEnable() {
        // Null-checked, unlike the direct onClickRotate calls.
        if (actionListener != null) actionListener.onSaveButtonEnable();
    }
}
