/*
 * Shows one page of a tutorial, chosen by a page number. create stores the number in the
 * fragment's arguments, onCreate reads it back into mPageNumber, and onCreateView inflates the
 * layout for that page. On two of the pages it also colours parts of the text.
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

public class FragmentTutorialPage extends Fragment {
    /**
     * Bundle key shared by create, which writes the page number, and onCreate, which reads it.
     */
    public static final String ARG_PAGE = "page";
    private int mPageNumber;
    /**
     * Passes the page number through setArguments rather than a constructor parameter, because the
     * framework keeps the arguments and hands them back when it recreates the fragment.
     */
    public static FragmentTutorialPage create(int pageNumber) {
        FragmentTutorialPage fragment = new FragmentTutorialPage();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs this empty public constructor to recreate the fragment; the page number
     * then comes only from the arguments.
     */
    public FragmentTutorialPage() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for an instance built with the bare constructor, so this line
        // depends on the fragment having been made through create.
        mPageNumber = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView;
        // Page numbers are one below the layout suffix. For example, 3 inflates
        // fragment_tutorial_page_4, while 0, a negative number or 7 fall to default and show
        // fragment_tutorial_page_1.
        switch (mPageNumber){
            case 1:
                rootView =  (ViewGroup) inflater.inflate(R.layout.fragment_tutorial_page_2, container,
                        false);
                break;
            case 2:
                rootView =  (ViewGroup) inflater.inflate(R.layout.fragment_tutorial_page_3, container,
                        false);
                break;
            case 3:
                rootView =  (ViewGroup) inflater.inflate(R.layout.fragment_tutorial_page_4, container,
                        false);
                break;
            case 4:
                rootView =  (ViewGroup) inflater.inflate(R.layout.fragment_tutorial_page_5, container,
                        false);
                // The page-5 layout must contain subtitle, uc_txt and uc_txt2 as UCTextView, or
                // these casts and calls fail. Each one colours the given string resource wherever
                // it occurs in that view.
                UCTextView sub =(UCTextView) rootView.findViewById(R.id.subtitle);
                sub.setCustomStyleToSubstring(getString(R.string.HMI_TXT_1427b), ContextCompat.getColor(getContext(),R.color.tutorial_cian_color), true, true);
                UCTextView ucTxt = (UCTextView) rootView.findViewById(R.id.uc_txt);
                ucTxt.setCustomStyleToSubstring(getString(R.string.HMI_TXT_1434), ContextCompat.getColor(getContext(),R.color.dark_red), true, true);
                UCTextView ucTxt2 = (UCTextView) rootView.findViewById(R.id.uc_txt2);
                ucTxt2.setCustomStyleToSubstring(getString(R.string.HMI_TXT_2003), ContextCompat.getColor(getContext(),R.color.tutorial_cian_color), true, true);
                break;
            case 5:
                rootView =  (ViewGroup) inflater.inflate(R.layout.fragment_tutorial_page_6, container,
                        false);
                UCTextView txt =(UCTextView) rootView.findViewById(R.id.subtitle);
                txt.setCustomStyleToSubstring(getString(R.string.HMI_TXT_1429_substring), ContextCompat.getColor(getContext(),R.color.dark_red), true, true);
                break;
            default:
                rootView =  (ViewGroup) inflater.inflate(R.layout.fragment_tutorial_page_1, container,
                        false);
        }

        // The layout was inflated with attachToRoot false, so the container adds the view itself.
        return rootView;
    }

    public int getPageNumber() {
        return mPageNumber;
    }
}
