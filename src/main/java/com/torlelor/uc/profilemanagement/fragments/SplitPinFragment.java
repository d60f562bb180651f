/*
 * Hosts the PIN page and the voice code page in a ViewPager, with two buttons acting as tabs above
 * it. Pages come from a FragmentStatePagerAdapter on the child fragment manager, so they belong to
 * this fragment. Button taps and swipes both go through setCurrentPage, which keeps the pager
 * position, the currentPage field and the active button background in step.
 */
package com.torlelor.uc.profilemanagement.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torlelor.uc.R;

/**
 * This is the Fragment class for two fragment which are PinProfileFragment and VoiceCodeFragment.
 */

public class SplitPinFragment extends Fragment {

    private FragmentStatePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private Button pinPageButton;
    private Button voiceCodeButton;
    /**
     * Starts at -1, which matches no page, so the first setCurrentPage(0) on a new instance is
     * never skipped.
     */
    private int currentPage = -1;

    public static SplitPinFragment newInstance() {

        return new SplitPinFragment();
    }

    public SplitPinFragment() {

        // Empty Constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.profile_split_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        viewPager = view.findViewById(R.id.profile_split_view_pager);

        pinPageButton = view.findViewById(R.id.pin_page_button);
        // The initial tab look is also set here, because setCurrentPage(0) below does nothing when
        // currentPage is already 0 from an earlier view of this same fragment instance.
        pinPageButton.setBackgroundResource(R.drawable.active_tab_background);
        pinPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentPage(0);
            }
        });

        voiceCodeButton = view.findViewById(R.id.voice_code_button);
        voiceCodeButton.setBackgroundResource(R.color.transparent);
        voiceCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentPage(1);
            }
        });

        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the PIN page. Every other position, which with a count of 2 can
                // only be 1, is the voice code page.
                if (position == 0) {
                    return PinProfileFragment.newInstance();
                } else {
                    return VoiceCodeFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        };

        viewPager.setAdapter(pagerAdapter);
        // Swipes report the new page here. When a button started the change, the field is already
        // updated, so this repeat call returns at once.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentPage(position);
            }
        });
        setCurrentPage(0);
    }

    /**
     * Switches the pager and swaps which button has the active background. Asking for the current
     * page again does nothing. The two buttons, the pager's page listener and onViewCreated call this.
     */
    private void setCurrentPage(int currentPage) {

        // The field is set before setCurrentItem because that call fires onPageSelected, which
        // calls back into this method; this equality check then stops the loop. Example: tapping
        // the voice code button sets currentPage to 1, the pager reports 1, and the inner call
        // returns.
        if (this.currentPage != currentPage) {
            this.currentPage = currentPage;
            viewPager.setCurrentItem(currentPage);
            if (this.currentPage == 0) {
                pinPageButton.setBackgroundResource(R.drawable.active_tab_background);
                voiceCodeButton.setBackgroundResource(R.color.transparent);
            } else {
                voiceCodeButton.setBackgroundResource(R.drawable.active_tab_background);
                pinPageButton.setBackgroundResource(R.color.transparent);
            }
        }
    }
}
