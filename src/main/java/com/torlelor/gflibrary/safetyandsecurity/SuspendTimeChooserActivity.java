/*
 * Shows a list of suspension durations and returns the chosen number of hours to the caller that
 * started it for a result. onCreate binds the views, and onPostCreate fills the list with the
 * string array and a click handler that maps the tapped row to hours. Either a row tap or the
 * cancel view ends in setResultData. setResultData returns the hours and the caller's "jwtToken"
 * extra, then closes with a fade.
 */
package com.torlelor.gflibrary.safetyandsecurity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.safetyandsecurity.adapters.SuspensionTimeRecyclerAdapter;
import com.torlelor.gflibrary.utils.Constants;

/**
 * The list is used for choosing suspension time.
 */
public class SuspendTimeChooserActivity extends AppCompatActivity {

    @BindView(R.id.list_recycler)
    protected RecyclerView suspensionListRecycler;
    @BindView(R.id.cancel_suspense_selection)
    protected UCLTextView cancelSuspenseSelection;
    /**
     * Stays 0 until a row is tapped; 0 is what marks the result as a cancel.
     */
    private int suspendedHours;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_dialog_layout);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String[] suspensionTimes = getResources().getStringArray(R.array.suspension_time_array);
        SuspensionTimeRecyclerAdapter suspensionListRecyclerAdapter = new SuspensionTimeRecyclerAdapter(suspensionTimes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row's position, not a view type, picks the hours: 0 to 5 give 2, 12,
                // 24, 72, 168 (7×24) and 720 (30×24). A position above 5 leaves the value
                // unchanged.
                int viewType = suspensionListRecycler.getChildLayoutPosition(v);
                switch (viewType) {
                    case 0:
                        //2 hours
                        suspendedHours = 2;
                        break;
                    case 1:
                        //12 hours
                        suspendedHours = 12;
                        break;
                    case 2:
                        //24 hours
                        suspendedHours = 24;
                        break;
                    case 3:
                        //72 hours
                        suspendedHours = 72;
                        break;
                    case 4:
                        //week
                        suspendedHours = 168;
                        break;
                    case 5:
                        //month
                        suspendedHours = 720;
                        break;
                }
                setResultData();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        suspensionListRecycler.setLayoutManager(layoutManager);
        suspensionListRecycler.setAdapter(suspensionListRecyclerAdapter);
    }

    @OnClick(R.id.cancel_suspense_selection)
    protected void onSuspenseSelectionCancelled() {
        // Nothing has been chosen at this point, so 0 hours are returned.
        setResultData();
    }

    private void setResultData() {
        Intent data = new Intent();
        data.putExtra("suspensionTime", suspendedHours);
        data.putExtra("jwtToken", getIntent().getStringExtra("jwtToken"));
        // Any chosen duration returns SUSPENSION_HOURS_SELECTED, for example 24 after tapping row
        // 2. Zero hours returns RESULT_OK, so callers have to tell a cancel from a choice by the
        // result code.
        setResult((suspendedHours > 0) ? Constants.SUSPENSION_HOURS_SELECTED : RESULT_OK, data);
        finish();
        // The transition must be overridden after finish for the fade to replace the default exit
        // animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A back press sets no result and uses the same fade.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
