/*
 * Builds ready-made AlertDialogs on the light Holo theme, one with two buttons and one with a
 * single button. Each has an optional centred title and black text padded by 10dp. Both builders
 * take the same path: they make the title and message views, then attach button listeners that
 * forward to the optional callback interfaces. They then create the dialog, set its window
 * animation and a dim amount of 0.8, and install a show listener that sets the button typeface.
 * The dialogs come back unshown and not cancelable, so the caller must call show(), and only the
 * buttons close them.
 */
package com.torlelor.common.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torlelor.common.R;

import java.util.Locale;

public class DialogHelper {

    /**
     * Callback for the positive button, given the clicked dialog's interface.
     */
    public interface PositiveDialogListener{
        public  void ok(DialogInterface dialogInterface);
    }
    /**
     * Callback for the negative button; it runs before the dialog is dismissed.
     */
    public interface NegativeDialogListener {
        public  void cancel(DialogInterface dialogInterface);
    }

    /**
     * Two-button dialog whose message starts in bold for as many characters as the
     * R.string.RP_Title text has. Either listener may be null, but both button texts must not be
     * null because they are upper-cased with the default locale.
     */
    public static AlertDialog getTwoChoicesDialog(final Context context, final String title, final String message, final String positiveButtonText, final PositiveDialogListener positiveDialogListener, final String negativeButtonText, final NegativeDialogListener negativeDialogListener){
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        // 10dp converted to pixels for the current density and truncated, e.g. 20px at density
        // 2.0, then used as padding on every side of both text views.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());

        //title
        if(title != null){
            TextView tv_title = new UCTextView(context);
            tv_title.setText(title);
            tv_title.setGravity(Gravity.CENTER);
            tv_title.setPadding(padding, padding, padding, padding);
            tv_title.setTextColor(ContextCompat.getColor(context, R.color.black));
            alertDialogBuilder.setCustomTitle(tv_title);
        }

        //message
        TextView tvMessage = new UCTextView(context);
        // The length of the bold prefix comes from the localized RP_Title string, not from
        // anything in the message.
        tvMessage.setText(setSpecificTextToBold(context.getString(R.string.RP_Title), message));

        tvMessage.setPadding(padding, padding, padding, padding);
        tvMessage.setTextColor(ContextCompat.getColor(context, R.color.black));
        alertDialogBuilder.setView(tvMessage);

        //positive
        alertDialogBuilder.setPositiveButton(positiveButtonText.toUpperCase(Locale.getDefault()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(positiveDialogListener !=null)
                {
                    positiveDialogListener.ok(dialogInterface);
                }
            }
        });

        //negative
        alertDialogBuilder.setNegativeButton(negativeButtonText.toUpperCase(Locale.getDefault()),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(negativeDialogListener !=null)
                {
                    negativeDialogListener.cancel(dialogInterface);
                }
                // Dismisses only after the callback has run, so the callback still sees the dialog
                // open.
                dialogInterface.dismiss();
            }
        });
        // Back presses and outside taps do not close the dialog; only the buttons do.
        alertDialogBuilder.setCancelable(false);
        // create alert dialog
        final AlertDialog dialog = alertDialogBuilder.create();
        // getAttributes returns the window's live parameters, so the animation set here is carried
        // into the setAttributes call below.
        WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
        wlmp.windowAnimations = R.style.dialog_animation;

        // A dimAmount of 0.8 darkens what is behind the dialog once FLAG_DIM_BEHIND is added.
        wlmp = dialog.getWindow().getAttributes();
        wlmp.dimAmount=0.8f;
        dialog.getWindow().setAttributes(wlmp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // getButton returns null until the dialog is shown, so the typeface is applied here rather
        // than right after create().
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {


            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The font file is loaded from assets again on every show.
                Typeface tf = Typeface.createFromAsset(context.getAssets(), FontsConfiguration.FONT_OPEN_SANS_REGULAR);

                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(tf);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(tf);
            }
        });
        return dialog;
    }

    /**
     * Single-button variant with a plain, centred message and no bold prefix; okTitle must not be
     * null, while the listener may be.
     */
    public static AlertDialog getSingleChoiceDialog(final Context context, final String title, final String message, final String okTitle, final PositiveDialogListener positiveListener) {

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        if(title != null){
            TextView tv_title = new UCTextView(context);
            tv_title.setText(title);
            tv_title.setGravity(Gravity.CENTER);
            tv_title.setPadding(padding, padding, padding, padding);
            tv_title.setTextColor(ContextCompat.getColor(context, R.color.black));
            alertDialogBuilder.setCustomTitle(tv_title);
        }

        TextView tvMessage = new UCTextView(context);
        tvMessage.setText(message);
        tvMessage.setPadding(padding, padding, padding, padding);
        tvMessage.setTextColor(ContextCompat.getColor(context, R.color.black));
        tvMessage.setGravity(Gravity.CENTER);
        alertDialogBuilder.setView(tvMessage);

        alertDialogBuilder.setPositiveButton(okTitle.toUpperCase(Locale.getDefault()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (positiveListener != null) {
                    positiveListener.ok(dialogInterface);
                }
            }
        });
        // Not cancelable, so the OK button is the only way for the user to close it.
        alertDialogBuilder.setCancelable(false);
        // create alert dialog
        final AlertDialog dialog = alertDialogBuilder.create();
        WindowManager.LayoutParams wlmp = dialog.getWindow().getAttributes();
        wlmp.windowAnimations = R.style.dialog_animation;

        wlmp = dialog.getWindow().getAttributes();
        wlmp.dimAmount=0.8f;
        dialog.getWindow().setAttributes(wlmp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {


            @Override
            public void onShow(DialogInterface dialogInterface) {
                Typeface tf = Typeface.createFromAsset(context.getAssets(), FontsConfiguration.FONT_OPEN_SANS_REGULAR);

                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(tf);
            }
        });
        return dialog;
    }

    // Bolds the leading part of text, as long as boldPart
    private static SpannableStringBuilder setSpecificTextToBold(String boldPart,String text){
        // A null text becomes empty, and the span end is capped at the text length. A bold part of
        // 8 characters over the message "Hi" bolds only indices 0 to 2, and an empty text gets a
        // zero-length span. boldPart itself must not be null.
        SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        sb.setSpan(bold, 0, Math.min(boldPart.length(), sb.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }
}
