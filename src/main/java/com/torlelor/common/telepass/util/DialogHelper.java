/*
 * Builds non-cancelable AlertDialogs with a single positive button. Every public overload funnels
 * into the eight-argument getSingleChoiceAlertDialog, passing null for the parts it does not use.
 * That method inflates a custom title and message layout, optionally shows a checkbox, and adds an
 * uppercased button that runs the listener and then dismisses the dialog. It also dims and
 * animates the window. Callers get the dialog back unshown and must call show() themselves.
 */
package com.torlelor.common.telepass.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.torlelor.common.R;
import com.torlelor.common.util.Functions;

import java.util.Locale;

public class DialogHelper {

    /**
     * Resolves to the private four-argument overload, so title lands in its message parameter and
     * message becomes the button label; no custom title is set.
     */
    public static AlertDialog getErrorMessageDialog(Context context, String title, String message, PositiveDialogListener listener) {
        return getSingleChoiceAlertDialog(context, title, message, listener);
    }

    public static AlertDialog getErrorMessageDialog(Context context, String title, SpannableStringBuilder richText, String buttonText, PositiveDialogListener listener) {
        // Only the rich text and the button are filled in; the plain message and the checkbox stay
        // null.
        return getSingleChoiceAlertDialog(context, title, null, richText, buttonText, listener, null, null);
    }

    /**
     * Variant without a title; it forwards with a null title.
     */
    private static AlertDialog getSingleChoiceAlertDialog(Context context, String message, String btnPositiveTxt, PositiveDialogListener positiveListener) {
        return getSingleChoiceAlertDialog(context, null, message, btnPositiveTxt, positiveListener);
    }

    public static AlertDialog getSingleChoiceAlertDialog(Context context, String title, String message, String btnPositiveTxt, PositiveDialogListener positiveListener) {
        return getSingleChoiceAlertDialog(context, title, message, btnPositiveTxt, positiveListener, null, null);
    }

    public static AlertDialog getSingleChoiceAlertDialog(Context context, String title, String message, String btnPositiveTxt, PositiveDialogListener positiveListener, String checkBoxText, CompoundButton.OnCheckedChangeListener checkBoxListener) {
        return getSingleChoiceAlertDialog(context, title, message, null, btnPositiveTxt, positiveListener, checkBoxText, checkBoxListener);
    }

    public static AlertDialog getSingleChoiceAlertDialog(Context context, String title, String message, SpannableStringBuilder messageHTML, String btnPositiveTxt, PositiveDialogListener positiveListener, String checkBoxText, CompoundButton.OnCheckedChangeListener checkBoxListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        // A null or empty title sets no custom title view.
        if (!Functions.stringIsNullOrEmpty(title)) {
            TextView customTitle = (TextView) LayoutInflater.from(context).inflate(R.layout.custom_dialog_title, null, false);
            customTitle.setText(title);
            dialogBuilder.setCustomTitle(customTitle);
        }

        // The message layout is inflated on every call but attached only when there is plain or
        // rich text. The checkbox lives in this same layout, so a checkbox given without any
        // message text never appears.
        LinearLayout v = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_dialog_message, null, false);
        TextView textView = v.findViewById(R.id.custom_dialog_message);
        if (!Functions.stringIsNullOrEmpty(message)) {
            textView.setText(message);
            dialogBuilder.setView(v);
        }
        // Rich text overwrites a plain message set just above, because both write to the same
        // TextView.
        if (messageHTML != null) {
            textView.setText(messageHTML);
            dialogBuilder.setView(v);
        }
        if (!TextUtils.isEmpty(checkBoxText)) {
            AppCompatCheckBox checkBox = v.findViewById(R.id.custom_dialog_checkbox);
            checkBox.setText(checkBoxText);
            checkBox.setVisibility(View.VISIBLE);
            if (checkBoxListener != null)
                checkBox.setOnCheckedChangeListener(checkBoxListener);
        }

        // btnPositiveTxt must not be null, since toUpperCase is called on it. The label is
        // uppercased with the device's default locale.
        dialogBuilder.setPositiveButton(btnPositiveTxt.toUpperCase(Locale.getDefault()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is optional; the dialog is dismissed after it runs, or at once when
                // it is null.
                if (positiveListener != null) positiveListener.ok(dialog);
                dialog.dismiss();
            }
        });

        // With cancelable set to false, back presses and outside taps do not close the dialog;
        // only the button does.
        dialogBuilder.setCancelable(false);
        AlertDialog dialog = dialogBuilder.create();
        // The animation style and the 0.8 dim behind the dialog are applied only when a window
        // exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 0.8f;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    /**
     * Receives the dialog that the positive button is about to dismiss.
     */
    public interface PositiveDialogListener {
        void ok(DialogInterface dismissedDialog);
    }

    public interface NegativeDialogListener {
        void cancel(DialogInterface dismissedDialog);
    }
}
