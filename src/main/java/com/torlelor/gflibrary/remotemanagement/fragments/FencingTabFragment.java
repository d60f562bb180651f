/*
 * Shows up to three alert sections (geofence, speed fence and reminder alert) in one tab, each
 * loaded by its own executor shortly after the view is created. The first answer for a section
 * creates its AlertViewManager, which then draws that section's rows and sends row events back
 * here. The shared counters response, errors and sectionCount decide when every enabled section
 * has answered, so the progress bar is hidden and at most one error dialog is shown. Delete and
 * toggle actions call executors behind a progress dialog, while add and select actions open editor
 * activities. The results of those activities replace the list of the matching section in
 * onActivityResult, and onResume fetches again any section left in the ERROR state.
 */
package com.torlelor.gflibrary.remotemanagement.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlelor.common.CommonLoginDataInterface;
import com.torlelor.common.gfmodels.AlertReminder;
import com.torlelor.common.interfaces.AlertInterface;
import com.torlelor.common.interfaces.OnOneOffClickListener;
import com.torlelor.common.interfaces.PositiveDialogListener;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.util.DialogHelper;
import com.torlelor.common.util.Functions;
import com.torlelor.common.util.SubscriptionCatalogueManager;
import com.torlelor.common.util.SubscriptionCatalogueUtils;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.R2;
import com.torlelor.gflibrary.remotemanagement.FencingHistoryActivity;
import com.torlelor.gflibrary.remotemanagement.GeofencingActivity;
import com.torlelor.gflibrary.remotemanagement.ReminderAlertActivity;
import com.torlelor.gflibrary.remotemanagement.SpeedFencingPickerActivity;
import com.torlelor.gflibrary.remotemanagement.interfaces.AlertRowUpdateListener;
import com.torlelor.gflibrary.remotemanagement.interfaces.CreateFenceListener;
import com.torlelor.gflibrary.remotemanagement.interfaces.DeleteAlertListener;
import com.torlelor.gflibrary.remotemanagement.interfaces.EnableAlertListener;
import com.torlelor.gflibrary.remotemanagement.interfaces.RemoteManagementInterface;
import com.torlelor.gflibrary.remotemanagement.interfaces.RetrieveAlertProfileListener;
import com.torlelor.gflibrary.remotemanagement.models.FenceTabItem;
import com.torlelor.gflibrary.remotemanagement.network.executors.DeleteAlertExecutor;
import com.torlelor.gflibrary.remotemanagement.network.executors.EnableAlertExecutor;
import com.torlelor.gflibrary.remotemanagement.network.executors.RetrieveAlertReminderExecutor;
import com.torlelor.gflibrary.remotemanagement.network.executors.RetrieveGeoFenceExecutor;
import com.torlelor.gflibrary.remotemanagement.network.executors.RetrieveSpeedFenceExecutor;
import com.torlelor.gflibrary.remotemanagement.network.executors.SetAlertReminderExecutor;
import com.torlelor.gflibrary.ui.GapFillerLinearLayout;
import com.torlelor.gflibrary.utils.Constants;
import com.torlelor.gflibrary.utils.ErrorHandler;
import com.torlelor.gflibrary.utils.ReminderDialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its AlertViewManagers for row actions and accordion expansion, and to the retrieve
 * executors for fetch results. All three section managers share this one listener and tell their
 * section apart by the listType or alertType string they pass.
 */
public class FencingTabFragment extends Fragment implements
        AlertRowUpdateListener, RetrieveAlertProfileListener, AlertViewManager.AlertViewAccordionListener {

    @BindView(R2.id.fencing_history_row)
    protected GapFillerLinearLayout fencingHistoryRow;

    /**
     * Holds the state of the "never show again" checkbox in the reminder info dialog. It is read
     * only when OK is pressed, and then stored per VIN.
     */
    private boolean neverShowPopup;

    /**
     * Shown while a delete or toggle call is running; the executor callbacks hide it again.
     */
    private UCProgressDialog progressDialog;

    /**
     * Covers the first load only. manageErrors hides it once all expected sections have answered,
     * and a retry from onResume does not show it again.
     */
    private ProgressBar progressBar;
    /**
     * Each section manager stays null until that section's first fetch answer arrives, and it is
     * created exactly once in updateFenceList.
     */
    private AlertViewManager geoFencingManager;
    private AlertViewManager speedFencingManager;
    private AlertViewManager reminderManager;
    /**
     * Holds the managers in the order their first answers arrived; onAlertAccordionUpdated walks
     * this list to collapse the other sections.
     */
    private List<AlertViewManager> alertRows;
    /**
     * Number of answers expected before loading ends. It starts at 3 and is lowered by one for
     * each service missing from the catalogue; for example, with no speed fence service, two
     * answers end the load.
     */
    private int sectionCount = 3;
    /**
     * Counts successful fetch answers, while errors counts failed ones; their sum is compared with
     * sectionCount.
     */
    private int response = 0;
    private int errors = 0;
    /**
     * Last specific error code from a failed fetch, used by the single error dialog; onResume
     * resets it.
     */
    private int errorCode = Constants.ErrorCodes.GENERIC;


    public static FencingTabFragment newInstance() {
        return new FencingTabFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fencing_tab_fragment_layout, container, false);
        // Fills fencingHistoryRow through the generated binding, so the view must be bound before
        // onViewCreated uses that field.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        progressDialog = new UCProgressDialog(getActivity(), "");
        progressBar = view.findViewById(R.id.progress);
        alertRows = new ArrayList<>();
        // Opens the fencing history screen. It is independent of the alert data, so it works
        // before the fetches finish.
        fencingHistoryRow.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                Intent fencingHistoryIntent = new Intent(getActivity(), FencingHistoryActivity.class);
                startActivity(fencingHistoryIntent);
            }
        });
        // start the progress bar and download the data
        final Handler handler = new Handler();
        // The fetches start after a short delay. The activity check guards against the fragment
        // being detached before the delayed task runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // All three fetches are started together. A section whose service is
                            // disabled lowers sectionCount at once instead of sending an answer.
                            progressBar.setVisibility(View.VISIBLE);
                            retrieveGeoFence();
                            retrieveSpeedFence();
                            retrieveAlertReminder();
                        }
                    });
                }
            }
        }, Constants._150_MS_DELAY);
    }

    /**
     * Retrieve alert reminder details if the service exists in the catalogue
     */
    private void retrieveAlertReminder() {
        boolean reminderEnabled;
        SubscriptionCatalogueManager catalogueManager = SubscriptionCatalogueManager.getInstance();
        // The reminder section is fetched only when the catalogue lists the reminder service.
        reminderEnabled = catalogueManager.isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.GapFillerAlerReminder, true);

        if (reminderEnabled) {
            RetrieveAlertReminderExecutor executor = new RetrieveAlertReminderExecutor(getActivity());
            executor.setRetrieveAlertProfileListener(this);
            executor.run();
        } else {
            // With no fetch there is no answer, so fewer answers are expected. No manager is
            // created either, so this section never appears.
            sectionCount--;
        }
    }

    /**
     * Retrieve Speed Fence details if the service exists in the catalogue
     */
    private void retrieveSpeedFence() {
        boolean speedFenceEnabled;
        SubscriptionCatalogueManager catalogueManager = SubscriptionCatalogueManager.getInstance();
        // Same pattern as the reminder fetch, for the speed fence service.
        speedFenceEnabled = catalogueManager.isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.GapFillerSpeedFence, true);

        if (speedFenceEnabled) {
            RetrieveSpeedFenceExecutor executor = new RetrieveSpeedFenceExecutor(getActivity());
            executor.setRetrieveAlertProfileListener(this);
            executor.run(false);
        } else {
            sectionCount--;
        }
    }

    /**
     * Retrieve geo fence details if the geofence service exists in the catalogue
     */
    private void retrieveGeoFence() {
        boolean geoFenceEnabled;
        SubscriptionCatalogueManager catalogueManager = SubscriptionCatalogueManager.getInstance();
        // Same pattern again. This executor takes its listener through
        // setRetrieveGeoFenceListener, but the callbacks still arrive at onAlertProfileRetrieved
        // and onAlertProfileRetrieveFailed.
        geoFenceEnabled = catalogueManager.isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.GapFillerGeoFence, true);

        if (geoFenceEnabled) {
            RetrieveGeoFenceExecutor executor = new RetrieveGeoFenceExecutor(getActivity());
            executor.setRetrieveGeoFenceListener(this);
            executor.run(false);
        } else {
            sectionCount--;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared so that a code from an earlier failure cannot show up in the dialog of a later
        // retry.
        errorCode = Constants.ErrorCodes.GENERIC;
        // Entries are null for sections that are disabled or have not answered yet; the loop skips
        // those.
        AlertViewManager[] sectionArray = {geoFencingManager, speedFencingManager, reminderManager};

        for (int i = 0; i < sectionArray.length; i++) {
            AlertViewManager section = sectionArray[i];
            if (section != null && section.getStatus() == AlertViewManager.Status.ERROR) {
                // Takes back this section's earlier failure so that the retry's answer brings the
                // total back to sectionCount. For example, with 2 successes and 1 error the sum is
                // 3; after this line it is 2, and a successful retry makes it 3 again.
                errors--;
                section.setStatus(AlertViewManager.Status.INITIAL);
                section.showLoader();
                if (section == geoFencingManager) {
                    retrieveGeoFence();
                } else if(section == speedFencingManager) {
                    retrieveSpeedFence();
                }else {
                    retrieveAlertReminder();
                }
            }
        }
    }

    /**
     * Alert profiles retrieved successfully; update the matching section
     *
     * @param alertType    type of Alert such as GEOFENCING, SPEEDFENCING or REMINDER_ALERT
     * @param alertProfile List of Alerts received from backend
     */
    @Override
    public void onAlertProfileRetrieved(String alertType, ArrayList<? extends AlertInterface> alertProfile) {
        // Counted before manageErrors runs, so that this answer is included in the completion
        // check.
        response++;
        updateFenceList(alertType, alertProfile, false);
        manageErrors();
    }

    /**
     * Retrieve Alert failed with some error, the responses of all 3 types are counted
     * before hiding the progress bar
     *
     * @param alertType type of Alert such as GEOFENCING, SPEEDFENCING or REMINDER_ALERT
     * @param error     error code that received from backend
     */
    @Override
    public void onAlertProfileRetrieveFailed(String alertType, int error) {
        errors++;
        // A GENERIC code never overwrites a specific one. For example, if one section fails with a
        // specific code and another fails with GENERIC, the dialog still uses the specific code.
        if (error != Constants.ErrorCodes.GENERIC) {
            this.errorCode = error;
        }
        // The section is still created, with no list, and marked ERROR, so that onResume can fetch
        // it again.
        updateFenceList(alertType, null, true);
        manageErrors();
    }

    /**
     * Manage the the response and errors to hide the progress Bar and display the error
     */
    private void manageErrors() {
        // Runs only when the answers exactly reach the expected count. Until then every callback
        // leaves the bar visible.
        if (response + errors == sectionCount) {
            if (errors > 0) {
                showError();
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Show a alert Dialog with the error message received from backend
     */
    private void showError() {
        // The dialog appears only when this tab is visible to the user. The progress bar is hidden
        // either way.
        if (getUserVisibleHint()) {
            Dialog errorDialog = ErrorHandler.getErrorDialog(getActivity(), errorCode, null);
            if (errorDialog != null) {
                errorDialog.show();
            }
        }
    }

    /**
     * Update the current view with available details
     *
     * @param alertType    type of Alert such as GEOFENCING, SPEEDFENCING or REMINDER_ALERT
     * @param alertProfile List of Alerts received from backend
     * @param retrieveError True if the retrieve call gives Error
     */
    private void updateFenceList(final String alertType, ArrayList<? extends AlertInterface> alertProfile, boolean retrieveError) {
        // If the fragment is detached the view is not touched, but the counters were already
        // updated by the caller.
        if (getActivity() == null) return;

        AlertViewManager alertViewManager = null;

        // Section types are matched without regard to case. Any type that is neither GEOFENCING
        // nor SPEEDFENCING falls through to the reminder section.
        if (alertType.equalsIgnoreCase("GEOFENCING")) {
            // A new item is built on every call but is used only when the manager is being created
            // for the first time.
            FenceTabItem geoFenceTabItem = new FenceTabItem("GEOFENCING", R.drawable.geofencing_icon);
            if (geoFencingManager == null) {
                geoFencingManager = new AlertViewManager(getView(), geoFenceTabItem, getContext(), this, this);
                alertRows.add(geoFencingManager);
            }
            alertViewManager = geoFencingManager;
        } else if (alertType.equalsIgnoreCase("SPEEDFENCING")) {
            FenceTabItem geoFenceTabItem = new FenceTabItem("SPEEDFENCING", R.drawable.speedfencing_icon);
            if (speedFencingManager == null) {
                speedFencingManager = new AlertViewManager(getView(), geoFenceTabItem, getContext(), this, this);
                alertRows.add(speedFencingManager);
            }
            alertViewManager = speedFencingManager;
        } else {
            FenceTabItem geoFenceTabItem = new FenceTabItem("REMINDER_ALERT", R.drawable.reminder_alert_icon);
            if (reminderManager == null) {
                reminderManager = new AlertViewManager(getView(), geoFenceTabItem, getContext(), this, this);
                alertRows.add(reminderManager);
            }
            alertViewManager = reminderManager;
        }

        alertViewManager.updateAlertProfileList(alertProfile, false);

        alertViewManager.hideLoader();

        // The ERROR state is what onResume looks for to decide whether to fetch the section again.
        alertViewManager.setStatus(retrieveError ? AlertViewManager.Status.ERROR : AlertViewManager.Status.DOWNLOADED);
    }

    /**
     * Every Accordion need to get closed except the current accordion that has been selected by tha user
     * @param fenceTabItem  Details of the accordion items that has been expanded
     */
    @Override
    public void onAlertAccordionUpdated(FenceTabItem fenceTabItem) {
        // Each other section that is expanded is collapsed by clicking its header, so that the
        // manager's own toggle logic runs. Sections are told apart by their label, so the one just
        // expanded is left open.
        for (AlertViewManager viewManager : alertRows) {
            if (!fenceTabItem.getLabel().equals(viewManager.getFenceTabItem().getLabel())) {
                if (viewManager.getFenceTabItem().isExpanded()) {
                    viewManager.getFenceHeader().performClick();
                }
            }
        }
    }

    /**
     * Delete button action listener for Geo fence, speed fence and Reminder Alert
     *
     * @param listType         Type of Alert such as GeoFence, Speed fence, or Reminder fence.
     * @param alertProfileList List of alert that received from backend.
     * @param position         Position of alert that need to delete.
     */
    @Override
    public void onDeletingAlertRow(final String listType, final List<? extends AlertInterface> alertProfileList, final int position) {
        // The executor is told the list type so that it deletes the right kind of alert; only the
        // item at the given position is sent.
        DeleteAlertExecutor executor = new DeleteAlertExecutor(getActivity(), listType);
        executor.setDeleteAlertListener(new DeleteAlertListener() {
            @Override
            public void onAlertDeletionSuccessful() {
                progressDialog.hide();
                if (listType.equalsIgnoreCase("GEOFENCING")) {
                    // After the backend confirms the delete, the row is removed from the local
                    // list of the matching section.
                    geoFencingManager.manageRowDeletion(listType, alertProfileList, position);
                } else if (listType.equalsIgnoreCase("SPEEDFENCING")) {
                    speedFencingManager.manageRowDeletion(listType, alertProfileList, position);
                } else {
                    reminderManager.manageRowDeletion(listType, alertProfileList, position);
                }
            }

            @Override
            public void onAlertDeletionFailed(int errorCode) {
                progressDialog.hideDialog();
                // The failure dialog uses fixed texts, whatever error code the executor reports.
                DialogHelper.getSingleChoiceAlertDialog(getContext(), getString(R.string.PU_04_01), getString(R.string.PU_04_02), getString(R.string.PU_04_03), null).show();
            }
        });
        executor.run(alertProfileList.get(position));
        progressDialog.show();
    }

    /**
     * On click of toggle button, execute the corresponding executer
     *
     * @param listType         Type of Alert such as GeoFence, Speed fence, or Reminder fence.
     * @param alertProfileList List of alert that received from backend.
     * @param position         Position of alert that need to Enable/Disbale
     * @param isChecked        state of the toggle button selected by user(Enable/Disable)
     */
    @Override
    public void onEnablingAlertRow(final String listType, final List<? extends AlertInterface> alertProfileList, int position, boolean isChecked) {
        // An exact, case-sensitive match; the other types are compared without regard to case
        // elsewhere in this fragment.
        if (listType.equals("REMINDER_ALERT")) {
            // For Reminder Alert only the selected item is sent in the update call, not the whole list.
            // eg: if toggle of position 0 has been tapped, 0 position object will be updated.
            if (alertProfileList != null && alertProfileList.size() > position) {
                AlertReminder alertReminder = (AlertReminder) alertProfileList.get(position);
                // The executor toggles the reminder's status in place; a failure puts it back.
                final String previousStatus = alertReminder.getStatus();

                SetAlertReminderExecutor setAlertReminder = new SetAlertReminderExecutor(getActivity(), alertReminder);
                setAlertReminder.setCreateFenceListener(new CreateFenceListener() {
                    @Override
                    public void onFenceCreated() {
                        progressDialog.hide();
                        // The list is redrawn from the same objects, since the change was made to
                        // them in place.
                        reminderManager.updateAlertProfileList(alertProfileList, false);
                    }

                    @Override
                    public void onFenceCreationFailed(int errorCode) {
                        progressDialog.hide();
                        alertReminder.setStatus(previousStatus);
                        reminderManager.updateAlertProfileList(alertProfileList, false);
                        Dialog errorDialog = ErrorHandler.getErrorDialog(getActivity(), errorCode, null);
                        if (errorDialog != null) {
                            errorDialog.show();
                        }
                    }
                });
                setAlertReminder.run();
            }
        } else {
            // Geofence and speed fence toggles pass the whole list, the position and the new state
            // to the executor.
            EnableAlertExecutor executor = new EnableAlertExecutor(getActivity(), listType,
                    alertProfileList, position, isChecked);
            executor.setEnableAlertListener(new EnableAlertListener() {
                @Override
                public void onAlertEnablingCompleted(List<? extends AlertInterface> alertList) {
                    progressDialog.hide();
                    if (listType.equalsIgnoreCase("GEOFENCING")) {
                        // On success the list returned by the executor replaces the section's
                        // list.
                        geoFencingManager.updateAlertProfileList(alertList, false);
                    } else if (listType.equalsIgnoreCase("SPEEDFENCING")) {
                        speedFencingManager.updateAlertProfileList(alertList, false);
                    }
                }

                @Override
                public void onAlertEnablingFailed(int errorCode) {
                    progressDialog.hide();
                    if (listType.equalsIgnoreCase("GEOFENCING")) {
                        // On failure the original list is redrawn so that the toggle goes back to
                        // its previous state.
                        geoFencingManager.updateAlertProfileList(alertProfileList, false);
                    } else if (listType.equalsIgnoreCase("SPEEDFENCING")) {
                        speedFencingManager.updateAlertProfileList(alertProfileList, false);
                    }
                    Dialog errorDialog = ErrorHandler.getErrorDialog(getActivity(), errorCode, null);
                    if (errorDialog != null) {
                        errorDialog.show();
                    }
                }
            });
            executor.run();
        }
        // Shown for both branches, once the request has been started.
        progressDialog.show();
    }

    /**
     * Click on + button on every fence(Alert GeoFence, Speed Fence and Reminder Alert)
     *
     * @param listType   Type of alert such as Geo fence, speed fence or Reminder Alert.
     * @param alertProfileList List of alert received from backend
     */
    @Override
    public void onAddingAlertRow(final String listType, final List<? extends AlertInterface> alertProfileList) {
         if (listType.equalsIgnoreCase("GEOFENCING")) {
            // A position of -1 tells startGeoFence that there is no existing fence to open, so no
            // id is sent.
            startGeoFence(alertProfileList, -1);
        } else if (listType.equalsIgnoreCase("SPEEDFENCING")) {
            Intent speedFencePickerIntent = new Intent(getActivity(), SpeedFencingPickerActivity.class);
            startActivityForResult(speedFencePickerIntent, Constants.CHANGE_SPEEDFENCE_REQUEST);
        } else {
            Intent reminderAlertIntent = new Intent(getActivity(), ReminderAlertActivity.class);

            // Stays empty when no login data exists, and an empty VIN skips the info dialog below.
            String defaultSelectedVin = "";
            if (CommonLoginDataInterface.getInstance().getLoginData() != null) {
                defaultSelectedVin = CommonLoginDataInterface.getInstance().getLoginData().getDefaultVIN();
            }
            final boolean showDialog = ReminderDialogHelper.getInstance().getShowDialogFlag(defaultSelectedVin);
            // The info dialog appears only when the flag stored for this VIN allows it and a VIN
            // is known.
            if (showDialog && !Functions.stringIsNullOrEmpty(defaultSelectedVin)) {
                final String finalDefaultSelectedVin = defaultSelectedVin;
                // Reset before each dialog so that a box ticked in an earlier dialog does not
                // carry over.
                neverShowPopup = false;
                DialogHelper.getSingleChoiceAlertDialog(getActivity(), getString(R.string.MC_Rem_17),
                        null, getString(R.string.MC_Rem_17B), getString(R.string.PU_02_04), new PositiveDialogListener() {
                            @Override
                            public void ok(DialogInterface dialog) {
                                startActivityForResult(reminderAlertIntent, Constants.CHANGE_ALERT_REMINDER_REQUEST);
                                // The flag is stored inverted: ticking the box stores false, which
                                // hides the dialog next time for this VIN. Nothing is stored
                                // unless OK is pressed.
                                ReminderDialogHelper.getInstance().setShowDialogFlag(finalDefaultSelectedVin, !neverShowPopup);
                            }
                        }, getString(R.string.MC_Rem_18), new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                neverShowPopup = isChecked;
                            }
                        }).show();
            } else {
                startActivityForResult(reminderAlertIntent, Constants.CHANGE_ALERT_REMINDER_REQUEST);
            }


        }
    }

    @Override
    public void onAlertRowSelected(String listType, List<? extends AlertInterface> alertProfileList, int position) {
        // Opening an existing row sends a different key per type: the geofence editor gets the
        // position's id through startGeoFence, the speed fence picker gets "id", and the reminder
        // screen gets "name".
        if (listType.equalsIgnoreCase("GEOFENCING")) {
            startGeoFence(alertProfileList, position);
        } else if (listType.equalsIgnoreCase("SPEEDFENCING")) {
            Intent speedFencePickerIntent = new Intent(getActivity(), SpeedFencingPickerActivity.class);
            speedFencePickerIntent.putExtra("id", alertProfileList.get(position).getId());
            startActivityForResult(speedFencePickerIntent, Constants.CHANGE_SPEEDFENCE_REQUEST);
        } else {
            Intent reminderAlertIntent = new Intent(getActivity(), ReminderAlertActivity.class);
            reminderAlertIntent.putExtra("name", alertProfileList.get(position).getName());
            startActivityForResult(reminderAlertIntent, Constants.CHANGE_ALERT_REMINDER_REQUEST);
        }
    }

    /**
     * Open the Geo fence screen for a new or an existing fence
     * @param alertProfileList List of alert received from backend
     * @param position position clicked by the user, -1 for a new fence
     */
    private void startGeoFence(List<? extends AlertInterface> alertProfileList, int position) {
        Intent geoFenceIntent = new Intent(getActivity(), GeofencingActivity.class);
        // The id is added only for a valid position, so -1 opens the editor for a new fence.
        if (position >= 0 && position < alertProfileList.size()) {
            geoFenceIntent.putExtra("id", alertProfileList.get(position).getId());
        }
        // The current fence count is always sent, for new and existing fences alike.
        geoFenceIntent.putExtra("count", alertProfileList.size());
        // The host activity must implement RemoteManagementInterface, or this cast throws. The car
        // position is sent only when one is known.
        if(((RemoteManagementInterface) getActivity()).getMyCarLastPosition() != null){
            geoFenceIntent.putExtra("car_position", ((RemoteManagementInterface) getActivity()).getMyCarLastPosition());
        }

        startActivityForResult(geoFenceIntent, Constants.CHANGE_GEOFENCE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request accepts the returned "alertList" only with its own success result code and
        // non-null data. The manager is checked for null because the section may not exist yet.
        switch (requestCode) {
            case Constants.CHANGE_GEOFENCE_REQUEST:
                /*
                When a New GeoFence is added, make sure the height of the recycler view is maintained
                to avoid recycler view to collapse to 0.
                 */
                if (resultCode == Constants.CHANGE_GEOFENCE_SUCCESS_RESULT && data != null) {
                    ArrayList<? extends AlertInterface> alertList = data.getParcelableArrayListExtra("alertList");
                    if (alertList != null && geoFencingManager != null) {
                        geoFencingManager.persistCurrentViewHeight();
                        // Unlike the other sections, the geofence update is called with true,
                        // after the current height has been saved.
                        geoFencingManager.updateAlertProfileList(alertList, true);
                    }
                }
                break;
            case Constants.CHANGE_SPEEDFENCE_REQUEST:
                if (resultCode == Constants.CHANGE_SPEEDFENCE_SUCCESS_RESULT && data != null) {
                    ArrayList<? extends AlertInterface> alertList = data.getParcelableArrayListExtra("alertList");
                    if (alertList != null && speedFencingManager != null) {
                        speedFencingManager.updateAlertProfileList(alertList, false);
                    }
                }
                break;
            case Constants.CHANGE_ALERT_REMINDER_REQUEST:
                if (resultCode == Constants.CHANGE_ALERT_REMINDER_SUCCESSRESULT && data != null) {
                    ArrayList<? extends AlertInterface> alertList = data.getParcelableArrayListExtra("alertList");
                    if (alertList != null && reminderManager != null) {
                        reminderManager.updateAlertProfileList(alertList, false);
                    }
                }
                break;
        }

    }
}
