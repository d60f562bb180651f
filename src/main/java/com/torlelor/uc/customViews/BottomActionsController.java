/*
 * Wires the two bottom action buttons of an activity. It shows or hides their wrapper, enables or
 * greys them, and attaches handlers that open InfoViewerActivity with a content_type of 0 or 1.
 * Every method looks views up by id in the given activity on each call, and the class keeps no
 * state of its own.
 */
package com.torlelor.uc.customViews;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.torlelor.uc.InfoViewerActivity;
import com.torlelor.uc.R;

public class BottomActionsController {
    /**
     * Returns quietly when the activity has no bottom wrapper. Hiding uses GONE, so the bar also
     * gives up its layout space.
     */
    public void showHideBottomActions(Activity activity, boolean visible)
    {
        View lp = activity.findViewById(R.id.bottom_buttons_wrapper_layout);
        if(lp == null)
        {
            return;
        }

        if(visible)
        {
            lp.setVisibility(View.VISIBLE);
        }
        else
        {
            lp.setVisibility(View.GONE);
        }
    }
    /**
     * Unlike showHideBottomActions, this uses the four views without a null check, so the
     * activity's layout must contain all of them. Disabled buttons ignore clicks, and their labels
     * drop to half opacity.
     */
    public void enableBottomActions(Activity activity, boolean enable)
    {
        View btnCSC = activity.findViewById(R.id.btn_csc);
        View btnInfo = activity.findViewById(R.id.btn_info);

        View tvCSC = activity.findViewById(R.id.btn_csc_txt);
        View tvInfo = activity.findViewById(R.id.btn_info_txt);

        if(enable)
        {
            btnCSC.setEnabled(true);
            btnInfo.setEnabled(true);

            tvCSC.setAlpha(1.0f);
            tvInfo.setAlpha(1.0f);
        }
        else
        {
            btnCSC.setEnabled(false);
            btnInfo.setEnabled(false);

            tvCSC.setAlpha(0.5f);
            tvInfo.setAlpha(0.5f);
        }
    }
    public void setBottomActions(final Activity activity)
    {
        View btnCSC = activity.findViewById(R.id.btn_csc);
        View btnInfo = activity.findViewById(R.id.btn_info);

        btnCSC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, InfoViewerActivity.class);
                // 0 marks the CSC button and 1 the info button for the opened activity.
                i.putExtra("content_type", 0);
                activity.startActivity(i);
            }
        });
        // Returning true consumes every touch, so the button's own click detection never runs.
        // This listener paints the press highlight and calls performClick itself.
        btnCSC.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                switch (action){
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundColor(ContextCompat.getColor(activity, R.color.btn_green));
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setBackgroundColor(Color.TRANSPARENT);
                        // A click fires only when the finger lifts inside the button's bounds;
                        // releasing outside just clears the highlight.
                        if (event.getX() >= 0 && event.getX() < v.getWidth()
                                && event.getY() >= 0 && event.getY() < v.getHeight()) {
                            v.performClick();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        v.setBackgroundColor(Color.TRANSPARENT);
                        break;
                    // Move events fall through here, so the highlight stays until the finger lifts
                    // or the gesture is cancelled.
                    default:break;
                }
                return true;
            }
        });

        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, InfoViewerActivity.class);
                i.putExtra("content_type", 1);
                activity.startActivity(i);
            }
        });
        // Same press handling as the CSC button above, ending in the info click handler.
        btnInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                switch (action){
                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundColor(ContextCompat.getColor(activity, R.color.btn_green));
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setBackgroundColor(Color.TRANSPARENT);
                        if (event.getX() >= 0 && event.getX() < v.getWidth()
                                && event.getY() >= 0 && event.getY() < v.getHeight()) {
                            v.performClick();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        v.setBackgroundColor(Color.TRANSPARENT);
                        break;
                    default:break;
                }
                return true;
            }
        });
    }
}
