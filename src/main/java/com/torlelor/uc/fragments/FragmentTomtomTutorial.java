/*
 * Runs a two-page swipeable tutorial. A CustomViewPager shows page fragments made by
 * FragmentTomtomTutorialPage.create, and pageChanged keeps currentPage and the row of page dots in
 * step with the selected page. Swiping past the last page calls finishTutorial, which casts the
 * host activity to the type that provides finishTutorial.
 */
package com.torlelor.uc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.R;
import com.torlelor.uc.TomTomDetailsActivity;
import com.torlelor.uc.customViews.CustomViewPager;

public class FragmentTomtomTutorial extends Fragment {

    /**
     * Page count shared by the adapter and nextPage, so page indices run from 0 to 1.
     */
    private static final int NUM_PAGES = 2;

    private CustomViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private int currentPage;

    public FragmentTomtomTutorial() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_tomtom, container, false);
        mPager = (CustomViewPager) rootView.findViewById(R.id.pager);
        mPagerAdapter = new TutorialPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // Uses getView() because by the time a page is selected, the fragment's view
                // exists.
                pageChanged(getView(), position);
            }
        });
        mPager.setOnSwipeOutListener(new CustomViewPager.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtEnd() {
                finishTutorial();
            }

            @Override
            public void onSwipeOutAtStart() {

            }
        });

        // Sets the initial dot state for page 0. It passes rootView directly because getView()
        // returns null until onCreateView returns.
        pageChanged(rootView, 0);
        return rootView;
    }

    private void nextPage() {
        // Advances only while below the last index: from page 0 it selects 1, and from page 1 it
        // does nothing.
        if (currentPage < NUM_PAGES - 1) {
            mPager.setCurrentItem(++currentPage);
        }
    }

    private void finishTutorial() {
        MessageUtility.inlineDebug("TEST_FREEZE", "finishtutorial");
        ((TomTomDetailsActivity) getActivity()).finishTutorial();
    }

    private void pageChanged(View rootView, int page) {
        currentPage = page;
        if (rootView != null) {
            LinearLayout pageDotContainer = (LinearLayout) rootView.findViewById(R.id.page_dot_container);
            // Enables only the dot whose child index equals the page, so the dots must appear in
            // page order in the container.
            for (int i = 0; i < pageDotContainer.getChildCount(); i++) {
                View dotView = pageDotContainer.getChildAt(i);
                if (i == page) {
                    dotView.setEnabled(true);
                } else {
                    dotView.setEnabled(false);
                }
            }
        }
    }

    private class TutorialPagerAdapter extends FragmentStatePagerAdapter {
        public TutorialPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter asks for a page fragment by position whenever it needs
            // one.
            return FragmentTomtomTutorialPage.create(position);
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }
}
