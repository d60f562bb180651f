/*
 * Connects GapFillerPinDialogFragment's annotated fields to views in an inflated layout and wires
 * the forgot-PIN click, then undoes both in unbind. The constructor looks up each view by id and
 * type. The forgot-PIN view is kept so that its listener can be removed later. ButterKnife.bind,
 * as called in onCreateView, looks up and constructs this class.
 */
package com.torlelor.gflibrary.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelor.common.ui.UCLEditText;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.R;

public class GapFillerPinDialogFragment_ViewBinding implements Unbinder {
    private GapFillerPinDialogFragment target;

    /**
     * The forgot-PIN view, held only so unbind can detach its click listener.
     */
    private View view2133;

    public GapFillerPinDialogFragment_ViewBinding(final GapFillerPinDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type. The quoted text names the field in that error.
        target.attemptCountText = Utils.findRequiredViewAsType(source, R.id.attempt_count_text, "field 'attemptCountText'", UCLTextView.class);
        target.wrongPinText = Utils.findRequiredViewAsType(source, R.id.wrong_pin_text, "field 'wrongPinText'", UCLTextView.class);
        target.pin1 = Utils.findRequiredViewAsType(source, R.id.pin_index_1, "field 'pin1'", GapFillerPasswordEditText.class);
        target.pin2 = Utils.findRequiredViewAsType(source, R.id.pin_index_2, "field 'pin2'", GapFillerPasswordEditText.class);
        target.pin3 = Utils.findRequiredViewAsType(source, R.id.pin_index_3, "field 'pin3'", GapFillerPasswordEditText.class);
        target.pin4 = Utils.findRequiredViewAsType(source, R.id.pin_index_4, "field 'pin4'", GapFillerPasswordEditText.class);
        target.hiddenPin = Utils.findRequiredViewAsType(source, R.id.hidden_pin, "field 'hiddenPin'", UCLEditText.class);
        target.pinDashLine1 = Utils.findRequiredViewAsType(source, R.id.pin_dash_line_1, "field 'pinDashLine1'", ImageView.class);
        target.pinDashLine2 = Utils.findRequiredViewAsType(source, R.id.pin_dash_line_2, "field 'pinDashLine2'", ImageView.class);
        target.pinDashLine3 = Utils.findRequiredViewAsType(source, R.id.pin_dash_line_3, "field 'pinDashLine3'", ImageView.class);
        target.pinDashLine4 = Utils.findRequiredViewAsType(source, R.id.pin_dash_line_4, "field 'pinDashLine4'", ImageView.class);
        // The forgot-PIN view is looked up once and serves both its field and its click method.
        view = Utils.findRequiredView(source, R.id.forgot_pin_link, "field 'forgotPinLink' and method 'onForgotPinLinkClicked'");
        target.forgotPinLink = Utils.castView(view, R.id.forgot_pin_link, "field 'forgotPinLink'", UCLTextView.class);
        view2133 = view;
        // DebouncingOnClickListener drops further clicks until the main thread has handled the
        // first, so a double tap opens ForgotPinActivity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onForgotPinLinkClicked();
            }
        });
    }

    @Override
    public void unbind() {
        GapFillerPinDialogFragment target = this.target;
        // Unbinding twice throws. The target is cleared first so that the second call fails this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field so the fragment holds no views after unbinding.
        target.attemptCountText = null;
        target.wrongPinText = null;
        target.pin1 = null;
        target.pin2 = null;
        target.pin3 = null;
        target.pin4 = null;
        target.hiddenPin = null;
        target.pinDashLine1 = null;
        target.pinDashLine2 = null;
        target.pinDashLine3 = null;
        target.pinDashLine4 = null;
        target.forgotPinLink = null;

        view2133.setOnClickListener(null);
        view2133 = null;
    }
}
