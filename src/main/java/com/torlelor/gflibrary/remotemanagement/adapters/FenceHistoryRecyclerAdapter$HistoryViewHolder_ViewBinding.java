/*
 * Looks up the six views of a history row under the source view and stores them in the
 * HistoryViewHolder's fields, then sets all six back to null in unbind so the holder no longer
 * references them. The constructor throws through Utils if a required id is missing or, for the
 * typed fields, if the view has the wrong class.
 */
package com.torlelor.gflibrary.remotemanagement.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.R;

public class FenceHistoryRecyclerAdapter$HistoryViewHolder_ViewBinding implements Unbinder {

    private FenceHistoryRecyclerAdapter.HistoryViewHolder target;


    public FenceHistoryRecyclerAdapter$HistoryViewHolder_ViewBinding(FenceHistoryRecyclerAdapter.HistoryViewHolder target,
                                                                     View source) {
        this.target = target;

        // The two dividers are plain View fields, so no type check is needed; the other four are
        // checked against ImageView or UCLTextView.
        target.upperLeftDivider = Utils.findRequiredView(source, R.id.upper_left_vertical_divider, "field 'upperLeftDivider'");
        target.lowerLeftDivider = Utils.findRequiredView(source, R.id.lower_left_vertical_divider, "field 'lowerLeftDivider'");
        target.typeIcon = Utils.findRequiredViewAsType(source, R.id.infringement_type_icon, "field 'typeIcon'", ImageView.class);
        target.profile = Utils.findRequiredViewAsType(source, R.id.infringement_profile, "field 'profile'", UCLTextView.class);
        target.event = Utils.findRequiredViewAsType(source, R.id.infringement_event, "field 'event'", UCLTextView.class);
        target.eventDate = Utils.findRequiredViewAsType(source, R.id.event_date, "field 'eventDate'", UCLTextView.class);
    }

    @Override
    public void unbind() {
        FenceHistoryRecyclerAdapter.HistoryViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means any later unbind fails at the check above.
        this.target = null;

        target.upperLeftDivider = null;
        target.lowerLeftDivider = null;
        target.typeIcon = null;
        target.profile = null;
        target.event = null;
        target.eventDate = null;
    }
}
