/*
 * Lets the user send remote lock, unlock, open-trunk and blink-lights commands, and reports each
 * one in a bottom status sheet. A tap passes an action string to checkPinToken. If a still-valid
 * stored Jwt exists, checkPinToken uses it; otherwise it shows a PIN dialog, and onActivityResult
 * reads the action, a token and the remaining attempt count from the dialog's result. Either way
 * the token reaches openTrunk, blinkLights or openCloseDoor, which set the sheet to UPDATING,
 * start an executor and switch the sheet to success or failure from the executor's listener. The
 * views are bound in onCreateView, so onViewCreated and every status update depend on that binding
 * having run first.
 */
package com.torlelor.gflibrary.remotemanagement.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.legacy.widget.Space;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlelor.common.base.UC_ViewUtils;
import com.torlelor.common.models.Jwt;
import com.torlelor.common.util.SubscriptionCatalogueManager;
import com.torlelor.common.util.SubscriptionCatalogueUtils;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.R2;
import com.torlelor.gflibrary.remotemanagement.enums.RemoteUpdateAction;
import com.torlelor.gflibrary.remotemanagement.interfaces.BlinkLightsListener;
import com.torlelor.gflibrary.remotemanagement.interfaces.OpenCloseDoorsListener;
import com.torlelor.gflibrary.remotemanagement.interfaces.OpenTrunkListener;
import com.torlelor.gflibrary.remotemanagement.network.executors.BlinkLightsExecutor;
import com.torlelor.gflibrary.remotemanagement.network.executors.OpenCloseDoorsExecutor;
import com.torlelor.gflibrary.remotemanagement.network.executors.OpenTrunkExecutor;
import com.torlelor.gflibrary.ui.GapFillerPinDialogFragment;
import com.torlelor.gflibrary.utils.Constants;
import com.torlelor.gflibrary.utils.ErrorHandler;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Hosts the remote controls and the status sheet; the bound view fields are protected and assigned
 * from outside by the binding class.
 */
public class RemoteFragment extends Fragment {
    /**
     * Set in onViewCreated, so it is null until then, and updateRemoteUpdateStatusView must not
     * run before that point.
     */
    protected BottomSheetBehavior remoteStatusBottomSheet;
    @BindView(R2.id.remote_status_bottom_sheet)
    protected View remoteStatusBottomSheetContainer;
    @BindView(R2.id.remote_update_progress_bar)
    protected ContentLoadingProgressBar remoteUpdateProgressBar;
    @BindView(R2.id.remote_update_status_icon)
    protected ImageView updateStatusIcon;
    @BindView(R2.id.remote_action_type)
    protected TextView remoteActionType;
    @BindView(R2.id.remote_action_status)
    protected TextView remoteActionStatus;
    @BindView(R2.id.remote_go_button)
    protected Button remoteGoButton;
    @BindView(R2.id.remote_trunk_layout)
    protected LinearLayout remoteTruckLayout;
    @BindView(R2.id.remote_lights_layout)
    protected LinearLayout remoteLightsLayout;
    @BindView(R2.id.remote_lock_doors_layout)
    protected LinearLayout remoteLockDoorsLayout;
    @BindView(R2.id.remote_space_layout)
    protected Space remoteSpace;
    /**
     * Remaining PIN attempts handed to each new PIN dialog; starts at 5 and is replaced by the
     * "attempts" extra whenever the dialog returns a result.
     */
    private int checkPinAttemptCount = 5;

    public RemoteFragment() {
    }

    public static RemoteFragment newInstance() {
        RemoteFragment fragment = new RemoteFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.remote_fragment_layout, container, false);
        // Binding must happen here, before onViewCreated, which reads the bound views straight
        // away.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The sheet starts hidden with a peek height of 0, so it takes no visible space until a
        // status update expands it.
        remoteStatusBottomSheet = BottomSheetBehavior.from(remoteStatusBottomSheetContainer);
        remoteStatusBottomSheet.setPeekHeight(0);
        remoteStatusBottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        remoteStatusBottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                // the user may not drag the status sheet
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // With a peek height of 0, collapsing at the start of a drag drops the sheet
                    // out of view instead of leaving it half-dragged.
                    remoteStatusBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        if (SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.GapFillerRemoteControl, true)) {
            remoteLockDoorsLayout.setVisibility(View.VISIBLE);
        } else {
            remoteLockDoorsLayout.setVisibility(View.GONE);
        }
        // The three branches cover trunk only, lights only, and neither, and the spacer is hidden
        // in all three. When both services are available no branch runs, so the trunk, lights and
        // spacer views keep the visibility set in the layout.
        if (SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.GapFillerOpenTrunk, true) && !SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.GapFillerFlashLight, true)) {
            remoteTruckLayout.setVisibility(View.VISIBLE);
            remoteLightsLayout.setVisibility(View.GONE);
            remoteSpace.setVisibility(View.GONE);
        } else if (!SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.GapFillerOpenTrunk, true) && SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.GapFillerFlashLight, true)) {
            remoteTruckLayout.setVisibility(View.GONE);
            remoteLightsLayout.setVisibility(View.VISIBLE);
            remoteSpace.setVisibility(View.GONE);
        } else if (!SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.GapFillerOpenTrunk, true) && !SubscriptionCatalogueManager.getInstance().isServiceAvailable(SubscriptionCatalogueUtils.ServiceType.GapFillerFlashLight, true)) {
            remoteTruckLayout.setVisibility(View.GONE);
            remoteLightsLayout.setVisibility(View.GONE);
            remoteSpace.setVisibility(View.GONE);
        }
    }


    /**
     * Resets the sheet to NONE: it clears both texts, hides the progress bar and collapses the
     * sheet out of view.
     */
    @OnClick(R2.id.remote_go_button)
    protected void onGoButtonClicked() {
        updateRemoteUpdateStatusView(RemoteUpdateAction.NONE);
    }

    /**
     * These action strings are the keys that checkPinToken and onActivityResult route on;
     * "lockDoors" and "unlockDoors" both end in openCloseDoor, which tells them apart.
     */
    @OnClick(R2.id.remote_lock_doors_icon)
    protected void onRemoteLockDoorsClicked() {
        checkPinToken("lockDoors");
    }

    @OnClick(R2.id.remote_unlock_doors_icon)
    protected void onRemoteUnlockDoorsClicked() {
        checkPinToken("unlockDoors");
    }

    @OnClick(R2.id.remote_trunk_layout)
    protected void onRemoteOpenTrunkClicked() {
        checkPinToken("openTrunk");
    }

    @OnClick(R2.id.remote_lights_layout)
    protected void onRemoteBlinkLightsClicked() {
        checkPinToken("blinkLights");
    }

    /**
     * "openTrunk" and "blinkLights" must match exactly; any other string, "unlockDoors" included,
     * goes to openCloseDoor. For example, a tap on unlock with a valid stored Jwt goes straight to
     * openCloseDoor("unlockDoors", token), while with none stored the PIN dialog opens instead.
     */
    private void checkPinToken(String action) {
        String validToken = getValidJwt();
        if (validToken != null) {
            if (action.equals("openTrunk")) {
                openTrunk(validToken);
            } else if (action.equals("blinkLights")) {
                blinkLights(validToken);
            } else {
                openCloseDoor(action, validToken);
            }
        } else {
            // Targeting this fragment with CHECK_PIN_REQUEST routes the dialog's result to
            // onActivityResult here, which reads the action, token and attempt count back from the
            // result extras.
            GapFillerPinDialogFragment gapFillerPinDialogFragment = GapFillerPinDialogFragment.newInstance(action, checkPinAttemptCount);
            gapFillerPinDialogFragment.setTargetFragment(this, Constants.CHECK_PIN_REQUEST);
            gapFillerPinDialogFragment.show(getFragmentManager(), "pin_dialog");
        }
    }


    /**
     * Deletes invalid Jwt objects from the database.
     *
     * @return value of a valid Jwt from the database, otherwise null
     */
    public String getValidJwt() {
        // Opens the default Realm for this call only and closes it before returning; the whole
        // loop runs inside one write transaction because deleteFromRealm needs one.
        Realm realm = Realm.getDefaultInstance();

        RealmResults<Jwt> jwtRealmResults = realm.where(Jwt.class).findAll();
        realm.beginTransaction();
        String validJwt = null;
        // Each invalid Jwt is deleted as a side effect. If several are valid, the last one in
        // result order is returned. With no valid rows, or no rows at all, the result is null and
        // the caller falls back to the PIN dialog.
        for (Jwt next : jwtRealmResults) {
            if (next.isJwtValid()) {
                validJwt = next.getValue();
            } else {
                next.deleteFromRealm();
            }
        }
        realm.commitTransaction();
        realm.close();

        return validJwt;
    }

    /**
     * The sheet shows the spinner before the request starts; the listener later replaces it with
     * the success or failure state.
     */
    private void openTrunk(String validToken) {
        updateRemoteUpdateStatusView(RemoteUpdateAction.UPDATING);
        OpenTrunkExecutor openTrunkExecutor = new OpenTrunkExecutor(getActivity());
        openTrunkExecutor.setOpenTrunkListener(new OpenTrunkListener() {

            @Override
            public void onOpenTrunkSuccessful(String data) {
                // Callbacks arrive after the request, when the fragment may no longer have a live
                // activity; this check keeps view updates from running on a missing or finishing
                // one.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    updateRemoteUpdateStatusView(RemoteUpdateAction.UPDATE_SUCCESSFUL);
                }
            }

            @Override
            public void onOpenTrunkFailed(int errorResult) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    updateRemoteUpdateStatusView(RemoteUpdateAction.UPDATE_FAILED);
                    // A failure always shows the failed status; the extra error dialog appears
                    // only for codes that ErrorHandler selects, and only if it returns a dialog.
                    if (ErrorHandler.shouldShowDialog(errorResult)) {
                        Dialog errorDialog = ErrorHandler.getErrorDialog(getActivity(), errorResult, null);
                        if (errorDialog != null) {
                            errorDialog.show();
                        }
                    }
                }
            }
        });
        openTrunkExecutor.run(validToken);
    }

    /**
     * Same flow as openTrunk, with BlinkLightsExecutor and its listener in place of the trunk
     * ones.
     */
    private void blinkLights(String validToken) {
        updateRemoteUpdateStatusView(RemoteUpdateAction.UPDATING);
        BlinkLightsExecutor blinkLightsExecutor = new BlinkLightsExecutor(getActivity());
        blinkLightsExecutor.setBlinkLightsListener(new BlinkLightsListener() {

            @Override
            public void onBlinkLightsSuccessful(String data) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    updateRemoteUpdateStatusView(RemoteUpdateAction.UPDATE_SUCCESSFUL);
                }
            }

            @Override
            public void onBlinkLightsFailed(int errorResult) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    updateRemoteUpdateStatusView(RemoteUpdateAction.UPDATE_FAILED);
                    if (ErrorHandler.shouldShowDialog(errorResult)) {
                        Dialog errorDialog = ErrorHandler.getErrorDialog(getActivity(), errorResult, null);
                        if (errorDialog != null) {
                            errorDialog.show();
                        }
                    }
                }
            }
        });
        blinkLightsExecutor.run(validToken);
    }

    /**
     * The action string picks lock or unlock: equalsIgnoreCase("lockDoors") gives true for
     * "lockDoors" and false for "unlockDoors", and that boolean goes to the executor.
     */
    private void openCloseDoor(final String action, String validToken) {
        updateRemoteUpdateStatusView(RemoteUpdateAction.UPDATING);
        OpenCloseDoorsExecutor openCloseDoorsExecutor = new OpenCloseDoorsExecutor(getActivity());
        openCloseDoorsExecutor.setOpenCloseDoorsListener(new OpenCloseDoorsListener() {

            @Override
            public void onDoorCommandSuccessful(boolean lockCar) {
                new UC_ViewUtils(getActivity()).showRatePopup();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    updateRemoteUpdateStatusView(RemoteUpdateAction.UPDATE_SUCCESSFUL);
                }

            }

            @Override
            public void onDoorCommandFailed(int errorResult) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    updateRemoteUpdateStatusView(RemoteUpdateAction.UPDATE_FAILED);
                    if (ErrorHandler.shouldShowDialog(errorResult)) {
                        Dialog errorDialog = ErrorHandler.getErrorDialog(getActivity(), errorResult, null);
                        if (errorDialog != null) {
                            errorDialog.show();
                        }
                    }
                }
            }
        });
        openCloseDoorsExecutor.run(validToken, action.equalsIgnoreCase("lockDoors"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with another request code or with no data are ignored. The attempt count is
        // stored before the switch, so the next dialog starts from it whatever the result code
        // was, and it falls back to 5 when the extra is absent.
        if (requestCode == Constants.CHECK_PIN_REQUEST && data != null) {
            String action = data.getStringExtra("action");
            String validToken = data.getStringExtra("token");
            checkPinAttemptCount = data.getIntExtra("attempts", 5);
            // Only PIN_NOT_ASSOCIATED and CORRECT_PIN change the UI; any other result code only
            // updates the attempt count. PIN_NOT_ASSOCIATED shows the failed icon with the
            // PM_04_09 text in place of RM_08_02.
            switch (resultCode) {
                case Constants.PIN_NOT_ASSOCIATED: {
                    updateRemoteUpdateStatusView(RemoteUpdateAction.UPDATE_FAILED_MINUS_2001);
                    break;
                }
                // Same routing as checkPinToken, but it uses the token returned by the dialog
                // instead of a stored Jwt.
                case Constants.CORRECT_PIN: {
                    if (action.equals("openTrunk")) {
                        openTrunk(validToken);
                    } else if (action.equals("blinkLights")) {
                        blinkLights(validToken);
                    } else {
                        openCloseDoor(action, validToken);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Recursively sets the enabled state on every descendant of vg, though not on vg itself.
     */
    private void disableEnableControls(boolean enable, ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            child.setEnabled(enable);
            if (child instanceof ViewGroup) {
                disableEnableControls(enable, (ViewGroup) child);
            }
        }
    }

    /**
     * Maps each status to a spinner, icon and text combination plus a sheet state: only NONE
     * collapses the sheet, and every other state expands it.
     */
    protected void updateRemoteUpdateStatusView(RemoteUpdateAction remoteUpdateAction) {
        switch (remoteUpdateAction) {
            case NONE: {
                updateRemoteViewTextAndIcons(false, -1, "", "");
                remoteStatusBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            }
            case UPDATING: {
                // Passing -1 leaves the icon's previous background in place, which does not show
                // here because the icon is hidden while loading.
                updateRemoteViewTextAndIcons(true, -1, getString(R.string.RM_05_01), "");
                remoteStatusBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            }
            case UPDATE_SUCCESSFUL: {
                updateRemoteViewTextAndIcons(false, R.drawable.remote_update_successful_icon, getString(R.string.RM_06_01), getString(R.string.RM_06_03));
                remoteStatusBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            }
            case UPDATE_FAILED: {
                updateRemoteViewTextAndIcons(false, R.drawable.remote_update_failed_icon, getString(R.string.RM_08_01), getString(R.string.RM_08_02));
                remoteStatusBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            }
            case UPDATE_FAILED_MINUS_2001: {
                updateRemoteViewTextAndIcons(false, R.drawable.remote_update_failed_icon, getString(R.string.RM_08_01), getString(R.string.PM_04_09));
                remoteStatusBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            }

        }
    }

    /**
     * @param isLoading      if true, progress bar should be shown
     * @param bgResource     icon for the status ImageView
     * @param textViewString text for remoteActionType textview
     * @param statusString   text for remoteActionStatus textview
     */
    private void updateRemoteViewTextAndIcons(boolean isLoading, int bgResource, String textViewString, String statusString) {
        // INVISIBLE rather than GONE keeps the hidden views' space, so the sheet layout does not
        // shift between the loading and finished states.
        if (isLoading) {
            remoteUpdateProgressBar.setVisibility(View.VISIBLE);
            updateStatusIcon.setVisibility(View.INVISIBLE);
            remoteGoButton.setVisibility(View.INVISIBLE);
        } else {
            remoteUpdateProgressBar.setVisibility(View.INVISIBLE);
            updateStatusIcon.setVisibility(View.VISIBLE);
            remoteGoButton.setVisibility(View.VISIBLE);
        }
        // -1 means "no new icon", as passed by NONE and UPDATING; any other value replaces the
        // status icon's background.
        if (bgResource != -1) {
            updateStatusIcon.setBackgroundResource(bgResource);
        }
        remoteActionType.setText(textViewString);
        remoteActionStatus.setText(statusString);
    }
}
