/*
 * Shows a full-screen, swipeable pager of photos. The URLs come from a string-array intent extra,
 * with one PhotoGalleryFragment per URL, and the first page shown comes from an int extra. A lock
 * flag on the pager, which the layout supplies as a HackyViewPager, is written in
 * onSaveInstanceState and read back in onCreate. The close button finishes the activity with a
 * fade.
 */
package com.torlelor.gskill.utils;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torlelor.uc.R;
import com.torlelor.uc.customViews.SingleClickListener;

public class PhotoGalleryActivity extends FragmentActivity {

    /**
     * Callers put the URL array under this key, and if it is missing the pager has no pages.
     */
    public static final String IMAGE_URLS_EXTRA_KEY = "IMAGE_URLS_EXTRA_KEY";
    /**
     * Page index to open first; ViewPager clamps an index outside the page range to the nearest
     * valid page.
     */
    public static final String IMAGE_URLS_START_INDEX_KEY = "IMAGE_URLS_START_INDEX_KEY";

    private ViewPager mViewPager;
    private String[] imageUrls;
    /**
     * Bundle key that carries the pager's lock state across recreation.
     */
    private static final String ISLOCKED_ARG = "isLocked";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);

        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);


        findViewById(R.id.close_button).setOnClickListener(new SingleClickListener(100L) {

            @Override
            public void onSingleClick(View v) {
                // Calling overridePendingTransition right after finish applies the fade animations
                // to this closing transition.
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        // When there are no extras, imageUrls stays null and getCount reports zero pages, so
        // getItem is never asked for a position.
        if(getIntent().getExtras() != null) {
            imageUrls = getIntent().getStringArrayExtra(IMAGE_URLS_EXTRA_KEY);
        }

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when no fragment exists yet for that
                // position. The URL also goes into the arguments, which a page restored after
                // recreation still has.
                Fragment photoGalleryFragment = new PhotoGalleryFragment();
                Bundle arguments = new Bundle();
                // The position is always below getCount, so the index stays inside the array.
                arguments.putString(PhotoGalleryFragment.IMAGE_URL_ARG, imageUrls[position]);
                photoGalleryFragment.setArguments(arguments);
                ((PhotoGalleryFragment) photoGalleryFragment).setImageURL(imageUrls[position]);
                return photoGalleryFragment;
            }

            @Override
            public int getCount() {
                if(imageUrls == null) return 0;
                return imageUrls.length;
            }
        });

        // Set locked state from saved state, if any
        if (savedInstanceState != null) {
            // A bundle without the key reads as false, so the pager starts unlocked.
            boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
            ((HackyViewPager) mViewPager).setLocked(isLocked);
        }

        // The adapter must be set before this call so the index has pages to select; the default
        // of 0 opens the first photo.
        mViewPager.setCurrentItem(getIntent().getIntExtra(IMAGE_URLS_START_INDEX_KEY, 0));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        toggleLockBtnTitle();
        return super.onPrepareOptionsMenu(menu);
    }

    private void toggleViewPagerScrolling() {
        if (isViewPagerActive()) {
            ((HackyViewPager) mViewPager).toggleLock();
        }
    }

    private void toggleLockBtnTitle() {
        boolean isLocked = false;
        if (isViewPagerActive()) {
            isLocked = ((HackyViewPager) mViewPager).isLocked();
        }

    }

    /**
     * The lock helpers below check this before casting to HackyViewPager, so with a plain
     * ViewPager they simply do nothing.
     */
    private boolean isViewPagerActive() {
        return (mViewPager != null && mViewPager instanceof HackyViewPager);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The lock flag is written only for a HackyViewPager; for any other pager onCreate later
        // reads the default false.
        if (isViewPagerActive() && outState != null) {
            outState.putBoolean(ISLOCKED_ARG, ((HackyViewPager) mViewPager).isLocked());
        }
        super.onSaveInstanceState(outState);
    }


}
