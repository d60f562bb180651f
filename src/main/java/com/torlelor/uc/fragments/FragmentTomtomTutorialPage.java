/*
 * Shows one tutorial page chosen by a page number stored in its arguments. It inflates the
 * matching layout and colors a substring of its text views.
 */
package com.torlelor.uc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.torlelor.uc.R;
import com.torlelor.common.ui.UCTextView;

public class FragmentTomtomTutorialPage extends Fragment {
    /**
     * Key under which create stores the page number. onCreate reads it back, so instances must be
     * made through create for the arguments to be present.
     */
    public static final String ARG_PAGE = "page";
    private int mPageNumber;

    public static FragmentTomtomTutorialPage create(int pageNumber) {
        FragmentTomtomTutorialPage fragment = new FragmentTomtomTutorialPage();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentTomtomTutorialPage() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read from the arguments rather than a field set by create, so a fragment recreated by
        // the framework shows the same page.
        mPageNumber = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = null;
        switch (mPageNumber) {
            // default falls through to case 0, so any number other than 1 shows the first layout;
            // for example, create(2) inflates fragment_tomtom_page_1.
            default:
            case 0:
                rootView = (ViewGroup) inflater.inflate(
                        R.layout.fragment_tomtom_page_1, container, false);
                UCTextView subtitle = (UCTextView) rootView.findViewById(R.id.subtitle);
                // Styles a substring of the first subtitle in dark red; the same call on subtitle2
                // uses the tutorial cyan color.
                subtitle.setCustomStyleToSubstring(getString(R.string.HMI_TXT_2003), ContextCompat.getColor(getContext(), R.color.dark_red), true, true);

                subtitle = (UCTextView) rootView.findViewById(R.id.subtitle2);
                subtitle.setCustomStyleToSubstring(getString(R.string.HMI_TXT_2002b), ContextCompat.getColor(getContext(), R.color.tutorial_cian_color), true, true);
                break;
            case 1:
                rootView = (ViewGroup) inflater.inflate(
                        R.layout.fragment_tomtom_page_2, container, false);
                // The second page has a single styled text view, uc_txt.
                subtitle = (UCTextView) rootView.findViewById(R.id.uc_txt);
                subtitle.setCustomStyleToSubstring(getString(R.string.HMI_TXT_2005b), ContextCompat.getColor(getContext(), R.color.tutorial_cian_color), true, true);
                break;
        }
        return rootView;
    }

    public int getPageNumber() {
        return mPageNumber;
    }
}
