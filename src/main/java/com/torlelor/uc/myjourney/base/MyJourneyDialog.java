/*
 * Dialog base that wraps a subclass layout in a ScrollView with a header bar holding a title and a
 * close button, sized to the full screen width. setContentView(int) builds the views, wires the
 * header, creates the small progress dialog in loader, and installs a layout listener that calls
 * the keyboardVisible and keyboardHidden hooks subclasses can override. The header, titleView,
 * closeButton and loader exist only after setContentView(int), so disableHeader,
 * disableCloseButton and getDialogTitle must be called after it.
 */
package com.torlelor.uc.myjourney.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.uc.R;
import com.torlelor.uc.customViews.FontsConfiguration;
import com.torlelor.uc.myjourney.util.MyJourneyUtil;

public class MyJourneyDialog extends Dialog {

    /**
     * Ids used by ConstraintSet. They must differ from each other: base 12345, header 12343,
     * content 12351.
     */
    private static final int ID_BASE = 12345;
    private static final int ID_HEADER = ID_BASE - 2;
    private static final int ID_CONTENT_VIEW = ID_BASE + 6;

    private ConstraintLayout header;
    public ImageView closeButton;
    protected TextView titleView;
    protected ScrollView scrollView;
    private Typeface fontRegular;
    public UCProgressDialog loader;

    /**
     * Uses the module's default dialog theme. The second constructor lets callers supply their
     * own.
     */
    public MyJourneyDialog(Context context) {
        super(context, R.style.MYJourneyDialogTheme);
    }

    public MyJourneyDialog(final Context context, final int themeResId) {
        super(context, themeResId);

    }

    /**
     * The font must be loaded here, before the subclass calls setContentView, because
     * initHeaderBar applies it to the title.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fontRegular = Typeface.createFromAsset(getContext().getAssets(), FontsConfiguration.FONT_OPEN_SANS_REGULAR);

        // Back-key cancel is allowed, but a touch outside the dialog does not dismiss it.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Throws if called before setContentView(int), because header is still null.
     */
    public void disableHeader() {
        header.setVisibility(View.GONE);
    }

    @Override public void setContentView(final int layoutResID) {
        final LayoutInflater layoutInflater = getLayoutInflater();

        scrollView = new ScrollView(getContext());

        final ConstraintLayout baseLayout = new ConstraintLayout(getContext());
        baseLayout.setId(ID_BASE);

        header = (ConstraintLayout) layoutInflater.inflate(R.layout.myjourney_dialog_bar, baseLayout, false);
        header.setId(ID_HEADER);

        final View contentView = layoutInflater.inflate(layoutResID, baseLayout, false);
        contentView.setId(ID_CONTENT_VIEW);

        baseLayout.addView(header);
        baseLayout.addView(contentView);
        baseLayout.setBackgroundResource(R.color.white);

        final ConstraintSet set = new ConstraintSet();

        // The header is fixed at 56dp and pinned to the top. The content starts right below it.
        set.constrainHeight(header.getId(), MyJourneyUtil.dp(getContext(), 56));
        set.constrainWidth(header.getId(), ConstraintLayout.LayoutParams.MATCH_PARENT);
        set.connect(header.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);

        set.connect(contentView.getId(), ConstraintSet.TOP, header.getId(), ConstraintSet.BOTTOM, 0);
        set.constrainHeight(contentView.getId(), 0);
        set.constrainWidth(contentView.getId(), ConstraintLayout.LayoutParams.MATCH_PARENT);

        set.constrainHeight(baseLayout.getId(), ConstraintLayout.LayoutParams.MATCH_PARENT);
        set.constrainWidth(baseLayout.getId(), ConstraintLayout.LayoutParams.MATCH_PARENT);

        set.applyTo(baseLayout);

        scrollView.addView(baseLayout);

        // Calls the setContentView(View) overload, so this int override is not re-entered.
        setContentView(scrollView);
        final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        final Window window = getWindow();
        if (window != null) {
            // The width is forced to the full screen width in pixels, and the height wraps the
            // scrolled content.
            window.setLayout(metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        initHeaderBar();

        // A new progress dialog is created on each setContentView(int) call. It is public so
        // callers can show and hide it.
        loader = UCProgressDialog.getSmallProgressDialog(getContext(), null, null);

        if (window != null) {
            // The keyboard starts hidden, and the window resizes when it opens so the scroll view
            // can reach fields under it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Runs on every layout pass. It compares the root view height with the bottom of the
        // visible frame. Example: a root of 1920 with r.bottom 1100 gives 820, so keyboardVisible
        // is called; r.bottom 1920 gives 0, so keyboardHidden is called. The hooks can fire
        // repeatedly for the same state.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of the area of the window that is still visible.
                scrollView.getWindowVisibleDisplayFrame(r);

                int heightDiff = scrollView.getRootView().getHeight() - r.bottom;
                if (heightDiff > 0) {
                    keyboardVisible();
                } else {
                    keyboardHidden();
                }
            }
        });
    }

    /**
     * Disables and removes the close button. The back key can still cancel, because
     * setCancelable(true) stays in effect.
     */
    public void disableCloseButton() {
        closeButton.setEnabled(false);
        closeButton.setVisibility(View.GONE);
    }

    public TextView getDialogTitle() {
        return titleView;
    }

    /**
     * The close button cancels the dialog through cancel(), so any cancel listener sees the same
     * path as a back-key cancel.
     */
    private void initHeaderBar() {
        closeButton = header.findViewById(R.id.myjourney_trip_popup_button_close);
        titleView = header.findViewById(R.id.myjourney_trip_popup_title);
        titleView.setTypeface(fontRegular);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                MyJourneyDialog.this.cancel();
            }
        });

        setOnCancelListener(new OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog) {
                dialog.cancel();
            }
        });
    }

    /**
     * Empty hooks called from the layout listener. Subclasses override them to react to the
     * keyboard opening or closing.
     */
    protected void keyboardHidden() {

    }

    protected void keyboardVisible() {

    }
}
