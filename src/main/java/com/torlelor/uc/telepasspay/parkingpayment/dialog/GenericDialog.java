/*
 * Base dialog that places any content layout under a shared header bar. setContentView builds a
 * ConstraintLayout with the header above the inflated layout, sizes the window to the full screen
 * width, then wires the header's close button. onCreate loads the regular font and a small
 * progress loader, so subclasses call super.onCreate before their own setContentView and the font
 * exists when the title is styled. noHeader hides or shows that header and needs setContentView to
 * have run first.
 */
package com.torlelor.uc.telepasspay.parkingpayment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.uc.R;
import com.torlelor.uc.customViews.FontsConfiguration;
import com.torlelor.uc.myjourney.util.MyJourneyUtil;

public class GenericDialog extends Dialog {

    /**
     * ConstraintSet constraints are keyed by view id, so the base, header and content get these
     * fixed ids, overwriting whatever id each inflated root had.
     */
    private static final int ID_BASE = 12345;
    private static final int ID_HEADER = 12343;
    private static final int ID_CONTENT_VIEW = 12351;

    /**
     * Created in onCreate only when still null, so a loader assigned before the dialog is created
     * is kept.
     */
    public UCProgressDialog loader;
    public ImageView closeButton;

    private ConstraintLayout header;
    protected TextView titleView;

    private Typeface fontRegular;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be loaded before setContentView, because initHeaderBar applies this typeface to the
        // title view.
        fontRegular = Typeface.createFromAsset(getContext().getAssets(), FontsConfiguration.FONT_OPEN_SANS_REGULAR);
        if (loader == null) {
            loader = UCProgressDialog.getSmallProgressDialog(getContext(), null, null);
        }
    }

    public GenericDialog(Context context) {
        super(context);
    }

    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = getLayoutInflater();

        ConstraintLayout base = new ConstraintLayout(getContext());
        base.setId(ID_BASE);
        header = (ConstraintLayout) inflater.inflate(R.layout.myjourney_dialog_bar, base, false);
        header.setId(ID_HEADER);

        View contentView = inflater.inflate(layoutResID, base, false);
        contentView.setId(ID_CONTENT_VIEW);

        base.addView(header);
        base.addView(contentView);

        base.setBackgroundResource(R.color.white);

        ConstraintSet constraintSet = new ConstraintSet();

        // The header is fixed at 56dp high and pinned to the top; the content is attached directly
        // below it with MATCH_CONSTRAINT height.
        constraintSet.constrainHeight(header.getId(), MyJourneyUtil.dp(getContext(), 56.0f));
        constraintSet.constrainWidth(header.getId(), ConstraintLayout.LayoutParams.MATCH_PARENT);
        constraintSet.connect(header.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);

        constraintSet.connect(contentView.getId(), ConstraintSet.TOP, header.getId(), ConstraintSet.BOTTOM, 0);
        constraintSet.constrainHeight(contentView.getId(), ConstraintSet.MATCH_CONSTRAINT);
        constraintSet.constrainWidth(contentView.getId(), ConstraintLayout.LayoutParams.MATCH_PARENT);

        constraintSet.constrainHeight(base.getId(), ConstraintLayout.LayoutParams.MATCH_PARENT);
        constraintSet.constrainWidth(base.getId(), ConstraintLayout.LayoutParams.MATCH_PARENT);

        constraintSet.applyTo(base);

        // This is the Dialog overload taking a View, not this method, so there is no recursion.
        setContentView(base);
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        Window window = getWindow();
        if (window != null) {
            // Full screen width with wrapped height; ConstraintSet.WRAP_CONTENT has the same value
            // as the layout WRAP_CONTENT constant.
            window.setLayout(
                    displayMetrics.widthPixels,
                    ConstraintSet.WRAP_CONTENT
            );
        }

        initHeaderBar();
    }

    private void initHeaderBar() {
        closeButton = (ImageView) header.findViewById(R.id.myjourney_trip_popup_button_close);
        titleView = header.findViewById(R.id.myjourney_trip_popup_title);
        titleView.setTypeface(fontRegular);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.cancel();
            }
        });
    }

    /**
     * header is only assigned in setContentView, so calling this earlier throws a
     * NullPointerException.
     */
    public void noHeader(boolean hide) {

        if (hide) {
            header.setVisibility(View.GONE);
        } else {
            header.setVisibility(View.VISIBLE);
        }
    }
}
