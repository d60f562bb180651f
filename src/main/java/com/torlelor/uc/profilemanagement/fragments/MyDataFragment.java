/*
 * Shows three read-only profile rows, each a label and a value, in a vertical RecyclerView.
 * onViewCreated binds the list and a footer note that has a bold part. getProfile then builds the
 * rows, and populateDataRecycler hands them to the adapter. First and last name come from
 * SharedPreferencesHelper, and the email row uses the logged-in username only when it passes an
 * email check.
 */
package com.torlelor.uc.profilemanagement.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.ui.UCLTextView;
import com.torlelor.common.util.Utils;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.profilemanagement.adapters.MyDataRecyclerAdapter;
import com.torlelor.uc.profilemanagement.models.ProfileData;
import com.torlelor.uc.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the Fragment class for displaying the user profile data.
 */

public class MyDataFragment extends Fragment {

    /**
     * Bound in onViewCreated, which must run before populateDataRecycler dereferences it.
     */
    private RecyclerView myDataRecycler;
    /**
     * Kept on the fragment instance, so it can outlive a view. populateDataRecycler builds a new
     * one when the current RecyclerView has no adapter yet.
     */
    private MyDataRecyclerAdapter myDataRecyclerAdapter;

    public static MyDataFragment newInstance() {

        return new MyDataFragment();
    }

    public MyDataFragment() {

        // Empty Constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.my_data_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);


        myDataRecycler = view.findViewById(R.id.my_data_recycler);
        UCLTextView bottomNote = view.findViewById(R.id.my_data_bottom_note);
        bottomNote.setTextWithPartiallyBoldText(getString(R.string.PM_01_06), getString(R.string.PM_01_06B));

        // Rows are read from stored data each time the view is created, so a changed stored name
        // or username appears the next time this view is built.
        populateDataRecycler(getProfile());
    }

    /**
     * The first call for each view creates the adapter and attaches it with a vertical layout
     * manager. Later calls, while the view already has the adapter, only hand it the new list.
     */
    private void populateDataRecycler(List<ProfileData> profileList) {

       if(myDataRecyclerAdapter == null || myDataRecycler.getAdapter() == null){

           myDataRecyclerAdapter = new MyDataRecyclerAdapter(profileList);

           LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
           linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

           myDataRecycler.setLayoutManager(linearLayoutManager);
           myDataRecycler.setAdapter(myDataRecyclerAdapter);

       } else {

           myDataRecyclerAdapter.setList(profileList);
       }
    }

    private List<ProfileData> getProfile() {

        List<ProfileData> profileList = new ArrayList<>();

        // Labels here and values at the next array are paired by index: 0 with the first name, 1
        // with the last name, 2 with the email. The loop runs over fieldArray's length, so both
        // arrays must keep the same length and order.
        String[] fieldArray = new String[]{getString(R.string.PM_01_03), getString(R.string.PM_01_04), getString(R.string.PM_01_05)};

        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper();
        String[] valueArray = new String[]{sharedPreferencesHelper.getSAMLUserFirstName(), sharedPreferencesHelper.getSAMLUserLastName(), getUserEmail()};

        for (int i = 0; i < fieldArray.length; i++) {
            ProfileData profileData = new ProfileData();
            profileData.setField(fieldArray[i]);
            profileData.setValue(valueArray[i]);
            profileList.add(profileData);
        }
        return profileList;
    }

    private String getUserEmail() {

        // The username fills the email row only when Utils.isEmailValid accepts it. Any other
        // username shows the not-available text instead.
        if (Utils.isEmailValid(LoginDataInterface.getInstance().getUsername())) {
            return LoginDataInterface.getInstance().getUsername();
        } else {
            return getString(R.string.mycar_not_available);
        }
    }
}
