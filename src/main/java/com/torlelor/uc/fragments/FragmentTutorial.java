/*
 * Runs a six-page tutorial with a bottom button. The button advances one page, and on the last
 * page it finishes the tutorial through the host activity, which must be a TutorialActivity.
 * pageChanged keeps currentPage, the button label, the page dots and an optional start button in
 * step with the pager. Swipes past either end are ignored.
 */
package com.torlelor.uc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.R;
import com.torlelor.uc.TutorialActivity;
import com.torlelor.uc.customViews.CustomViewPager;

public class FragmentTutorial extends Fragment {

    /**
     * Indices run from 0 to 5. The button and label checks use the literal 5 for the last page, so
     * they must change together with this count.
     */
    private static final int NUM_PAGES = 6;

    private CustomViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private Button bottomButton;
    private int currentPage;

    public FragmentTutorial() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_tutorial, container, false);
        mPager = (CustomViewPager) rootView.findViewById(R.id.pager);
        mPagerAdapter = new TutorialPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // Uses getView() because the view exists once pages can be selected.
                pageChanged(getView(), position);
            }
        });
        mPager.setOnSwipeOutListener(new CustomViewPager.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtEnd() {

            }

            @Override
            public void onSwipeOutAtStart() {

            }
        });

        bottomButton = (Button) rootView.findViewById(R.id.bottom_button);
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the last page, index 5, the button finishes the tutorial; elsewhere it moves
                // on, for example from page 2 to page 3.
                if (currentPage >= 5) {
                    finishTutorial();
                }
                else {
                    nextPage();
                }
            }
        });
        // Passes rootView because getView() is still null at this point.
        pageChanged(rootView, 0);
        return rootView;
    }

    private void nextPage() {
        if (currentPage < NUM_PAGES - 1) {
            // The pre-increment updates currentPage before the selection. The selection then fires
            // onPageSelected, which sets currentPage again to the same value.
            mPager.setCurrentItem(++currentPage);
        }
    }

    private void finishTutorial() {
        MessageUtility.inlineDebug("TEST_FREEZE", "finishtutorial");
        ((TutorialActivity) getActivity()).finishTutorial();
    }

    private void pageChanged(View rootView, int page) {
        currentPage = page;
        if (rootView != null) {
            if (page >= 5) {
                // The label shows the finish text on the last page and the advance text on every
                // other page.
                bottomButton.setText(R.string.HMI_TXT_1424);
            }
            else {
                bottomButton.setText(R.string.HMI_TXT_1423);
            }
            // Looked up again on every page change, so it gets wired once a page containing it is
            // in the view tree. Each call replaces the previous listener.
            Button startNowButton = (Button) rootView.findViewById(R.id.btn_start);
            if (startNowButton != null) {
                startNowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishTutorial();
                    }
                });
            }
            LinearLayout pageDotContainer = (LinearLayout) rootView.findViewById(R.id.page_dot_container);
            for (int i = 0; i < pageDotContainer.getChildCount(); i++) {
                View dotView = pageDotContainer.getChildAt(i);
                // Enables only the dot at the current page index and disables the rest, so the
                // dots must be in page order.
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
            // Each position gets its own page fragment from FragmentTutorialPage.create, built
            // when the adapter needs it.
            return FragmentTutorialPage.create(position);
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }
}
