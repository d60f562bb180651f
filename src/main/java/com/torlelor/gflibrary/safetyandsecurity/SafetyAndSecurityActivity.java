/*
 * Shows the user's personal safety contact numbers in a collapsible list and the emergency
 * (green/black) numbers in a fragment, and lets the user edit a personal contact in place.
 * onPostCreate starts two retrieval executors one after the other. Personal contacts come back
 * through the safety-number callbacks, which fill the shared personalContacts list and call
 * updateContactsList. Emergency contacts come back through the green/black callbacks, which swap
 * in EmergencyContactFragment. Each retrieval records its outcome in a tri-state Boolean, so
 * whichever result arrives second decides which error dialog to show. Edits are checked in
 * onContactEdited and sent through EditSafetyNumbersExecutor, whose callbacks take the row out of
 * edit mode.
 */
package com.torlelor.gflibrary.safetyandsecurity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.UCLActivity;
import com.torlelor.common.gfmodels.EmergencyContact;
import com.torlelor.common.gfmodels.PersonalContact;
import com.torlelor.common.interfaces.OnOneOffClickListener;
import com.torlelor.common.interfaces.PositiveDialogListener;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.util.BrandHelper;
import com.torlelor.common.util.DialogHelper;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.enums.Rotation;
import com.torlelor.gflibrary.safetyandsecurity.adapters.PersonalContactsRecyclerAdapter;
import com.torlelor.gflibrary.safetyandsecurity.fragments.EmergencyContactFragment;
import com.torlelor.gflibrary.safetyandsecurity.interfaces.EditContactListener;
import com.torlelor.gflibrary.safetyandsecurity.interfaces.EditSafetyNumbersListener;
import com.torlelor.gflibrary.safetyandsecurity.interfaces.RetrieveGreenBlackNumbersListener;
import com.torlelor.gflibrary.safetyandsecurity.interfaces.RetrieveSafetyNumbersListener;
import com.torlelor.gflibrary.safetyandsecurity.network.executors.EditSafetyNumbersExecutor;
import com.torlelor.gflibrary.safetyandsecurity.network.executors.RetrieveGreenBlackNumbersExecutor;
import com.torlelor.gflibrary.safetyandsecurity.network.executors.RetrieveSafetyNumbersExecutor;
import com.torlelor.gflibrary.safetyandsecurity.utils.ContactsAnimationUtil;
import com.torlelor.gflibrary.utils.Constants;
import com.torlelor.gflibrary.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * This activity is the listener for both retrieval executors, the edit executor and the emergency
 * fragment's error callbacks, so all results land on this one object.
 */
public class SafetyAndSecurityActivity extends UCLActivity implements
        EditContactListener, RetrieveSafetyNumbersListener, EditSafetyNumbersListener, EmergencyContactFragment.OnEmergencyContactErrorListener, RetrieveGreenBlackNumbersListener {

    private final int MAX_PHONE_NUMBER_LENGTH = 14;
    private List<PersonalContact> personalContacts = new ArrayList<>();
    @BindView(R.id.ss_contacts_recycler)
    protected RecyclerView contactsRecycler;
    @BindView(R.id.collapse_expand_contacts_icon)
    protected ImageView collapseExpandIcon;
    @BindView(R.id.personal_contact_label)
    protected UCLTextView personalContactLabel;
    private PersonalContactsRecyclerAdapter personalContactsRecyclerAdapter;
    /**
     * Toggled by the collapse/expand icon and passed to the adapter on each update after the
     * first; it also decides whether the divider decoration is attached.
     */
    private boolean isExpanded;
    private DividerItemDecoration dividerItemDecoration;
    private boolean isDemo;
    private String marketUC;
    private UCProgressDialog progressDialog;
    /**
     * Markets, compared case-insensitively with marketUC, where only safety numbers are allowed;
     * there the collapse icon stays hidden and the alternative label and dialog strings are used.
     */
    private String[] onlySafetyNumbersAllowedMarkets = {"GB", "PL", "AT", "CZ", "SK", "HU"};
    /**
     * Tri-state: null means the safety-number retrieval has not reported yet, TRUE means it failed
     * and FALSE means it succeeded.
     */
    private Boolean safetyNumbersHasError;
    /**
     * Same tri-state convention for the emergency-number retrieval; it is set both by this
     * activity's error callback and by the fragment's callbacks.
     */
    private Boolean greenBlackNumbersHasError;
    /**
     * Records whether the failed emergency retrieval also had no cached contacts; together with an
     * empty personal list it leads to the dialog that closes the screen.
     */
    private boolean isGreenAndBlackNumbersEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_and_security);
        String genSecTitle = getString(R.string.SS_01_01);
        // Login data or its default VIN may be missing, in which case the screen is not treated as
        // demo and keeps the plain title.
        if (CommonLoginDataInterface.getInstance().getLoginData() != null && CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject() != null) {
            VINObject defVinObj = CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject();
            // A "demo" contract type, in any letter case, prefixes the title with "DEMO - " and is
            // later passed to the emergency contact fragment.
            if (!TextUtils.isEmpty(defVinObj.getContractType()) && defVinObj.getContractType().equalsIgnoreCase("demo")) {
                isDemo = true;
                genSecTitle = String.format("DEMO - %s", getString(R.string.SS_01_01));
            }
        }

        initializeActionBar(genSecTitle, true, 0);
        // Binding must follow setContentView so the annotated views exist; the bound fields are
        // first used in onPostCreate.
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Created before the executors run, because onRetrievingSafetyNumberFromBE shows this
        // dialog and hideProgressDialog reads it.
        progressDialog = new UCProgressDialog(this, "");
        RelativeLayout brandContainer = findViewById(R.id.brand_logo_container);
        BrandHelper.setBrandFooterUI(brandContainer, brandContainer.findViewById(R.id.brand_logo), brandContainer.findViewById(R.id.brand_text));
        personalContacts = new ArrayList<>();
        if (CommonLoginDataInterface.getInstance().getLoginData() != null && CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject() != null) {
            // marketUC has to be set before isOnlySafetyNumberAllowed is used; without login data
            // it stays null and that check returns false.
            marketUC = CommonLoginDataInterface.getInstance().getLoginData().getDefaultVINObject().marketUC;
            personalContactLabel.setText(isOnlySafetyNumberAllowed() ? getString(R.string.SS_01_02_B) : getString(R.string.SS_01_02));
        }
        //retrieve safety numbers
        RetrieveSafetyNumbersExecutor executor = new RetrieveSafetyNumbersExecutor(this);
        executor.setRetrieveSafetyNumbersListener(this);
        executor.run();
        // Both retrievals are started back to back, and their results may come back in either
        // order, which is why the error flags start as null.
        RetrieveGreenBlackNumbersExecutor numbersExecutor = new RetrieveGreenBlackNumbersExecutor(this, false);
        numbersExecutor.setRetrieveGreenBlackNumbersListener(this);
        numbersExecutor.run();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Toggles expanding and collapsing of the contacts list from the collapse/expand icon.
     */
    public void setOnOneOffClickListener() {
        // On each click, collapsing first clears every contact's editing flag, and both directions
        // reset the adapter's active edit position to -1 so no row stays in edit mode. The icon is
        // then rotated and the list refreshed with the new expanded state.
        collapseExpandIcon.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                if (isExpanded) {
                    for (PersonalContact contact : personalContacts) {
                        contact.setEditing(false);
                    }
                }
                if (personalContactsRecyclerAdapter != null)
                    personalContactsRecyclerAdapter.setActiveEditPosition(-1);
                isExpanded = !isExpanded;
                Rotation rotationState = isExpanded ? Rotation.TO_LEFT_180 : Rotation.TO_RIGHT_180;
                ContactsAnimationUtil.rotateView(collapseExpandIcon, rotationState);
                updateContactsList();
            }
        });
    }

    public void updateContactsList() {
        // The icon is hidden in safety-only markets and whenever there are no contacts to expand.
        collapseExpandIcon.setVisibility(isOnlySafetyNumberAllowed() ? View.GONE : personalContacts.size() > 0 ? View.VISIBLE : View.GONE);
        // The first call builds the layout manager, the divider and the adapter and wires the icon
        // click. Later calls only push the list and the expanded flag, so the adapter keeps
        // receiving this same list instance, which the callbacks clear and refill in place.
        if (personalContactsRecyclerAdapter == null) {
            setOnOneOffClickListener();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            contactsRecycler.setLayoutManager(layoutManager);
            dividerItemDecoration = new DividerItemDecoration(contactsRecycler.getContext(), layoutManager.getOrientation());
            personalContactsRecyclerAdapter = new PersonalContactsRecyclerAdapter(personalContacts, this, isOnlySafetyNumberAllowed());
            contactsRecycler.setAdapter(personalContactsRecyclerAdapter);
        } else {
            personalContactsRecyclerAdapter.updateList(personalContacts, isExpanded);
        }
        // The divider is shown only while the list is expanded.
        if (isExpanded) {
            contactsRecycler.addItemDecoration(dividerItemDecoration);
        } else {
            contactsRecycler.removeItemDecoration(dividerItemDecoration);
        }
    }

    @Override
    public void onContactEdited(List<PersonalContact> personalContactList,
                                int position,
                                String editedPrefixNumber,
                                String editedNumber,
                                View progressView) {
        // The saved values are read before branching: an existing contact has both a prefix and a
        // number, while a new one lacks at least one.
        String initialContactPrefix = personalContactList.get(position).getPrefixNumber();
        String initialContactNumber = personalContactList.get(position).getNumber();
        boolean proceedWithEdit = false;
        boolean showSingleChoiceAlertDialog = false;
        //the two values should not be empty
        if (TextUtils.isEmpty(editedPrefixNumber) && TextUtils.isEmpty(editedNumber)) {
            //check if it is the default position and its not a new contact
            if (!(TextUtils.isEmpty(initialContactPrefix) || TextUtils.isEmpty(initialContactNumber))) {
                if (position == 0) {
                    String dialogMessage = isOnlySafetyNumberAllowed() ? getString(R.string.SS_07_02_B) : getString(R.string.SS_07_02);
                    com.torlelor.common.util.DialogHelper.getSingleChoiceAlertDialog(this,
                            getString(R.string.SS_07_01), dialogMessage,
                            getString(R.string.SS_07_03), null)
                            .show();
                } else {
                    proceedWithEdit = true;
                }
            }
        } else {
            //the two values should not be blank
            if (TextUtils.isEmpty(editedPrefixNumber) || TextUtils.isEmpty(editedNumber)) {
                if (position == 0) {
                    com.torlelor.common.util.DialogHelper.getSingleChoiceAlertDialog(this,
                            getString(R.string.SS_07_01), getString(R.string.SS_07_02), getString(R.string.SS_07_03), null).show();
                } else {
                    com.torlelor.common.util.DialogHelper.getSingleChoiceAlertDialog(this,
                            getString(R.string.PU_08_01), getString(R.string.PU_08_02), getString(R.string.PU_08_03), null).show();
                }
            } else {
                //check if the edited values are different from the ones already saved
                if (initialContactPrefix.equals(editedPrefixNumber) && initialContactNumber.equals(editedNumber)) {
                    //do nothing keep the same state
                } else {
                    //check if the edited values are valid
                    if (isContactNumberValid(editedPrefixNumber, editedNumber)) {
                        proceedWithEdit = true;
                    } else {
                        showSingleChoiceAlertDialog = true;
                    }
                }

            }

        }
        if (proceedWithEdit) {
            // The row's progress view stays visible until onSafetyNumbersEdited or
            // onSafetyNumbersEditingError. The executor gets the list and the position so those
            // callbacks can find the row again.
            progressView.setVisibility(View.VISIBLE);
            EditSafetyNumbersExecutor executor = new EditSafetyNumbersExecutor(this, personalContactList, position, editedPrefixNumber, editedNumber);
            executor.setEditSafetyNumbersListener(this);
            executor.run();
        } else {
            if (showSingleChoiceAlertDialog) {
                com.torlelor.common.util.DialogHelper.getSingleChoiceAlertDialog(this,
                        getString(R.string.SS_07_B04), getString(R.string.SS_07_B05), getString(R.string.SS_07_B06), null).show();
                // Both branches take the row out of edit mode, and the invalid-number case also
                // shows a dialog.
                removeEditingAndUpdateContactList(personalContactList, position);
            } else {
                removeEditingAndUpdateContactList(personalContactList, position);
            }
        }
    }

    /**
     * The prefix must be "+" or "00" followed by 2 to 4 digits, and the number must end in at
     * least five digits. The joined string must be "+" or "00" followed by 7 to 14 digits. For
     * example, "0044" with "12345" gives "004412345": "00" followed by 7 digits, so it passes.
     */
    private boolean isContactNumberValid(String prefix, String number) {
        Pattern prefixPattern = Pattern.compile("^((\\+)|(00))[0-9]{2,4}$");
        Pattern numberPattern = Pattern.compile("[0-9]{5,}$");
        Pattern allPattern = Pattern.compile("^((\\+)|(00))[0-9]{7,14}$");
        return prefixPattern.matcher(prefix).find() && numberPattern.matcher(number).find() && allPattern.matcher(TextUtils.concat(prefix, number)).find();
    }


    /**
     * Marks the row not to animate, flips its editing flag and redraws only that position. It is
     * used for every outcome of an edit attempt.
     */
    private void removeEditingAndUpdateContactList(List<PersonalContact> personalContactList, int position) {
        personalContactList.get(position).setDontAnimate(true);
        personalContactList.get(position).setEditing(!personalContactList.get(position).isEditing());
        personalContactsRecyclerAdapter.notifyItemChanged(position);
    }

    @Override
    public void onEditingPrimaryContactOnNonExpandedListStarted() {
        // While the primary contact is edited on the collapsed list, the icon is hidden so the
        // list cannot be toggled mid-edit.
        collapseExpandIcon.setVisibility(View.GONE);
    }

    @Override
    public void onEditingPrimaryContactOnNonExpandedListCompleted() {
        // Restores the icon afterwards, except in safety-only markets where it always stays
        // hidden.
        collapseExpandIcon.setVisibility(isOnlySafetyNumberAllowed() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRetrievingSafetyNumberFromBE() {
        progressDialog.show();
    }

    @Override
    public void onSafetyNumbersRetrievedFromRealm(List<PersonalContact> personalContacts, boolean isLatest) {
        if (isLatest) {
            hideProgressDialog();
            safetyNumbersHasError = Boolean.FALSE;
            // If the emergency retrieval already failed, this later success is what shows the
            // generic error.
            if (greenBlackNumbersHasError != null && greenBlackNumbersHasError) {
                Dialog errorDialog = ErrorHandler.getErrorDialog(this, Constants.ErrorCodes.GENERIC, null);
                if (errorDialog != null) {
                    errorDialog.show();
                }
            }
            // Replacing existing rows marks the adapter as refreshed by network data. A one-shot
            // layout listener clears that mark after the next layout pass, and it removes itself
            // so it runs only once.
            if (!this.personalContacts.isEmpty()) {
                ViewTreeObserver.OnGlobalLayoutListener viewTreeObserver = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        MessageUtility.inlineDebug(this.getClass().getSimpleName(), "recycler view: onGlobalLayout");
                        // API 16 renamed the removal method; older devices use the deprecated
                        // name.
                        if (Build.VERSION.SDK_INT >= 16) {
                            contactsRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            contactsRecycler.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        personalContactsRecyclerAdapter.setRefreshedByNetworkData(false);
                    }
                };
                contactsRecycler.getViewTreeObserver().addOnGlobalLayoutListener(viewTreeObserver);
                personalContactsRecyclerAdapter.setRefreshedByNetworkData(true);
                this.personalContacts.clear();

            }
        }
        this.personalContacts.addAll(personalContacts);
        updateContactsList();
    }

    @Override
    public void onSafetyNumbersRetrievedError(int errorCode, List<PersonalContact> personalContacts) {
        // Cached contacts returned with the error are still shown, in place of the same stored
        // list already shown before the request.
        hideProgressDialog();
        // An empty cached list leaves the current rows untouched.
        if (personalContacts.size() > 0) {
            this.personalContacts.clear();
            this.personalContacts.addAll(personalContacts);
            updateContactsList();
        }
        // If the emergency result has not arrived, only the failure is recorded and that callback
        // decides later. Otherwise a dialog is chosen now: if both failed and both came back
        // empty, the dialog's OK closes the screen; any other case shows the dialog for errorCode.
        if (greenBlackNumbersHasError == null) {
            safetyNumbersHasError = Boolean.TRUE;
        } else {
            if (greenBlackNumbersHasError) {
                if (personalContacts.isEmpty() && isGreenAndBlackNumbersEmpty) {
                    DialogHelper.getSingleChoiceAlertDialog(this,
                            getString(R.string.PU_04_01),
                            getString(R.string.PU_04_02),
                            getString(R.string.PU_04_03),
                            new PositiveDialogListener() {
                                @Override
                                public void ok(DialogInterface dialog) {
                                    finish();
                                }
                            }).show();
                } else {
                    Dialog errorDialog = ErrorHandler.getErrorDialog(this, errorCode, null);
                    if (errorDialog != null) {
                        errorDialog.show();
                    }
                }
            } else {
                Dialog errorDialog = ErrorHandler.getErrorDialog(this, errorCode, null);
                if (errorDialog != null) {
                    errorDialog.show();
                }
            }
        }
    }

    @Override
    public void onEmergencyContactRetrieveError(int errCode, boolean isEmpty) {
        // The fragment's failure is recorded for onSafetyNumbersRetrievedError, which checks the
        // emptiness flag when both retrievals failed.
        greenBlackNumbersHasError = Boolean.TRUE;
        isGreenAndBlackNumbersEmpty = isEmpty;
    }

    @Override
    public void onEmergencyContactRetrieved() {
        greenBlackNumbersHasError = Boolean.FALSE;
    }

    @Override
    public void onSafetyNumbersEdited(List<PersonalContact> localRefToCurrentPersonalContacts, int position) {
        // A successful save only ends the row's edit mode; the list data is not reloaded here.
        removeEditingAndUpdateContactList(localRefToCurrentPersonalContacts, position);
    }

    @Override
    public void onSafetyNumbersEditingError(List<PersonalContact> localRefToCurrentPersonalContacts, int position) {
        // On failure the row still leaves edit mode, and then a generic edit error dialog is
        // shown.
        removeEditingAndUpdateContactList(localRefToCurrentPersonalContacts, position);
        showEditContactGenericErrorDialog();
    }

    @Override
    public void onGreenBlackNumbersRetrievedFromRealm(List<EmergencyContact> emergencyContacts) {
        // If the safety retrieval already failed, the generic error is shown here, because that
        // callback only records its failure when this result is still pending.
        if (safetyNumbersHasError != null && safetyNumbersHasError) {
            Dialog errorDialog = ErrorHandler.getErrorDialog(this, Constants.ErrorCodes.GENERIC, null);
            if (errorDialog != null) {
                errorDialog.show();
            }
        }
        showEmergencyContactsFragment(emergencyContacts);
    }

    @Override
    public void onGreenBlackNumbersRetrievedError(int errorCode, boolean cacheAvailable, List<EmergencyContact> emergencyContacts) {
        // Cached emergency contacts are still displayed despite the error.
        if(emergencyContacts.size()>0){
            showEmergencyContactsFragment(emergencyContacts);
        }
        // This mirrors onSafetyNumbersRetrievedError with the roles swapped; here personalContacts
        // is the activity's field.
        if(safetyNumbersHasError==null){
            greenBlackNumbersHasError = Boolean.TRUE;
            isGreenAndBlackNumbersEmpty = (emergencyContacts.isEmpty());
        } else {
            if (safetyNumbersHasError) {
                if (personalContacts.isEmpty() && emergencyContacts.isEmpty()) {
                    DialogHelper.getSingleChoiceAlertDialog(this,
                            getString(R.string.PU_04_01),
                            getString(R.string.PU_04_02),
                            getString(R.string.PU_04_03),
                            new PositiveDialogListener() {
                                @Override
                                public void ok(DialogInterface dialog) {
                                    finish();
                                }
                            }).show();
                } else {
                    Dialog errorDialog = ErrorHandler.getErrorDialog(this, errorCode, null);
                    if (errorDialog != null) {
                        errorDialog.show();
                    }
                }
            } else {
                Dialog errorDialog = ErrorHandler.getErrorDialog(this, errorCode, null);
                if (errorDialog != null) {
                    errorDialog.show();
                }
            }
        }
    }

    private void showEmergencyContactsFragment(List<EmergencyContact> emergencyContacts) {
        // Skipped while finishing. commitAllowingStateLoss lets the replacement go through even
        // after the state has been saved, instead of throwing.
        if (!isFinishing()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            EmergencyContactFragment emergencyContactFragment =
                    EmergencyContactFragment.newInstance(false, (ArrayList<EmergencyContact>) emergencyContacts, isDemo);
            fragmentTransaction.replace(R.id.emergency_contact_container, emergencyContactFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void showEditContactGenericErrorDialog() {
        DialogHelper.getSingleChoiceAlertDialog(this,
                getString(R.string.SS_05_01), getString(R.string.SS_05_02), getString(R.string.SS_05_03), null).show();
    }

    private void hideProgressDialog() {
        // The dialog is only dismissed while the activity is alive and the dialog is actually
        // showing.
        if (getBaseContext() != null && !isFinishing()) {
            if (progressDialog.isShowing()) {
                progressDialog.hideDialog();
            }
        }
    }

    private boolean isOnlySafetyNumberAllowed() {
        // Null or empty marketUC returns false. Otherwise a case-insensitive match, such as "gb"
        // against "GB", returns true.
        if (TextUtils.isEmpty(marketUC))
            return Boolean.FALSE;
        for (String market : onlySafetyNumbersAllowedMarkets) {
            if (market.equalsIgnoreCase(marketUC))
                return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
