/*
 * A dialog with no title whose layout is built in code, with no layout resource: a title, a
 * message, a "don't show again" check box and an OK button that only dismisses it. The box is
 * created in onCreate, so callers should read isChecked after showing the dialog, typically in a
 * dismiss listener.
 */
package com.torlelor.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelor.uc.R;

/**
 * Explains why location is needed in the background, with a "don't show again" box; the caller
 * reads the box once the dialog is dismissed.
 */
public class BackgroundPermissionDialog extends Dialog {

    private CheckBox dontShowAgain;

    public BackgroundPermissionDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // Converts 16dp to pixels for this screen, so a density of 2.0 gives 32 px. The same value
        // pads the layout and spaces the message.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText(R.string.Cons_Pop_01);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        content.addView(title);

        TextView message = new TextView(context);
        message.setText(R.string.Cons_Pop_02);
        message.setPadding(0, padding, 0, padding);
        content.addView(message);

        // Held in a field so that isChecked can read it after the dialog has closed.
        dontShowAgain = new CheckBox(context);
        dontShowAgain.setText(R.string.background_location_dont_show_again);
        content.addView(dontShowAgain);

        Button ok = new Button(context);
        ok.setText(R.string.HMI_TXT_1312_OK);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing is the button's only action. The box's state is not read or saved
                // here.
                dismiss();
            }
        });
        content.addView(ok);
        setContentView(content);
    }

    /**
     * True when the user asked not to see the dialog again.
     */
    public boolean isChecked() {
        // Before the first show, onCreate has not run and the box is null, so the answer is false.
        return dontShowAgain != null && dontShowAgain.isChecked();
    }
}
