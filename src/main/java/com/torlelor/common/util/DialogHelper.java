package com.torlelor.common.util;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.torlelor.common.R;
import com.torlelor.common.interfaces.NegativeDialogListener;
import com.torlelor.common.interfaces.PositiveDialogListener;

import java.util.Locale;

/**
 *  Dialog Helper used in the whole application.
 */
public class DialogHelper {

    /**
     * Get error message modal dialog.
     *
     * @param context         non-null Context
     * @param title           non-null String title
     * @param subTitle        non-null String used as positive button text
     * @param positiveDialogListener nullable PositiveDialogListener interface
     * @return AlertDialog dialog
     */
    public static AlertDialog getErrorMessageDialog(@NonNull Context context, @NonNull String title, @NonNull String subTitle, @Nullable final PositiveDialogListener positiveDialogListener) {
        // An empty message means no message view is attached, and subTitle is shown as the
        // positive button label, not as body text.
        return getSingleChoiceAlertDialog(context, title, "", subTitle, positiveDialogListener);
    }

    /**
     * Get single button modal dialog.
     *
     * @param context             non-null Context
     * @param title               non-null String title
     * @param spannableStringMessage spannable message to show
     * @param positiveButtonMsg       non-null String positive message
     * @param positiveDialogListener     nullable PositiveDialogListener interface
     * @return AlertDialog dialog
     */
    public static AlertDialog getSingleChoiceAlertDialog(@NonNull Context context, @NonNull String title,
                                                         @NonNull SpannableStringBuilder spannableStringMessage, @NonNull String positiveButtonMsg, @Nullable final PositiveDialogListener positiveDialogListener) {
        // The String message is passed as null here, so only the spannable text is shown.
        return getSingleChoiceAlertDialog(context, title, spannableStringMessage, null, positiveButtonMsg, positiveDialogListener);
    }

    /**
     * Get single button modal dialog.
     *
     * @param context             non-null Context
     * @param title               non-null String title
     * @param message             non-null String message
     * @param positiveButtonMsg       non-null String positive message
     * @param positiveDialogListener     nullable PositiveDialogListener interface
     * @return AlertDialog dialog
     */
    public static AlertDialog getSingleChoiceAlertDialog(@NonNull Context context, @NonNull String title,
                                                         @NonNull String message, @NonNull String positiveButtonMsg, @Nullable final PositiveDialogListener positiveDialogListener) {
        // The spannable is passed as null, so only the plain message is shown.
        return getSingleChoiceAlertDialog(context, title, null, message, positiveButtonMsg, positiveDialogListener);
    }

    /**
     * Get single button modal dialog.
     *
     * @param context             non-null Context
     * @param title               non-null String title
     * @param spannableStringMessage spannable string message to show
     * @param message             non-null String message
     * @param positiveButtonMsg       non-null String positive message
     * @param positiveDialogListener     nullable PositiveDialogListener interface
     * @return AlertDialog dialog
     */
    public static AlertDialog getSingleChoiceAlertDialog(
            @NonNull Context context, @NonNull String title,
            @Nullable SpannableStringBuilder spannableStringMessage,
            @Nullable String message, @NonNull String positiveButtonMsg,
            @Nullable final PositiveDialogListener positiveDialogListener) {
        // No checkbox text is passed, so the checkbox stays in its layout default state.
        return getSingleChoiceAlertDialog(context, title, spannableStringMessage, message, positiveButtonMsg, positiveDialogListener, null, null);
    }

    /**
     * Get single button modal dialog.
     *
     * @param context                     non-null Context
     * @param title                       non-null String title
     * @param spannableStringMessage         spannable string message to show
     * @param message                     non-null String message
     * @param positiveButtonMsg               non-null String positive message
     * @param positiveDialogListener             nullable PositiveDialogListener interface
     * @param checkboxMessage             nullable String message for checkbox
     * @param onCheckedChangeListener   nullable OnCheckedChangeListener interface
     * @return AlertDialog dialog
     */
    public static AlertDialog getSingleChoiceAlertDialog(
            @NonNull Context context, @NonNull String title,
            @Nullable SpannableStringBuilder spannableStringMessage,
            @Nullable String message, @NonNull String positiveButtonMsg,
            @Nullable final PositiveDialogListener positiveDialogListener,
            @Nullable String checkboxMessage,
            @Nullable CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The title is a custom inflated view, so its styling comes from the layout rather than
        // the dialog theme.
        final TextView customTitle = (TextView) LayoutInflater.from(context).inflate(R.layout.custom_dialog_title, null, false);
        customTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        builder.setCustomTitle(customTitle);

        // Message layout
        final LinearLayout customMessageLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_dialog_message, null, false);
        final TextView customMessage = customMessageLayout.findViewById(R.id.custom_dialog_message);

        // Configure checkbox if needed
        if (!TextUtils.isEmpty(checkboxMessage)) {
            final AppCompatCheckBox customCheckbox = customMessageLayout.findViewById(R.id.custom_dialog_checkbox);
            customCheckbox.setText(checkboxMessage);
            customCheckbox.setVisibility(View.VISIBLE);
            if (onCheckedChangeListener != null) {
                customCheckbox.setOnCheckedChangeListener(onCheckedChangeListener);
            }
        }

        // Message
        if (!TextUtils.isEmpty(message)) {
            customMessage.setText(message);
            builder.setView(customMessageLayout);
        }

        // Message
        if (spannableStringMessage != null) {
            customMessage.setText(spannableStringMessage);
            builder.setView(customMessageLayout);
        }

        // The label is uppercased with the device locale, so results differ per language (for
        // example, Turkish maps "i" to "İ").
        builder.setPositiveButton(positiveButtonMsg.toUpperCase(Locale.getDefault()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (positiveDialogListener != null) {
                    positiveDialogListener.ok(dialogInterface);
                }
                // The listener runs before dismiss, while the dialog is still showing.
                dialogInterface.dismiss();
            }
        });

        // Back press and touches outside are ignored, so the button is the only way to close the
        // dialog.
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        // getWindow() is only used after create(). The attributes are edited in place and
        // reapplied with setAttributes so the animation and dim take effect.
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        // 0.8 darkens the content behind the dialog by 80%.
        wlp.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(wlp);

        return dialog;
    }

    /**
     * Get double buttons modal dialog.
     *
     * @param context             non-null Context
     * @param title               non-null String title
     * @param message             non-null String message
     * @param positiveButtonMsg       non-null String positive message
     * @param positiveDialogListener     nullable PositiveDialogListener interface
     * @param negativeButtonMsg       non-null String negative message
     * @param negativeDialogListener   nullable NegativeDialogListener interface
     * @return AlertDialog dialog
     */
    public static AlertDialog getTwoChoicesDialog(@NonNull Context context, @NonNull String title,
                                                  @NonNull String message, @NonNull String positiveButtonMsg,
                                                  @Nullable final PositiveDialogListener positiveDialogListener,
                                                  @NonNull String negativeButtonMsg, @Nullable final NegativeDialogListener negativeDialogListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Unlike the single-choice dialog, this one uses the standard title and message, and omits
        // each when it is empty.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        // AlertDialog closes itself after a button click, so this branch relies on that instead of
        // calling dismiss.
        builder.setPositiveButton(positiveButtonMsg.toUpperCase(Locale.getDefault()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (positiveDialogListener != null) {
                    positiveDialogListener.ok(dialogInterface);
                }
            }
        });

        builder.setNegativeButton(negativeButtonMsg.toUpperCase(Locale.getDefault()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (negativeDialogListener != null) {
                    negativeDialogListener.cancel(dialogInterface);
                }
                dialogInterface.dismiss();
            }
        });

        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        wlp.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(wlp);
        // FLAG_DIM_BEHIND makes the dimAmount set above apply.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        return dialog;
    }
}
