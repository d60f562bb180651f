/*
 * Shows a vertical list of emergency contacts and runs the suspend, terminate and status requests
 * started from that list. onCreateView reads the values stored by newInstance. onViewCreated
 * builds the adapter and installs a one-shot layout pass that evens out header row heights. A
 * suspend or terminate click first looks for a valid stored token, and without one shows a PIN
 * dialog whose result returns through onActivityResult with a token. Suspension then goes through
 * a time chooser activity and termination through a confirmation dialog; each executor's success
 * callback replaces emergencyContacts and pushes it into the adapter.
 */
package com.torlelor.gflibrary.safetyandsecurity.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.enums.GapFillerColor;
import com.torlelor.common.gfmodels.EmergencyContact;
import com.torlelor.common.interfaces.NegativeDialogListener;
import com.torlelor.common.interfaces.PositiveDialogListener;
import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.models.Jwt;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.util.DialogHelper;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.enums.RetrieveSVTStatus;
import com.torlelor.gflibrary.remotemanagement.interfaces.AccordionMenuListener;
import com.torlelor.gflibrary.safetyandsecurity.SuspendTimeChooserActivity;
import com.torlelor.gflibrary.safetyandsecurity.adapters.EmergencyContactsRecyclerAdapter;
import com.torlelor.gflibrary.safetyandsecurity.interfaces.EmergencyCallListener;
import com.torlelor.gflibrary.safetyandsecurity.interfaces.RetrieveSVTListener;
import com.torlelor.gflibrary.safetyandsecurity.interfaces.SuspendSVTClickListener;
import com.torlelor.gflibrary.safetyandsecurity.interfaces.SuspendSVTListener;
import com.torlelor.gflibrary.safetyandsecurity.interfaces.TerminateSVTListener;
import com.torlelor.gflibrary.safetyandsecurity.network.executors.RetrieveStatusExecutor;
import com.torlelor.gflibrary.safetyandsecurity.network.executors.SuspendServiceExecutor;
import com.torlelor.gflibrary.safetyandsecurity.network.executors.TerminateServiceExecutor;
import com.torlelor.gflibrary.ui.GapFillerPinDialogFragment;
import com.torlelor.gflibrary.ui.GapFillerRelativeLayout;
import com.torlelor.gflibrary.utils.Constants;
import com.torlelor.gflibrary.utils.ErrorHandler;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class EmergencyContactFragment extends Fragment implements EmergencyCallListener, SuspendSVTClickListener {

    /**
     * Bundle keys shared by newInstance and onCreateView; renaming one side only makes
     * onCreateView fall back to its defaults.
     */
    private static final String IS_FROM_LOCK_SCREEN = "isFromLockScreen";
    private static final String CONTACTS_LIST = "contactsList";
    private static final String IS_DEMO = "isDemo";

    protected RecyclerView emergencyContactsRecycler;
    private EmergencyContactsRecyclerAdapter emergencyContactsRecyclerAdapter;
    private boolean isFromLockScreen;
    /**
     * Starts empty so the adapter and layout listener have a list when no arguments are given. It
     * is later replaced wholesale by the list from the arguments and by the success callbacks of
     * the status, suspend and terminate executors.
     */
    private List<EmergencyContact> emergencyContacts = new ArrayList<>();
    /**
     * Created lazily by whichever path shows it first, then reused for later requests.
     */
    private UCProgressDialog progressDialog;
    private boolean isDemo;
    /**
     * Gates invokeRetrieveStatusSVT, which starts a fetch only in NOT_STARTED. Success moves it to
     * COMPLETED, so later expansions do not fetch again; failure moves it back to NOT_STARTED, so
     * the next expansion retries.
     */
    private RetrieveSVTStatus retrieveSVTStatus = RetrieveSVTStatus.NOT_STARTED;

    /**
     * Puts the three values into the fragment arguments, which Android keeps when it re-creates
     * the fragment; plain fields set here would be lost.
     */
    public static EmergencyContactFragment newInstance(boolean isFromLockscreen, ArrayList<EmergencyContact> contactsList, boolean isdemo) {
        EmergencyContactFragment f = new EmergencyContactFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_FROM_LOCK_SCREEN, isFromLockscreen);
        args.putParcelableArrayList(CONTACTS_LIST, contactsList);
        args.putBoolean(IS_DEMO, isdemo);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_emergency_contact, container, false);
        emergencyContactsRecycler = (RecyclerView) rootView.findViewById(R.id.ss_detailed_contacts_recycler);
        // Without arguments the field defaults stay: not from the lock screen, not demo, and the
        // empty contact list.
        if (getArguments() != null) {
            isFromLockScreen = getArguments().getBoolean(IS_FROM_LOCK_SCREEN, false);
            emergencyContacts = getArguments().getParcelableArrayList(CONTACTS_LIST);
            isDemo = getArguments().getBoolean(IS_DEMO, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {

        super.onViewCreated(rootView, savedInstanceState);
        // Runs once, after a layout pass in which view holders for the visible rows exist and have
        // measured heights.
        ViewTreeObserver.OnGlobalLayoutListener toBeRemoved = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                MessageUtility.inlineDebug(getClass().getSimpleName(), "recycler view: onGlobalLayout");
                // removeOnGlobalLayoutListener exists from API 16, and older releases only have
                // removeGlobalOnLayoutListener. Removing the listener first keeps the relayout
                // caused by the adapter update below from running it again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    emergencyContactsRecycler.getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                } else {
                    emergencyContactsRecycler.getViewTreeObserver()
                            .removeGlobalOnLayoutListener(this);
                }
                boolean isHeaderListUpdated = false;
                int headerHeight = 0;

                // Finds the tallest header among rows that are laid out; positions without a
                // holder are off screen and are skipped. For heights 40, 56, 40 the loop ends with
                // headerHeight 56 and the flag true. Equal heights leave the flag false and the
                // adapter untouched.
                for (int i = 0; i < emergencyContacts.size(); i++) {
                    EmergencyContactsRecyclerAdapter.DetailedContactsViewHolder holder = (EmergencyContactsRecyclerAdapter.DetailedContactsViewHolder) emergencyContactsRecycler.findViewHolderForLayoutPosition(i);
                    if (holder == null) {
                        continue;
                    }

                    if (i == 0) {
                        headerHeight = holder.collapsibleHeaderRow.getHeight();
                    } else {
                        if (headerHeight != holder.collapsibleHeaderRow.getHeight()) {
                            isHeaderListUpdated = true;
                            if (headerHeight <= holder.collapsibleHeaderRow.getHeight()) {
                                headerHeight = holder.collapsibleHeaderRow.getHeight();
                            }
                        }
                    }
                }

                if (isHeaderListUpdated) {
                    MessageUtility.inlineDebug(getClass().getSimpleName(), "updating list to balance header heights of emergency contacts");
                    emergencyContactsRecyclerAdapter.updateListToBalanceRowHeights(headerHeight);
                }
            }
        };

        // Registered before updateEmergencyContactsList sets the adapter, so the first layout of
        // the new rows reaches the listener.
        emergencyContactsRecycler.getViewTreeObserver().addOnGlobalLayoutListener(toBeRemoved);

        if (isDemo) {
            UCLTextView textView = rootView.findViewById(R.id.my_assistant_demo_note);
            textView.setVisibility(View.VISIBLE);
        }

        if (isFromLockScreen) {
            GapFillerRelativeLayout emergencyContactsLayout = (GapFillerRelativeLayout) rootView.findViewById(R.id.emergency_contact_main_layout);
            emergencyContactsLayout.setBackgroundColor(GapFillerColor.WHITE);
        }
        updateEmergencyContactsList();
    }

    @Override
    public void onTheftAssistanceExpanded(boolean isExpanded) {
        if (isExpanded) {
            invokeRetrieveStatusSVT();
        }
    }


    @Override
    public void onSuspendSVTClicked(String action) {
        if (action.contentEquals("terminateSVT")) {
            if (getJWTToken() != null) {
                executeTerminateOrSuspendRequest(action, getJWTToken());
            } else {
                GapFillerPinDialogFragment gapFillerPinDialogFragment = GapFillerPinDialogFragment.newInstance(action, 5);
                // The PIN result goes to the fragment found in emergency_contact_container, so the
                // flow returns to this class only when this fragment is the one hosted there.
                gapFillerPinDialogFragment.setTargetFragment(getActivity().getSupportFragmentManager().findFragmentById(R.id.emergency_contact_container), Constants.CHECK_PIN_REQUEST);
                gapFillerPinDialogFragment.show(getActivity().getSupportFragmentManager(), "pin_dialog");
            }
        } else {
            if (getJWTToken() != null) {
                executeTerminateOrSuspendRequest(action, getJWTToken());
            } else {
                GapFillerPinDialogFragment gapFillerPinDialogFragment = GapFillerPinDialogFragment.newInstance(action, 5);
                gapFillerPinDialogFragment.setTargetFragment(getActivity().getSupportFragmentManager().findFragmentById(R.id.emergency_contact_container), Constants.CHECK_PIN_REQUEST);
                gapFillerPinDialogFragment.show(getActivity().getSupportFragmentManager(), "pin_dialog");
            }
        }
    }

    public void updateEmergencyContactsList() {
        // The first call sets the layout manager and creates the adapter. Later calls only hand
        // the current list to the existing adapter.
        if (emergencyContactsRecyclerAdapter == null) {
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            emergencyContactsRecycler.setLayoutManager(llm);
            emergencyContactsRecyclerAdapter = new EmergencyContactsRecyclerAdapter(emergencyContacts, this, this);
            emergencyContactsRecyclerAdapter.setAccordionMenuListener(new AccordionMenuListener() {
                @Override
                public void onAccordionMenuUpdated(int currentExpandedTab) {
                    // Now we have one expanded, so we must collapse the others
                    for (int cnt = 0; cnt < emergencyContacts.size(); cnt++) {
                        EmergencyContactsRecyclerAdapter.DetailedContactsViewHolder holder =
                                (EmergencyContactsRecyclerAdapter.DetailedContactsViewHolder) emergencyContactsRecycler.findViewHolderForLayoutPosition(cnt);
                        // Each other row whose model is expanded is collapsed by clicking its
                        // header, so the adapter's own click handling does the toggle. A row
                        // without a holder is off screen and keeps its expanded flag.
                        if (cnt != currentExpandedTab && emergencyContacts.get(cnt).isExpanded()) {
                            if (holder != null) {
                                holder.collapsibleHeaderRow.performClick();
                            }
                        }
                    }
                }
            });
            emergencyContactsRecycler.setAdapter(emergencyContactsRecyclerAdapter);
        } else {
            emergencyContactsRecyclerAdapter.updateList(emergencyContacts);
        }
    }

    @Override
    public void onEmergencyCallTriggered(String number) {
        /* On click of any number, a call to that number should be initiated. */
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        try {
            startActivity(intent);
        } catch (SecurityException e) {
            // Without the CALL_PHONE permission the dialer opens with the number instead.
            startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A correct PIN returns the action and a token, and both go back into
        // executeTerminateOrSuspendRequest. A null data Intent ends the flow without any message.
        if (requestCode == Constants.CHECK_PIN_REQUEST && resultCode == Constants.CORRECT_PIN) {
            if (data != null) {
                String action = data.getStringExtra("action");
                String jwtToken = data.getStringExtra("token");
                executeTerminateOrSuspendRequest(action, jwtToken);
            }
        } else if (requestCode == Constants.SELECT_SUSPENSION_REQUEST && resultCode == Constants.SUSPENSION_HOURS_SELECTED) {
            // -1 means no time was chosen. Only a positive minute count starts a suspension, so a
            // result without data or without the extra does nothing. For example, suspensionTime
            // 120 builds the executor with 120 minutes and the returned token.
            int minutesToSuspend = -1;
            String jwtToken = null;
            if (data != null) {
                minutesToSuspend = data.getIntExtra("suspensionTime", -1);
            }

            if (data != null) {
                // Read under the same "jwtToken" key used when the chooser was launched. A missing
                // extra leaves it null, and null is passed on to the executor as is.
                jwtToken = data.getStringExtra("jwtToken");
            }

            if (minutesToSuspend > 0) {
                if (progressDialog == null) {
                    progressDialog = new UCProgressDialog(getActivity(), "");
                }
                progressDialog.show();
                SuspendServiceExecutor suspendServiceExecutor = new SuspendServiceExecutor(getContext(), minutesToSuspend, jwtToken);
                suspendServiceExecutor.setListener(new SuspendSVTListener() {
                    @Override
                    public void onSuccessSuspension(List<EmergencyContact> emergencyContactList) {
                        // Suspend Success... so at this point we will show status back
                        emergencyContacts = emergencyContactList;
                        // Marks the contact at index 2 as expanded when the list has at least
                        // three entries; every other entry keeps the flag the executor returned.
                        for (int itr = 0; itr < emergencyContacts.size(); itr++) {
                            if (itr == 2) {
                                emergencyContacts.get(itr).setExpanded(true);
                            }
                        }
                        emergencyContactsRecyclerAdapter.updateList(emergencyContacts, true);
                        progressDialog.hideDialog();
                    }

                    @Override
                    public void onFailedSuspension(int errorCode) {
                        // Hides the progress dialog and shows the ErrorHandler dialog for the
                        // code, if there is one. It then asks for a status refresh, which runs
                        // only while retrieveSVTStatus is NOT_STARTED.
                        if (progressDialog != null) {
                            progressDialog.hideDialog();
                        }
                        Dialog errorDialog = ErrorHandler.getErrorDialog(getActivity(), errorCode, null);
                        if (errorDialog != null) {
                            errorDialog.show();
                        }

                        invokeRetrieveStatusSVT();
                    }
                });
                suspendServiceExecutor.run();
            }
        }
    }

    public void invokeRetrieveStatusSVT() {
        // Does nothing while a fetch is in progress or after one has succeeded.
        if (retrieveSVTStatus == RetrieveSVTStatus.NOT_STARTED) {
            RetrieveStatusExecutor retrieveStatusExecutor = new RetrieveStatusExecutor(getContext());
            retrieveStatusExecutor.setListener(new RetrieveSVTListener() {
                @Override
                public void onSuccessRetrieveStatus(List<EmergencyContact> contacts) {
                    retrieveSVTStatus = RetrieveSVTStatus.COMPLETED;
                    emergencyContacts = contacts;
                    // Keeps open the row the adapter reports as currently expanded. If that index
                    // is past the end of the new list, no row is marked expanded.
                    for (int itr = 0; itr < emergencyContacts.size(); itr++) {
                        if (itr == emergencyContactsRecyclerAdapter.getCurrentExpandedTab()) {
                            emergencyContacts.get(itr).setExpanded(true);
                        }
                    }
                    emergencyContactsRecyclerAdapter.updateList(emergencyContacts, true);
                }

                @Override
                public void onFailedRetrieveStatus(int errorCode) {
                    // Resetting to NOT_STARTED first is what lets the retry below, or a later
                    // expansion, pass the guard. ALREADY_SUSPEND shows no dialog and starts a new
                    // fetch at once. Every other code is shown through ErrorHandler, and the
                    // adapter's failure button state is set in both cases.
                    retrieveSVTStatus = RetrieveSVTStatus.NOT_STARTED;
                    emergencyContactsRecyclerAdapter.updateOnFailedButton(true);
                    if (errorCode != Constants.ErrorCodes.ALREADY_SUSPEND) {
                        Dialog errorDialog = ErrorHandler.getErrorDialog(getActivity(), errorCode, null);
                        if (errorDialog != null) {
                            errorDialog.show();
                        }
                    } else {
                        invokeRetrieveStatusSVT();
                    }
                }
            });
            retrieveStatusExecutor.run();
            retrieveSVTStatus = RetrieveSVTStatus.IN_PROGRESS;
        }
    }

    /**
     * Returns the value of the last valid Jwt in query order, or null when none is stored or none
     * is valid. The scan runs inside one write transaction because invalid entries are deleted
     * along the way, so each call also purges them. The Realm instance is opened and closed here,
     * and only the returned String outlives the call.
     */
    private String getJWTToken() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Jwt> jwtResults = realm.where(Jwt.class).findAll();
        realm.beginTransaction();
        String jwtToken = null;
        for (Jwt jwt : jwtResults) {
            if (jwt.isJwtValid()) {
                jwtToken = jwt.getValue();
            } else {
                jwt.deleteFromRealm();
            }
        }
        realm.commitTransaction();
        realm.close();
        return jwtToken;
    }

    private void executeTerminateOrSuspendRequest(String action, final String jwtToken) {
        // Only the exact action "suspendSVT" opens the time chooser; any other action string,
        // including "terminateSVT", gets the terminate confirmation. The token is passed to the
        // chooser as an extra and is captured by the confirmation callback for the terminate
        // executor.
        if (action.equals("suspendSVT")) {
            Intent intent = new Intent(getActivity(), SuspendTimeChooserActivity.class);
            intent.putExtra("jwtToken", jwtToken);
            startActivityForResult(intent, Constants.SELECT_SUSPENSION_REQUEST);
            // Replaces the default activity transition with a fade while the chooser opens.
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            // Nothing is sent until the user confirms; the negative choice only logs.
            Dialog terminate_dialog = DialogHelper.getTwoChoicesDialog(getActivity(), getString(R.string.SS_07_01), getString(R.string.SNF13), getString(R.string.SNF15),
                    new PositiveDialogListener() {
                        @Override
                        public void ok(DialogInterface dialog) {
                            showProgressDialog();
                            TerminateServiceExecutor terminateServiceExecutor = new TerminateServiceExecutor(getContext(), jwtToken);
                            terminateServiceExecutor.setListener(new TerminateSVTListener() {
                                @Override
                                public void onSuccessTerminate(List<EmergencyContact> emergencyContactList) {
                                    // Terminate Success...show the returned list
                                    emergencyContacts = emergencyContactList;
                                    // Uses the same expansion rule as the status refresh: the
                                    // adapter's current tab stays open in the returned list.
                                    for (int itr = 0; itr < emergencyContacts.size(); itr++) {
                                        if (itr == emergencyContactsRecyclerAdapter.getCurrentExpandedTab()) {
                                            emergencyContacts.get(itr).setExpanded(true);
                                        }
                                    }
                                    emergencyContactsRecyclerAdapter.updateList(emergencyContacts, true);
                                    hideProgressDialog();
                                }

                                @Override
                                public void onFailedTerminate(int errorCode) {
                                    hideProgressDialog();
                                    // NO_ACTIVE_SUSPENSION is not shown as an error; the status is
                                    // fetched again instead, so the list is refreshed.
                                    if (errorCode != Constants.ErrorCodes.NO_ACTIVE_SUSPENSION) {
                                        Dialog errorDialog = ErrorHandler.getErrorDialog(getActivity(), errorCode, null);
                                        if (errorDialog != null) {
                                            errorDialog.show();
                                        }
                                    } else {
                                        invokeRetrieveStatusSVT();
                                    }
                                }
                            });
                            terminateServiceExecutor.run();
                        }
                    },
                    getString(R.string.SNF14), new NegativeDialogListener() {
                        @Override
                        public void cancel(DialogInterface dialog) {
                            MessageUtility.inlineDebug(getClass().getSimpleName(), "Suspend SVT command cancelled.");
                        }
                    });
            terminate_dialog.show();
        }
    }

    /**
     * hide() keeps the dialog instance so showProgressDialog can reuse it. The suspend callbacks
     * call hideDialog on the same instance instead.
     */
    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    /**
     * Created here with getContext, while the suspend flow creates it with getActivity. Whichever
     * path runs first supplies the instance both paths use.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new UCProgressDialog(getContext(), "");
        }
        progressDialog.show();
    }

    public interface OnEmergencyContactErrorListener {

        void onEmergencyContactRetrieveError(int errorCode, boolean shouldCompleteCallActivityOnError);

        void onEmergencyContactRetrieved();
    }


}
