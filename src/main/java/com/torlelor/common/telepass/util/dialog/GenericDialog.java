/*
 * Dialog base class that wraps any layout under a header bar. setContentView builds a
 * ConstraintLayout with the inflated header_bar pinned to the top at 56dp and the caller's layout
 * below it. It then sets the window to full screen width with wrap-content height and hides the
 * header through initHeaderBar. onCreate prepares a small progress dialog in loader unless one is
 * already set.
 */
package com.torlelor.common.telepass.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.torlelor.common.R;
import com.torlelor.common.ui.UCProgressDialog;

class GenericDialog extends Dialog {

    public ImageView closeButton;

    /**
     * Public so that callers can show or replace it; onCreate fills it only if it is still null.
     */
    public UCProgressDialog loader;

    private ConstraintLayout header;

    /**
     * ConstraintSet refers to views by id, so the root, header and content get fixed, distinct
     * ids: 12345, 12343 and 12351.
     */
    private static final int ID_BASE = 12345;
    private static final int ID_HEADER = ID_BASE-2;
    private static final int ID_CONTENT_VIEW = ID_BASE+6;

    public GenericDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(loader == null){
            loader = UCProgressDialog.getSmallProgressDialog(getContext(), null, null);
        }
    }

    private void initHeaderBar(){
        // The header is built and constrained but then hidden. ConstraintLayout collapses a gone
        // view to a point, so the content moves up to the parent's top.
        header.setVisibility(View.GONE);
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.cancel();
            }
        });
    }

    /**
     * Converts dp to pixels, adding 0.5 before truncating. For example, density 1.33 and 56dp
     * gives 74.48 + 0.5 = 74.98, so 74; zero or negative input gives 0.
     */
    private int dp(float v) {
        return (int) (v <= 0 ? 0 : getContext().getResources().getDisplayMetrics().density * v + 0.5);
    }

    /**
     * Overrides only the layout-id form of setContentView; the View overloads of Dialog go
     * straight to the parent without the header wrapper.
     */
    public void setContentView(int layoutResID){
        LayoutInflater inflater = getLayoutInflater();

        ConstraintLayout dialogLayout = new ConstraintLayout(getContext());
        dialogLayout.setId(ID_BASE);

        // Passing the parent without attaching it gives the header ConstraintLayout params; both
        // views are added explicitly below.
        header = (ConstraintLayout) inflater.inflate(com.torlelor.common.R.layout.header_bar, dialogLayout, false);
        header.setId(ID_HEADER);
        View contentView = inflater.inflate(layoutResID, dialogLayout, false);
        contentView.setId(ID_CONTENT_VIEW);

        dialogLayout.addView(header);
        dialogLayout.addView(contentView);
        dialogLayout.setBackgroundResource(com.torlelor.common.R.color.white);

        ConstraintSet set = new ConstraintSet();
        set.constrainHeight(header.getId(), dp(56));
        set.constrainWidth(header.getId(), ConstraintLayout.LayoutParams.MATCH_PARENT);

        set.connect(header.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP,0);

        set.connect(contentView.getId(), ConstraintSet.TOP, header.getId(), ConstraintSet.BOTTOM,0);
        set.constrainHeight(contentView.getId(), ConstraintSet.MATCH_CONSTRAINT_SPREAD);
        set.constrainWidth(contentView.getId(), ConstraintLayout.LayoutParams.MATCH_PARENT);

        set.constrainHeight(dialogLayout.getId(), ConstraintLayout.LayoutParams.MATCH_PARENT);
        set.constrainWidth(dialogLayout.getId(), ConstraintLayout.LayoutParams.MATCH_PARENT);
        set.applyTo(dialogLayout);

        // Dialog receives the composed layout, not the caller's raw layout.
        super.setContentView(dialogLayout);

        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        Window window = getWindow();
        // Full screen width; the height follows the content.
        if (window != null)
            window.setLayout(displayMetrics.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);

        // Must run after header is inflated above, since initHeaderBar dereferences it.
        initHeaderBar();
    }
}
