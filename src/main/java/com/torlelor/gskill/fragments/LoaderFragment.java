/*
 * Loading screen whose progress bar is made invisible when the VIN_IS_NULL argument is true.
 */
package com.torlelor.gskill.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.torlelor.uc.R;

public class LoaderFragment extends FragmentBase {

    public static final String VIN_IS_NULL = "vinIsNull";

    private boolean isVinNull = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.gskills_loader_fragment, container, false);

        Bundle args = getArguments();
        if (args != null){
            this.isVinNull = args.getBoolean(VIN_IS_NULL, false);
        }

        ProgressBar loaderBar = view.findViewById(R.id.loader_progressbar);
        // INVISIBLE rather than GONE keeps the bar's space in the layout; without arguments the
        // flag stays false and the bar keeps its inflated visibility.
        if (isVinNull){
            loaderBar.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
