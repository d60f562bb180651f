/*
 * Shows the fence history as a paged list. onPostCreate creates a RetrieveFencingHistoryExecutor
 * with this activity as its listener, requests the first page and shows a progress dialog. A
 * scroll listener set in onCreate requests the next page once the list is dragged to its bottom.
 * Each result callback hides the dialog and either rebuilds the adapter or shows the no-history
 * label. onCreate has to run first because the dialog and the bound recycler it sets up are used
 * in onPostCreate and in the callbacks.
 */
package com.torlelor.gflibrary.remotemanagement;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlelor.common.UCLActivity;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.common.util.DialogHelper;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.R2;
import com.torlelor.gflibrary.remotemanagement.adapters.FenceHistoryRecyclerAdapter;
import com.torlelor.gflibrary.remotemanagement.interfaces.RetrieveFencingHistoryListener;
import com.torlelor.gflibrary.remotemanagement.models.HistoryItem;
import com.torlelor.gflibrary.remotemanagement.network.executors.RetrieveFencingHistoryExecutor;

import java.util.List;

public class FencingHistoryActivity extends UCLActivity implements RetrieveFencingHistoryListener {

    @BindView(R2.id.fencing_history_recycler)
    protected RecyclerView fencingHistoryRecycler;

    /**
     * Assigned in onPostCreate; the scroll listener and onFencingHistoryRetrieved both read its
     * paging state.
     */
    private RetrieveFencingHistoryExecutor executor;
    private UCProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fencing_history_activity_layout);
        initializeActionBar(getString(R.string.RM_19_01), true, 0);
        ButterKnife.bind(this);
        progressDialog = new UCProgressDialog(FencingHistoryActivity.this, "");
        fencingHistoryRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) being false
                // means the bottom has been reached. The hasMoreItems and isLoading checks block a
                // new request while one is running or after the last page.
                if (dy > 0) {
                    if (!recyclerView.canScrollVertically(1)) {
                        if(executor.hasMoreItems() && !executor.isLoading()) {
                            executor.run();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The listener is registered before run() so results have a receiver.
        executor = new RetrieveFencingHistoryExecutor(FencingHistoryActivity.this);
        executor.setRetrieveFencingHistory(this);
        executor.run();
        progressDialog.show();
    }

    /**
     * Each callback swaps in a new adapter built from items, which the executor fills with all
     * pages so far, keeping the scroll position. setHasLoader adds a loader row
     * while more pages remain. An empty list shows the no-history label instead.
     */
    @Override
    public void onFencingHistoryRetrieved(List<HistoryItem> items) {
        hideProgressDialog();
        if(items.size()>0) {
            final FenceHistoryRecyclerAdapter adapter = new FenceHistoryRecyclerAdapter(items);
            adapter.setHasLoader(executor.hasMoreItems());
            // The layout manager is created only on the first non-empty result and reused for
            // every later page.
            if (fencingHistoryRecycler.getLayoutManager() == null) {
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(FencingHistoryActivity.this);
                fencingHistoryRecycler.setLayoutManager(layoutManager);
            }
            fencingHistoryRecycler.swapAdapter(adapter, false);
        }
        else {
            UCLTextView noHistoryLabel = findViewById(R.id.no_fence_history_label);
            noHistoryLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFencingHistoryRetrieveFailed() {
        hideProgressDialog();
        // Shows the label and the single-button error dialog only while the activity is not
        // finishing, so a late failure callback does nothing visible.
        if(getBaseContext() != null && !isFinishing()) {
            UCLTextView noHistoryLabel = findViewById(R.id.no_fence_history_label);
            noHistoryLabel.setVisibility(View.VISIBLE);
            DialogHelper.getSingleChoiceAlertDialog(this,
                    getString(R.string.PU_04_01),
                    getString(R.string.PU_04_02),
                    getString(R.string.PU_04_03),
                    null).show();
        }
    }

    /**
     * Shared by both callbacks. It hides the dialog only if the dialog is still showing and the
     * activity is not finishing.
     */
    private void hideProgressDialog(){
        if(getBaseContext() != null && !isFinishing()) {
            if(progressDialog.isShowing()) {
                progressDialog.hideDialog();
            }
        }
    }

}
