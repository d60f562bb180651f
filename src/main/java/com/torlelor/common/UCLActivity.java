/*
 * Base activity that blocks screen capture and builds a custom action bar from an inflated layout.
 * Each initializeActionBar overload can enable the up arrow, writes the title, wires an optional
 * right icon, then installs the view as the bar's custom view with the default title hidden. The
 * inflated view is kept in actionBarView so subclasses and later calls can reach it, and the
 * five-argument overload reuses that view instead of inflating one. Right-icon taps go to the
 * overridable onActionBarRightIconClicked hook, and the up arrow becomes a back press in
 * onOptionsItemSelected.
 */
package com.torlelor.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;

import com.torlelor.common.base.BaseAppCompatActivity;
import com.torlelor.common.interfaces.OnOneOffClickListener;
import com.torlelor.common.ui.UCLTextView;

public class UCLActivity extends BaseAppCompatActivity {

    private static final String      TAG       = UCLActivity.class.getName();
    /**
     * Inflated custom bar, set by the four- and six-argument overloads and read, but not replaced,
     * by the five-argument overload.
     */
    protected View actionBarView;
    /**
     * Spinner that only the five-argument overload looks up; null after the other overloads.
     */
    private ProgressBar progressBar;
    /**
     * Null until an overload runs with a positive rightIconResourceId; getRightIcon exposes it.
     */
    private ImageView rightIcon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // After the superclass setup the window is flagged secure, which also hides its contents
        // from screenshots and the recent-apps thumbnail.
        super.onCreate(savedInstanceState);
        //Prevent screen capturing
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Initialize the custom action bar with an optional back arrow button.
     *
     * @param title - The title to be displayed
     * @param hasBackButton - A boolean flag that indicates whether the back button will be displayed
     * @param rightIconResourceId -  A rightIconResourceId that identifies the right navigation button (optional)
     * @param viewResourceId - The view resource id to be used for the action bar layout
     */
    protected void initializeActionBar(final String title, final boolean hasBackButton,
                                       final int rightIconResourceId, final int viewResourceId) {
        // Fetched once; if it is null, that is logged and both the up arrow and the custom view
        // are skipped, while the layout is still inflated and filled.
        ActionBar actionBar = getSupportActionBar();

        if (hasBackButton) {
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            } else {
                Log.e(TAG, "[initializeActionBar] The action bar is null");
            }
        }

        // Inflated without a parent, so the root layout attributes in the XML are not applied at
        // this point.
        actionBarView = getLayoutInflater().inflate(viewResourceId, null);

        // A null or empty title leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(title)) {
            UCLTextView field_text = (UCLTextView) actionBarView.findViewById(R.id.action_bar_title);
            field_text.setText(title);
            // With neither back arrow nor right icon, the title gets full width and height with
            // zero margins, replacing the params it had from the layout.
            if (!hasBackButton && rightIconResourceId <= 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, 0);
                field_text.setLayoutParams(params);
            }
        }

        // An id of zero or below means no icon, and the icon view is left as the layout defines
        // it; OnOneOffClickListener forwards the tap to the hook.
        if (rightIconResourceId > 0) {
            rightIcon = (ImageView) actionBarView.findViewById(R.id.action_bar_right_icon);
            rightIcon.setImageResource(rightIconResourceId);
            rightIcon.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onOneClick(View v) {
                    onActionBarRightIconClicked();
                }
            });
        }

        // The custom view takes the place of the default title text, which is hidden.
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(actionBarView);
        } else {
            Log.e(TAG, "[initializeActionBar] The action bar is null");
        }

    }

    /**
     * Precondition: actionBarView must already hold a bar inflated by an earlier four- or
     * six-argument call, since viewResourceId is not used here; calling again with showProgress
     * toggled swaps spinner and icon on the same view.
     */
    public void initializeActionBar(final String title, final boolean hasBackButton,
                                    final int rightIconResourceId, final int viewResourceId,
                                    boolean showProgress) {
        ActionBar actionBar = getSupportActionBar();

        if (hasBackButton) {
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            } else {
                Log.e(TAG, "[initializeActionBar] The action bar is null");
            }
        }

        if (!TextUtils.isEmpty(title)) {
            UCLTextView field_text = (UCLTextView) actionBarView.findViewById(R.id.action_bar_title);
            field_text.setText(title);
            if (!hasBackButton && rightIconResourceId <= 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, 0);
                field_text.setLayoutParams(params);
            }
        }

        if (rightIconResourceId > 0) {
            rightIcon = (ImageView) actionBarView.findViewById(R.id.action_bar_right_icon);
            // When showProgress is true the spinner is shown and the icon set GONE; when false it
            // is the reverse. Both are only touched when a right icon id is given.
            progressBar = (ProgressBar) actionBarView.findViewById(R.id.loading_progress);
            rightIcon.setImageResource(rightIconResourceId);
            rightIcon.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onOneClick(View v) {
                    onActionBarRightIconClicked();
                }
            });
            //if true then spinner else refresh icon
            if (showProgress) {
                progressBar.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                rightIcon.setVisibility(View.VISIBLE);
            }

        }

        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(actionBarView);
        } else {
            Log.e(TAG, "[initializeActionBar] The action bar is null");
        }

    }

    /**
     * Initializes the App's Custom Action Bar.
     *
     * @param title - The title to be displayed
     * @param hasBackButton - A boolean flag that indicates if the back arrow button should be displayed
     * @param rightIconResourceId -  A rightIconResourceId that identifies the right navigation button (optional)
     * @param viewResourceId - The view resource id to be used for the action bar layout
     * @param showProgress - Flag to show the progress view
     * @param progressResourceId - Id of the progress view to be made visible
     */
    protected void initializeActionBar(final String title, final boolean hasBackButton,
                                       final int rightIconResourceId, final int viewResourceId,
                                       boolean showProgress, final int progressResourceId) {
        // Works like the four-argument form but can also reveal one extra view, looked up by
        // progressResourceId.
        ActionBar actionBar = getSupportActionBar();
        if (hasBackButton) {
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            } else {
                Log.e(TAG, "[initializeActionBar] The action bar is null");
            }

        }

        actionBarView = getLayoutInflater().inflate(viewResourceId, null);

        if (actionBarView != null) {
            // This only makes the view visible; with showProgress false it keeps the visibility
            // set in the layout.
            if (showProgress) {
                View progressBar = actionBarView.findViewById(progressResourceId);
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(title)) {
            UCLTextView field_text = (UCLTextView) actionBarView.findViewById(R.id.action_bar_title);
            field_text.setText(title);
            if (!hasBackButton && rightIconResourceId <= 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, 0);
                field_text.setLayoutParams(params);
            }
        }

        if (rightIconResourceId > 0) {
            rightIcon = (ImageView) actionBarView.findViewById(R.id.action_bar_right_icon);
            rightIcon.setImageResource(rightIconResourceId);
            rightIcon.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onOneClick(View v) {
                    onActionBarRightIconClicked();
                }
            });
        }

        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(actionBarView);
        } else {
            Log.e(TAG, "[initializeActionBar] The action bar is null");
        }

    }

    /**
     * Shorthand that uses the shared base_action_bar_layout.
     */
    protected void initializeActionBar(final String title,
                                       final boolean hasBackButton,
                                       final int rightIconResourceId) {
        initializeActionBar(title, hasBackButton, rightIconResourceId, R.layout.base_action_bar_layout);

    }

    /**
     * Empty by default; subclasses override it to react to the right icon.
     */
    protected void onActionBarRightIconClicked() { }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // android.R.id.home is the id the up arrow reports; it is handled as a back press and
        // consumed by returning true.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

}
