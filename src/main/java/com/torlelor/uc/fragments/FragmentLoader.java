/*
 * Inflates the fragment_loader layout and returns it, with no other state or behaviour.
 */
package com.torlelor.uc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torlelor.uc.R;

/**
 * A placeholder fragment containing a simple view.
 */
public class FragmentLoader extends Fragment {

    /**
     * The empty public constructor lets the framework re-create the fragment after recreation.
     */
    public FragmentLoader() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loader, container, false);

        return view;
    }
}
