/*
 * Builds and drives one collapsible alert section (geofence, speed fence or reminder) inside a
 * fencing services layout. The constructor picks a stub by the tab item's label, inflates it on
 * first use or reuses the already inflated layout, then fills in the header and wires the loader
 * and a click handler. Header clicks expand or collapse the details only once the status is
 * DOWNLOADED, so callers set the status and hide the loader after loading. List changes flow
 * through the private updateAlertProfileList, which creates the RecyclerView adapter once and
 * afterwards pushes new lists into it. Height animations start from a height captured before the
 * change.
 */
package com.torlelor.gflibrary.remotemanagement.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelor.common.interfaces.AlertInterface;
import com.torlelor.common.interfaces.OnOneOffClickListener;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.enums.Rotation;
import com.torlelor.gflibrary.remotemanagement.adapters.AlertRecyclerAdapter;
import com.torlelor.gflibrary.remotemanagement.interfaces.AlertRowUpdateListener;
import com.torlelor.gflibrary.remotemanagement.models.FenceTabItem;
import com.torlelor.gflibrary.remotemanagement.utils.AlertUtil;
import com.torlelor.gflibrary.safetyandsecurity.utils.ContactsAnimationUtil;
import com.torlelor.gflibrary.ui.GapFillerLinearLayout;

import java.util.List;

/**
 * This class manages the UI of the FencingServices functionality
 */
public class AlertViewManager {
    /**
     * Details height saved by persistCurrentViewHeight; a reAnimate update animates from this
     * value, and it is 0 until that method is called.
     */
    private int currentViewHeight;
    /**
     * Gates the header click handler; it starts as INITIAL in the constructor.
     */
    private Status status;

    public enum Status {
        INITIAL,
        DOWNLOADED,
        ERROR
    }


    private RecyclerView fenceRecycler;
    private ProgressBar progressBar;
    private ImageView arrowIcon;
    private LinearLayout fenceLayout;
    private GapFillerLinearLayout fenceHeader;
    private GapFillerLinearLayout fenceDetails;
    private List<? extends AlertInterface> fenceList;
    private FenceTabItem fenceTabItem;
    private AlertRecyclerAdapter fenceRecyclerAdapter;
    private AlertRowUpdateListener fenceEditListener;
    private AlertViewAccordionListener alertViewAccordionListener;
    /**
     * Tab label, used both to choose the stub and to configure the adapter.
     */
    private String listType;

    public void setAlertViewAccordionListener(AlertViewAccordionListener alertViewAccordionListener) {
        this.alertViewAccordionListener = alertViewAccordionListener;
    }

    public interface AlertViewAccordionListener {
        /**
         * Called before the expand or collapse runs, so tabItem.isExpanded() still holds the state
         * before the toggle.
         */
        void onAlertAccordionUpdated(FenceTabItem tabItem);
    }


    public AlertViewManager(View view, final FenceTabItem fenceTabItem, Context context, AlertRowUpdateListener fenceEditListener,
                            AlertViewAccordionListener alertViewAccordionListener) {
        status = Status.INITIAL;
        LinearLayout fencingServicesLayout = (LinearLayout) view.findViewById(R.id.fencing_services_layout);

        int viewId;
        listType = fenceTabItem.getLabel();
        // Labels match case-insensitively, so "speedFencing" selects the speed stub; any other
        // label falls back to the reminder stub.
        if (listType.equalsIgnoreCase("GEOFENCING"))
            viewId = R.id.geo_fence_stub;
        else if (listType.equalsIgnoreCase("SPEEDFENCING"))
            viewId = R.id.speed_fence_stub;
        else
            viewId = R.id.remind_alert_stub;
        View inflatedLayout = fencingServicesLayout.findViewById(viewId);
        // The layout must contain a view with this id, otherwise fenceLayout stays null and the
        // view lookups that follow cannot run.
        if (inflatedLayout != null) {
            // Inflate the stub on first use, otherwise reuse the already inflated layout
            if (inflatedLayout instanceof ViewStub) {
                ViewStub stub = (ViewStub) inflatedLayout;
                stub.setLayoutResource(R.layout.fencing_service_item);
                fenceLayout = (LinearLayout) stub.inflate();
                // Giving the inflated layout the stub's id lets a later constructor for the same
                // label find it by this id and take the reuse branch instead of inflating again.
                fenceLayout.setId(viewId);
            } else
                fenceLayout = (LinearLayout) inflatedLayout;
        }
        this.fenceTabItem = fenceTabItem;
        this.fenceEditListener = fenceEditListener;
        this.alertViewAccordionListener = alertViewAccordionListener;
        createViewsAndFunctions(context);

    }


    private void createViewsAndFunctions(Context context) {
        UCLTextView fenceHeaderText = (UCLTextView) fenceLayout.findViewById(R.id.collapsible_header_label);
        UCLTextView fenceSubHeaderText = (UCLTextView) fenceLayout.findViewById(R.id.fence_label);
        ImageView fenceIcon = (ImageView) fenceLayout.findViewById(R.id.collapsible_header_icon);

        String header = AlertUtil.getRowHeader(context, fenceTabItem.getLabel());
        String subHeader = AlertUtil.getRowDescription(context, fenceTabItem.getLabel());

        fenceHeaderText.setText(header);
        fenceSubHeaderText.setText(subHeader);
        fenceIcon.setImageResource(fenceTabItem.getResourceIcon());

        fenceHeader = (GapFillerLinearLayout) fenceLayout.findViewById(R.id.collapsible_header_row);
        fenceDetails = (GapFillerLinearLayout) fenceLayout.findViewById(R.id.collapsible_fence_details);
        fenceRecycler = (RecyclerView) fenceLayout.findViewById(R.id.fencing_recycler_view);
        progressBar = (ProgressBar) fenceLayout.findViewById(R.id.progress_loader);
        arrowIcon = (ImageView) fenceLayout.findViewById(R.id.collapse_expand_details_icon);

        // The loader stays visible and the arrow hidden until hideLoader or setStatus(ERROR) is
        // called.
        showLoader();

        fenceHeader.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {
                // Clicks during loading or after an error are ignored.
                if (status == Status.DOWNLOADED) {
                    if (alertViewAccordionListener != null) {
                        alertViewAccordionListener.onAlertAccordionUpdated(fenceTabItem);
                    }
                    // The direction comes from the state before the toggle: a collapsed item
                    // passes true and expands, and the flag is flipped right after.
                    ContactsAnimationUtil.animate(!fenceTabItem.isExpanded(),
                            fenceDetails, ContactsAnimationUtil.calculateHiddenViewHeight(fenceHeader, fenceDetails));
                    fenceTabItem.setExpanded(!fenceTabItem.isExpanded());
                    Rotation rotation;
                    // The arrow turns one way on opening and back on closing.
                    if (fenceTabItem.isExpanded())
                        rotation = Rotation.TO_LEFT_180;
                    else
                        rotation = Rotation.TO_RIGHT_180;
                    ContactsAnimationUtil.rotateView(arrowIcon, rotation);
                }
            }
        });
        // fenceList is still null at this point, so the adapter is created before any list is
        // supplied and gets its data later through updateList.
        updateAlertProfileList();
    }

    /**
     * With reAnimate, call persistCurrentViewHeight before the list changes, so the details panel
     * animates from that saved height to its new hidden height.
     */
    public void updateAlertProfileList(List<?extends AlertInterface> list, boolean reAnimate) {

        this.fenceList = list;
        updateAlertProfileList();
        if (reAnimate)
            ContactsAnimationUtil.animateIncreaseDecreaseViewHeight(fenceDetails, currentViewHeight, ContactsAnimationUtil.calculateHiddenViewHeight(fenceHeader, fenceDetails));
    }

    private void updateAlertProfileList() {
        // The adapter and layout manager are set up only once; later calls just hand the current
        // list to the existing adapter.
        if (fenceRecyclerAdapter == null) {
            fenceRecyclerAdapter = new AlertRecyclerAdapter(fenceList, fenceEditListener, listType);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(fenceLayout.getContext());
            fenceRecycler.setLayoutManager(linearLayoutManager);
            fenceRecycler.setAdapter(fenceRecyclerAdapter);
        } else
            fenceRecyclerAdapter.updateList(fenceList);
    }

    /**
     * Removes the row from the caller's list in place, and position must be a valid index. The
     * height is read before the removal, so the panel shrinks from its old height.
     */
    public void manageRowDeletion(String name, List<? extends AlertInterface> fenceList, int position) {
        int height = fenceDetails.getHeight();
        fenceList.remove(position);
        this.fenceList = fenceList;
        updateAlertProfileList();
        ContactsAnimationUtil.animateIncreaseDecreaseViewHeight(fenceDetails, height, ContactsAnimationUtil.calculateHiddenViewHeight(fenceHeader, fenceDetails));
    }

    public void persistCurrentViewHeight() {
        this.currentViewHeight = fenceDetails.getHeight();
    }

    public void showLoader() {
        progressBar.setVisibility(View.VISIBLE);
        arrowIcon.setVisibility(View.GONE);

    }

    public void hideLoader() {
        progressBar.setVisibility(View.GONE);
        // The arrow reappears only if the status is not ERROR, so the status should be set before
        // this call.
        arrowIcon.setVisibility(status != Status.ERROR ? View.VISIBLE : View.GONE);
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
        // ERROR hides the loader and the arrow at once; other statuses leave the views unchanged.
        if (status == Status.ERROR) {
            progressBar.setVisibility(View.GONE);
            arrowIcon.setVisibility(View.GONE);
        }
    }

    public FenceTabItem getFenceTabItem() {
        return fenceTabItem;
    }

    public GapFillerLinearLayout getFenceHeader() {
        return fenceHeader;
    }
}
