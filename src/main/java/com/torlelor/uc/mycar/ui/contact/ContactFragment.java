/*
 * Inflates the contact layout and hands the view to the owning TabActivity, whose contactTab
 * method fills it. When Android recreates the fragment through the empty constructor, no
 * TabActivity is set. In that case the host activity is finished instead of showing an unfilled
 * screen.
 */
package com.torlelor.uc.mycar.ui.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.ui.TabActivity;

/**
 * <p>
 *     This class is a {@link androidx.fragment.app.Fragment} used in conjunction with the
 *     {@link com.torlelor.uc.mycar.ui.TabActivity}.
 * </p>
 * */
public class ContactFragment extends Fragment {

    private TabActivity tabActivity;


    public ContactFragment() {
    }

    public ContactFragment(TabActivity tabActivity) {
        this.tabActivity = tabActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.mycar_activity_contact, container, false);
        if(tabActivity==null)
            getActivity().finish();
        else
            tabActivity.contactTab(myView);

        return myView;
    }

}
