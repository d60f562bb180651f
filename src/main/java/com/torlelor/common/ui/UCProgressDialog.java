package com.torlelor.common.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.torlelor.common.R;

import java.util.Locale;

/**
 * Progress dialog that shows its own layout with an uppercased message and cannot be cancelled by
 * the user.
 */
public class UCProgressDialog extends ProgressDialog {

    /**
     * Defaults used by the two-argument constructor: full layout, screen dimmed behind.
     */
    private int resId = R.layout.progress_layout;
    private boolean small = false;
    private String message;

    /**
     * Instantiates a new uC progress dialog.
     * 
     * @param context
     *            the context
     * @param message
     *            the message
     */
    public UCProgressDialog(Context context, String message) {

        super(context, R.style.UCProgressDialog);
        this.message = message;
    }

    /**
     * Instantiates a new uC progress dialog.
     * 
     * @param context
     *            the context
     * @param message
     *            the message
     * @param small
     *            the small
     * @param resId
     *            the res id
     */
    public UCProgressDialog(Context context, String message, boolean small, int resId) {

        super(context, R.style.UCProgressDialog);
        this.message = message;
        this.small = small;
        this.resId = resId;
    }

    /**
     * Gets the small progress dialog.
     * 
     * @param context
     *            the context
     * @param showListener
     *            the show listener
     * @param dismissListener
     *            the dismiss listener
     * @return the small progress dialog
     */
    public static UCProgressDialog getSmallProgressDialog(Context context, OnShowListener showListener, OnDismissListener dismissListener) {

        // Empty message leaves the label blank; small mode turns off dimming behind the dialog.
        UCProgressDialog dialog = new UCProgressDialog(context, "", true, R.layout.progress_layout_small);

        // The window exists right after construction, so the animation is set before the dialog is
        // shown.
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

        if (showListener != null) {
            dialog.setOnShowListener(showListener);
        }

        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }

        return dialog;
    }

    /**
     * Gets the full screen progress dialog.
     * 
     * @param context
     *            the context
     * @param showListener
     *            the show listener
     * @param dismissListener
     *            the dismiss listener
     * @return the full screen progress dialog
     */
    public static UCProgressDialog getFullScreenProgressDialog(Context context, OnShowListener showListener, OnDismissListener dismissListener) {

        UCProgressDialog dialog = new UCProgressDialog(context, "", false, R.layout.progress_layout);

        // The window exists right after construction, so the animation is set before the dialog is
        // shown.
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

        if (showListener != null) {
            dialog.setOnShowListener(showListener);
        }

        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }

        return dialog;
    }
    
    public static UCProgressDialog getFullScreenColoredProgressDialog(Context context, OnShowListener showListener, OnDismissListener dismissListener) {

        UCProgressDialog dialog = new UCProgressDialog(context, "", false, R.layout.progress_layout_blue);

        // The window exists right after construction, so the animation is set before the dialog is
        // shown.
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

        if (showListener != null) {
            dialog.setOnShowListener(showListener);
        }

        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }

        return dialog;
    }

    

    /* (non-Javadoc)
     * @see android.app.ProgressDialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Replaces the stock progress layout; every layout passed as resId must contain
        // loadingPanel_text and message must be non-null, or the next lines throw.
        setContentView(resId);

        TextView tvMessage = (TextView) findViewById(R.id.loadingPanel_text);
        // Uppercasing follows the device locale.
        tvMessage.setText(message.toUpperCase(Locale.getDefault()));

        setIndeterminate(true);
        // Back key and outside touches will not close it; callers must dismiss it through
        // safeDismiss or hideDialog.
        setCancelable(false);

        if (small) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            // Set transparency
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dim level on a 0 to 1 scale, where 1 is fully dark.
            lp.dimAmount = 0.80f;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        // Applied after the content is set; even the small variant fills the screen and differs
        // only by not dimming.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Safe dismiss.
     * 
     * @param activity
     *            the activity
     */
    public void safeDismiss(Activity activity) {

        // Skipped for a null or finishing activity, whose window may already be going away, and
        // when nothing is showing.
        if (activity != null && !activity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    /**
     * Hide dialog.
     */
    public void hideDialog() {

        // The guard makes repeated calls harmless.
        if (isShowing()) {
            dismiss();
        }
    }
}
