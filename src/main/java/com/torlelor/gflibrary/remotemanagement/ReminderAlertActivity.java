/*
 * Lets the user choose reminder items, weekdays, up to two e-mail recipients and a profile name,
 * and saves them through SetAlertReminderExecutor. If the "name" intent extra matches a stored
 * AlertReminder for the default VIN, onPostCreate loads it from Realm and fills in the fields and
 * checkboxes; with no match, every option starts unchecked. The two grid adapters hold the checked
 * state, and the action-bar save reads it back from them. On success the activity returns the
 * stored reminder profiles as its result and finishes; on failure it shows an error dialog and
 * stays open.
 */
package com.torlelor.gflibrary.remotemanagement;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.UCLActivity;
import com.torlelor.common.gfmodels.AlertReminder;
import com.torlelor.common.ucSecureStore.RealmString;
import com.torlelor.common.ui.UCLEditText;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.util.DialogHelper;
import com.torlelor.common.util.Utils;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.remotemanagement.adapters.DayReminderAdapter;
import com.torlelor.gflibrary.remotemanagement.adapters.ReminderItemAdapter;
import com.torlelor.gflibrary.remotemanagement.interfaces.CreateFenceListener;
import com.torlelor.gflibrary.remotemanagement.models.DayReminder;
import com.torlelor.gflibrary.remotemanagement.models.ItemReminder;
import com.torlelor.gflibrary.remotemanagement.network.executors.SetAlertReminderExecutor;
import com.torlelor.gflibrary.remotemanagement.utils.AlertUtil;
import com.torlelor.gflibrary.utils.Constants;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for creating or editing a reminder alert.
 */

public class ReminderAlertActivity extends UCLActivity {
    /**
     * Each grid fits its whole list in one row: four item types in the first and seven days in the
     * second, matching the arrays built below.
     */
    private static final int REMINDER_COLUMN_COUNT = 4;
    private static final int DAY_REMINDER_COLUMN_COUNT = 7;

    @BindView(R.id.reminder_item_recycler)
    protected RecyclerView reminderItemRecycler;

    @BindView(R.id.day_reminder_recycler)
    protected RecyclerView dayReminderRecycler;

    @BindView(R.id.first_mail_recipient)
    protected UCLEditText firstMailRecipient;

    @BindView(R.id.second_mail_recipient)
    protected UCLEditText secondMailRecipient;

    @BindView(R.id.invalid_email_error)
    protected UCLTextView invalidEmailError;

    @BindView(R.id.reminder_profile_name)
    protected UCLEditText reminderProfileName;

    @BindView(R.id.reminder_warning_message)
    protected UCLTextView reminderWarnMessage;

    /**
     * Each adapter is created on the first populate call and reused afterwards. The save path
     * reads the user's selections back from these adapters.
     */
    private DayReminderAdapter dayReminderAdapter;
    private ReminderItemAdapter reminderItemAdapter;

    /**
     * Holds a detached copy of the reminder being edited, or stays null when a new one is created.
     */
    private AlertReminder alertReminder;
    /**
     * The dialog is created only after a save request has started, and both executor callbacks
     * hide it.
     */
    private UCProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder_alert_activity_layout);
        initializeActionBar(getString(R.string.MC_REM_00), true, R.drawable.check_icon_white);
        // Views are bound here so that onPostCreate, which runs after onCreate, can use them.
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        String name = getIntent().getStringExtra("name");
        if (name != null) {
            // The query matches both the default VIN from the login data and the profile name, and
            // takes the first hit.
            Realm realm = Realm.getDefaultInstance();
            AlertReminder alertReminder = realm.where(AlertReminder.class)
                    .equalTo("vin", CommonLoginDataInterface.getInstance().getLoginData()
                            .getDefaultVIN())
                    .equalTo("name", name).findFirst();
            if (alertReminder != null) {
                // copyFromRealm detaches the object, so its getters still work after realm.close()
                // below.
                this.alertReminder = realm.copyFromRealm(alertReminder);
            }
            realm.close();
        }

        if (alertReminder != null) {
            // The size checks let a reminder with zero or one stored address fill only the fields
            // it has values for.
            if (alertReminder.getEmails().size() > 0) {
                firstMailRecipient.setText
                        (alertReminder.getEmails().get(0).value);
            }

            if (alertReminder.getEmails().size() > 1) {
                secondMailRecipient.setText
                        (alertReminder.getEmails().get(1).value);
            }

            reminderProfileName.setText(alertReminder.getName());
        }

        // Both lists are built after alertReminder is set, because their checked flags are derived
        // from it.
        populateReminderItemList(getReminderItems());
        populateDayReminderItemList(getDayReminderItems());
        // The warning shows the first string in upper case, then a line break, then the second
        // string.
        reminderWarnMessage.setText(getString(R.string.MC_Rem_17).toUpperCase() + "\n" + getString(R.string.MC_Rem_17B));

    }

    /**
     * The first call creates the adapter and a four-column grid; later calls only swap the list in
     * the existing adapter.
     */
    private void populateReminderItemList(List<ItemReminder> reminderList) {
        if (reminderItemAdapter == null) {
            reminderItemAdapter = new ReminderItemAdapter(reminderList);
            reminderItemRecycler.setLayoutManager(new GridLayoutManager(this, REMINDER_COLUMN_COUNT));
            reminderItemRecycler.setAdapter(reminderItemAdapter);
        } else {
            reminderItemAdapter.updateList(reminderList);
        }
    }

    private void populateDayReminderItemList(List<DayReminder> reminderList) {
        if (dayReminderAdapter == null) {
            dayReminderAdapter = new DayReminderAdapter(reminderList);
            dayReminderRecycler.setLayoutManager(new GridLayoutManager(this, DAY_REMINDER_COLUMN_COUNT));
            dayReminderRecycler.setAdapter(dayReminderAdapter);
        } else {
            dayReminderAdapter.updateList(reminderList);
        }
    }

    private List<ItemReminder> getReminderItems() {
        String[] reminderIds = {"children", "pet", "bag", "other"};
        String[] reminderLabel = {getString(R.string.MC_Rem_05), getString(R.string.MC_Rem_06),
                getString(R.string.MC_Rem_07), getString(R.string.MC_Rem_08)};
        int[] reminderIcons = {R.drawable.reminder_item_child, R.drawable.reminder_item_pet,
                R.drawable.reminder_item_bag, R.drawable.reminder_item_other};

        List<ItemReminder> reminderList = new ArrayList<>();

        // The inner loop marks an item checked when any stored reminder type equals its id, then
        // stops. A mismatch sets false, which a later match overrides. For example, stored types
        // ["pet","bag"] give children false, pet true, bag true and other false. If the stored
        // list is empty, the loop body never runs and the item keeps the ItemReminder default.
        for (int i = 0; i < 4; i++) {
            ItemReminder itemReminder = new ItemReminder();
            itemReminder.setId(reminderIds[i]);
            itemReminder.setLabel(reminderLabel[i]);
            itemReminder.setReminderIcon(reminderIcons[i]);

            if (alertReminder != null) {
                for(int j = 0 ; j < alertReminder.getReminderTypes().size(); j++){
                    RealmString realmString = alertReminder.getReminderTypes().get(j);
                    if(reminderIds[i].equals(realmString.value)){
                        itemReminder.setChecked(true);
                        break;
                    }else{
                        itemReminder.setChecked(false);
                    }
                }
            }else{
                itemReminder.setChecked(false);
            }
            reminderList.add(itemReminder);
        }
        return reminderList;
    }

    private List<DayReminder> getDayReminderItems() {
        // Day ids run from "1" to "7" and are matched against the stored day strings in the same
        // way as reminder items.
        String[] reminderIds = {"1", "2", "3", "4", "5", "6", "7"};
        String[] reminderLabel = {getString(R.string.MC_Rem_10A), getString(R.string.MC_Rem_10B), getString(R.string.MC_Rem_10C), getString(R.string.MC_Rem_10D),
                getString(R.string.MC_Rem_10E), getString(R.string.MC_Rem_10F), getString(R.string.MC_Rem_10G)};

        List<DayReminder> reminderList = new ArrayList<>();

        for (int i = 0; i < 7; i++) {
            DayReminder dayReminder = new DayReminder();
            dayReminder.setId(reminderIds[i]);
            dayReminder.setLabel(reminderLabel[i]);
            // Adding the item before its flag is set still works, because the list holds the same
            // object that is updated below.
            reminderList.add(dayReminder);

            if (alertReminder != null) {
                for(int j = 0 ; j < alertReminder.getDays().size(); j++){
                    RealmString realmString = alertReminder.getDays().get(j);
                    if(reminderIds[i].equals(realmString.value)){
                        dayReminder.setChecked(true);
                        break;
                    }else{
                        dayReminder.setChecked(false);
                    }
                }
            }else{
                dayReminder.setChecked(false);
            }
        }
        return reminderList;
    }

    /**
     * Returns true as soon as one day is checked; an empty list gives false.
     */
    private boolean checkDaySelected() {
        boolean isChecked = false;
        for (int index = 0; index < dayReminderAdapter.getReminderItemList().size(); index++) {
            if (dayReminderAdapter.getReminderItemList().get(index).isChecked()) {
                isChecked = true;
                break;
            }
        }
        return isChecked;
    }

    private boolean checkItemSelected() {
        boolean isChecked = false;
        for (int index = 0; index < reminderItemAdapter.getItemReminderList().size(); index++) {
            if (reminderItemAdapter.getItemReminderList().get(index).isChecked()) {
                isChecked = true;
                break;
            }
        }
        return isChecked;
    }

    @Override
    protected void onActionBarRightIconClicked() {

        // Saving needs at least one day and one item checked. Otherwise the method returns before
        // any validation or request.
        if (!checkDaySelected()) {
            return;
        }

        if (!checkItemSelected()) {
            return;
        }

        String firstMailRecipientString = firstMailRecipient.getText().toString();
        String secondMailRecipientString = secondMailRecipient.getText().toString();

        boolean firstInvalid = false;
        boolean secondInvalid = false;

        // An empty address counts as valid, so both recipients are optional. Only non-empty text
        // that Utils.isEmailValid rejects is flagged. For example, an empty first field with
        // rejected text in the second gives a red border on the second field only.
        if (!TextUtils.isEmpty(firstMailRecipientString)) {
            if (!Utils.isEmailValid(firstMailRecipientString)) {
                firstInvalid = true;
            }
        }

        if (!TextUtils.isEmpty(secondMailRecipientString)) {
            if (!Utils.isEmailValid(secondMailRecipientString)) {
                secondInvalid = true;
            }
        }

        // A valid field is reset to the white rounded background, so a red border from an earlier
        // attempt is cleared.
        int firstDrawable = firstInvalid ? R.drawable.red_border_white_background : R.drawable.white_rounded_rectangle;
        int secondDrawable = secondInvalid ? R.drawable.red_border_white_background : R.drawable.white_rounded_rectangle;

        // View.setBackground exists only from API 16 (JELLY_BEAN); older devices use
        // setBackgroundDrawable instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            firstMailRecipient.setBackground(ContextCompat.getDrawable(this, firstDrawable));
            secondMailRecipient.setBackground(ContextCompat.getDrawable(this, secondDrawable));
        } else {
            firstMailRecipient.setBackgroundDrawable(ContextCompat.getDrawable(this, firstDrawable));
            secondMailRecipient.setBackgroundDrawable(ContextCompat.getDrawable(this, secondDrawable));
        }

        if (!firstInvalid && !secondInvalid) {
            invalidEmailError.setText("");

            // Hides the soft keyboard of the focused view before the progress dialog appears.
            final View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            // A blank profile name falls back to the MC_Rem_01 string.
            String reminderName = !reminderProfileName.getText().toString().isEmpty() ? reminderProfileName.getText().toString() :
                    getString(R.string.MC_Rem_01);

            // The adapters' current lists are passed in, so the request carries the user's checked
            // flags as they are now.
            SetAlertReminderExecutor setAlertReminderExecutor = new SetAlertReminderExecutor(this, reminderName,
                    reminderItemAdapter.getItemReminderList(), dayReminderAdapter.getReminderItemList(),
                    firstMailRecipient.getText().toString(), secondMailRecipient.getText().toString(),
                    true);

            setAlertReminderExecutor.setCreateFenceListener(new CreateFenceListener() {
                @Override
                public void onFenceCreated() {
                    progressDialog.hideDialog();
                    Intent returnIntent = new Intent();
                    // The result holds every reminder profile read from the database under
                    // "alertList", not only the one just saved.
                    returnIntent.putParcelableArrayListExtra("alertList", AlertUtil.getReminderProfilesFromDB());
                    setResult(Constants.CHANGE_ALERT_REMINDER_SUCCESSRESULT, returnIntent);
                    finish();
                }

                @Override
                public void onFenceCreationFailed(int responseCode) {
                    // On failure the activity stays open with the user's input intact, so the save
                    // can be tried again.
                    progressDialog.hideDialog();
                    DialogHelper.getSingleChoiceAlertDialog(ReminderAlertActivity.this,
                            getString(R.string.PU_04_01), getString(R.string.PU_04_02),
                            getString(R.string.PU_04_03), null).show();
                }
            });
            // The request is started first and the progress dialog is shown after it.
            setAlertReminderExecutor.run();
            progressDialog = new UCProgressDialog(this, "");
            progressDialog.show();
        } else {
            // The error text is built from three strings, with part of it shown in bold.
            invalidEmailError.setTextWithPartiallyBoldText(
                    getString(R.string.MC_Rem_16), getString(R.string.MC_Rem_16A), getString(R.string.MC_Rem_16B));
        }
    }
}
