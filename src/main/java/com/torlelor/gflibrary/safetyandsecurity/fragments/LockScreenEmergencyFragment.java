/*
 * Shows a lock-screen list of emergency numbers that are called with one tap. onCreateView binds
 * the recycler through ButterKnife, and onViewCreated starts a RetrieveGreenBlackNumbersExecutor
 * with this fragment as its listener. The contacts it reports from Realm are stored and shown by
 * updateEmergencyContactsList. A tapped number comes back through onEmergencyCallTriggered, which
 * starts a call, or opens the dialer when the call permission is missing. The error callback has
 * an empty body, so an error changes nothing on screen.
 */
package com.torlelor.gflibrary.safetyandsecurity.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlelor.common.gfmodels.EmergencyContact;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.safetyandsecurity.adapters.LockScreenEmergencyRecyclerAdapter;
import com.torlelor.gflibrary.safetyandsecurity.interfaces.EmergencyCallListener;
import com.torlelor.gflibrary.safetyandsecurity.interfaces.RetrieveGreenBlackNumbersListener;
import com.torlelor.gflibrary.safetyandsecurity.network.executors.RetrieveGreenBlackNumbersExecutor;

import java.util.List;

public class LockScreenEmergencyFragment extends Fragment implements RetrieveGreenBlackNumbersListener, EmergencyCallListener {

    /**
     * Filled by ButterKnife.bind in onCreateView and null until then.
     */
    @BindView(R.id.ss_detailed_contacts_recycler)
    protected RecyclerView emergencyContactsRecycler;
    private LockScreenEmergencyRecyclerAdapter emergencyContactsRecyclerAdapter;
    /**
     * Null until the executor's Realm callback delivers a list.
     */
    private List<EmergencyContact> emergencyContacts;


    public LockScreenEmergencyFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, so nothing has to be kept in a Bundle across re-creation.
     */
    public static LockScreenEmergencyFragment newInstance() {
        LockScreenEmergencyFragment fragment = new LockScreenEmergencyFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lock_screen_emergency_contact_layout, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {

        super.onViewCreated(rootView, savedInstanceState);
        // Runs on every view creation, so a re-created view fetches its list again.
        RetrieveGreenBlackNumbersExecutor retrieveGreenBlackNumbersExecutor = new RetrieveGreenBlackNumbersExecutor(getActivity(), true);
        retrieveGreenBlackNumbersExecutor.setRetrieveGreenBlackNumbersListener(this);
        retrieveGreenBlackNumbersExecutor.run();
    }

    @Override
    public void onGreenBlackNumbersRetrievedFromRealm(List<EmergencyContact> emergencyContactList) {
        emergencyContacts = emergencyContactList;
        updateEmergencyContactsList();
    }

    @Override
    public void onGreenBlackNumbersRetrievedError(int errorCode, boolean shouldCompleteCallActivityOnError, List<EmergencyContact> emergencyContactList) {

    }

    public void updateEmergencyContactsList() {
        // Rebuilds when the recycler does not hold the stored adapter. This happens after the
        // layout is inflated again and ButterKnife binds a new RecyclerView. Otherwise only the
        // data is swapped into the existing adapter.
        if (emergencyContactsRecyclerAdapter == null || emergencyContactsRecycler.getAdapter() != emergencyContactsRecyclerAdapter) {
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            emergencyContactsRecycler.setLayoutManager(llm);
            emergencyContactsRecyclerAdapter = new LockScreenEmergencyRecyclerAdapter(emergencyContacts, this);
            emergencyContactsRecycler.setAdapter(emergencyContactsRecyclerAdapter);
        } else {
            emergencyContactsRecyclerAdapter.updateList(emergencyContacts);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
}
