/*
 * Builds styled Android alert and progress dialogs from caller text, string resources and
 * callbacks, and returns them unshown so the caller decides when to call show(). Most public
 * builders pass into one of three core methods: a two-button message dialog, a one-button message
 * dialog with optional title, styled text and checkbox, and a tappable list dialog. Each core
 * method dims the screen behind its dialog to 0.8, applies the dialog_animation style and, once
 * the dialog is shown, sets the Open Sans regular typeface on its buttons or list rows. Clicks are
 * routed to the small listener interfaces declared at the end, and each call receives the dialog
 * so the callee can act on it.
 */
package com.torlelor.uc.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.torlelor.common.ui.UCProgressDialog;
import com.torlelor.uc.R;
import com.torlelor.uc.customViews.FontsConfiguration;
import com.torlelor.uc.customViews.UCTextView;

import java.util.Locale;

/**
 * Holds only static factory methods and constants, so callers never need an instance and no state
 * is shared between dialogs.
 */
public class DialogHelper {

    /**
     * These values 0, 1 and 2 match the positions of the three items that getDeletePictureDialog
     * passes to the list dialog, so ItemChoiceListener.itemClick's position can be compared
     * against them directly.
     */
    public static final int DELETE_PICTURE_ACTION_TAKE_NEW_PHOTO = 0;
    public static final int DELETE_PICTURE_ACTION_DELETE = 1;
    public static final int DELETE_PICTURE_ACTION_CANCEL = 2;

    /**
     * This function returns a alert dialog with custom buttons.
     */
    public static AlertDialog getTwoChoicesDialog(final Context context, String titlePara, String messagePara,
                                                  String positiveText, final PositiveDialogListener positiveListener, String
                                                          negativeText,
                                                  final NegativeDialogListener negativeListener) {
        // The same fixed builder theme value is used by all three core methods, while the two
        // plain builders near the end use the context's default theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);
        // Converts 10 dp to pixels for the current screen density, for example 20 px at a density
        // of 2.0, so the padding keeps the same physical size on every screen.
        int padding10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, context.getResources().getDisplayMetrics());

        // Only a null title skips the custom title view; an empty string still produces a padded,
        // empty title, unlike the one-button builder, which also skips empty titles.
        if (titlePara != null) {
            UCTextView title = new UCTextView(context);
            title.setText(titlePara);
            title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            title.setPadding(padding10, padding10, padding10, padding10);
            title.setTextColor(ContextCompat.getColor(context, R.color.black));
            builder.setCustomTitle(title);
        }
        UCTextView message = new UCTextView(context);
        message.setText(messagePara);
        message.setPadding(padding10, padding10, padding10, padding10);
        message.setTextColor(ContextCompat.getColor(context, R.color.black));
        builder.setView(message);

        // positiveText and negativeText must be non-null because they are uppercased with the
        // default locale before use. A null listener is allowed, and the button still closes the
        // dialog through standard AlertDialog behaviour.
        builder.setPositiveButton(positiveText.toUpperCase(Locale.getDefault()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (positiveListener != null) {
                    positiveListener.ok(dialog);
                }
            }
        });
        builder.setNegativeButton(negativeText.toUpperCase(Locale.getDefault()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (negativeListener != null) {
                    negativeListener.cancel(dialog);
                }
                // Dismisses after the cancel callback has run, so the callback still sees the
                // dialog while it is open.
                dialog.dismiss();
            }
        });
        // With cancelable off, the back key and touches outside the dialog do nothing, so only the
        // two buttons can close it.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        // The animation field is written straight into the window's attributes, and the
        // setAttributes call below pushes it together with the dim amount.
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(lp);
        // FLAG_DIM_BEHIND is what makes dimAmount take effect; 0.8 darkens the content behind the
        // dialog by 80 percent.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The typeface is applied in onShow because the dialog's buttons are only available from
        // getButton once its content is installed, which has happened by the time this listener
        // runs.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The font asset is loaded again on every show of this dialog rather than being
                // cached.
                Typeface tf = Typeface.createFromAsset(context.getAssets(), FontsConfiguration.FONT_OPEN_SANS_REGULAR);
                AlertDialog alert = dialog;
                Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                Button negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                positiveButton.setTypeface(tf);
                negativeButton.setTypeface(tf);
            }
        });
        return dialog;
    }

    /**
     * Drops the title, so the message dialog has no title area at all.
     */
    private static AlertDialog getSingleChoiceAlertDialog(final Context context, String message, String positiveText,
                                                          final PositiveDialogListener positiveListener) {
        return getSingleChoiceAlertDialog(context, null, message, positiveText, positiveListener);
    }

    /**
     * Adds no checkbox by passing null for the checkbox text and its listener.
     */
    public static AlertDialog getSingleChoiceAlertDialog(final Context context, String title, String message, String positiveText,
                                                         final PositiveDialogListener positiveListener) {

        return getSingleChoiceAlertDialog(context, title, message, positiveText, positiveListener, null, null);
    }

    /**
     * Passes null for the styled message, so only the plain message text is used.
     */
    public static AlertDialog getSingleChoiceAlertDialog(final Context context, String title, String message, String positiveText,
                                                         final PositiveDialogListener positiveListener, String checkBoxText,
                                                         CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        return getSingleChoiceAlertDialog(context, title, message, null, positiveText, positiveListener, checkBoxText,
                onCheckedChangeListener);
    }

    /**
     * Core one-button builder; every other getSingleChoiceAlertDialog overload and both
     * getErrorMessageDialog variants end here.
     */
    public static AlertDialog getSingleChoiceAlertDialog(final Context context, String title, String message, SpannableStringBuilder
            spantextMessage,
                                                         String positiveText, final PositiveDialogListener positiveListener, String checkBoxText,
                                                         CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);

        // Both null and empty titles are skipped, leaving the dialog without a title area.
        if (!Functions.stringIsNullOrEmpty(title)) {
            TextView titleTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.custom_dialog_title, null, false);
            titleTextView.setText(title);
            builder.setCustomTitle(titleTextView);
        }

        // Inflated without a parent; the layout holds the message TextView and a checkbox, and is
        // attached to the dialog only when there is a message to show.
        LinearLayout dialogContent = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_dialog_message, null,
                false);
        TextView messageTextView = (TextView) dialogContent.findViewById(R.id.custom_dialog_message);
        if (!Functions.stringIsNullOrEmpty(message)) {
            messageTextView.setText(message);
            builder.setView(dialogContent);
        }
        // Runs after the plain message, so when both are given the styled text replaces it. When
        // neither is given, dialogContent is never attached, and the checkbox below is not shown
        // even if checkBoxText is set.
        if (spantextMessage != null) {
            messageTextView.setText(spantextMessage);
            builder.setView(dialogContent);
        }
        // The checkbox is made visible only for non-empty text, and its listener reports each
        // check change while the dialog is open, independent of the positive button.
        if (!TextUtils.isEmpty(checkBoxText)) {
            AppCompatCheckBox checkBox = (AppCompatCheckBox) dialogContent.findViewById(R.id.custom_dialog_checkbox);
            checkBox.setText(checkBoxText);
            checkBox.setVisibility(View.VISIBLE);
            if (onCheckedChangeListener != null) {
                checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
            }
        }

        // positiveText must be non-null because of the uppercase call.
        builder.setPositiveButton(positiveText.toUpperCase(Locale.getDefault()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (positiveListener != null) {
                    positiveListener.ok(dialog);
                }
                // Dismisses after ok() returns, so the callback can still read state such as the
                // checkbox before the dialog closes.
                dialog.dismiss();
            }
        });

        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        // Guards the window styling, so a dialog without a window is returned unstyled instead of
        // failing here.
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 0.8f;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Only the positive button gets the typeface because this dialog has no other button.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                Typeface tf = Typeface.createFromAsset(context.getAssets(), FontsConfiguration.FONT_OPEN_SANS_REGULAR);
                AlertDialog alert = dialog;
                Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setTypeface(tf);
            }
        });
        return dialog;
    }

    /**
     * This function returns a alert dialog with list.
     */
    private static AlertDialog getSingleChoiceListAlertDialog(final Context context, String title, String[] itemList,
                                                              final ItemChoiceListener itemChoiceListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 3);
        // which is the zero-based index into itemList, passed on unchanged as the listener's
        // position; AlertDialog closes a plain item list after the tap.
        builder.setItems(itemList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (itemChoiceListener != null) {
                    itemChoiceListener.itemClick(which, dialog);
                }
            }
        });

        // Unlike the message dialogs, this one can be closed with back or an outside touch, and
        // then itemClick is never called.
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Loaded once when the dialog is built and reused for every row, since getView below runs
        // many times while scrolling.
        final Typeface face = Typeface.createFromAsset(context.getAssets(), FontsConfiguration.FONT_OPEN_SANS_REGULAR);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                // The list and its adapter are only reachable after the dialog is shown, so the
                // wrapper is installed here.
                ListView listView = ((AlertDialog) dialogInterface).getListView();
                final ListAdapter originalAdapter = listView.getAdapter();

                // Wrap the list adapter so every item gets the custom font
                listView.setAdapter(new ListAdapter() {

                    @Override
                    public int getCount() {
                        return originalAdapter.getCount();
                    }

                    @Override
                    public Object getItem(int id) {
                        return originalAdapter.getItem(id);
                    }

                    @Override
                    public long getItemId(int id) {
                        return originalAdapter.getItemId(id);
                    }

                    @Override
                    public int getItemViewType(int id) {
                        return originalAdapter.getItemViewType(id);
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Delegates row creation to the original adapter and sets the font on each
                        // returned view, recycled ones included. The cast requires every row view
                        // to be a TextView.
                        View view = originalAdapter.getView(position, convertView, parent);
                        ((TextView) view).setTypeface(face);
                        return view;
                    }

                    @Override
                    public int getViewTypeCount() {
                        return originalAdapter.getViewTypeCount();
                    }

                    @Override
                    public boolean hasStableIds() {
                        return originalAdapter.hasStableIds();
                    }

                    @Override
                    public boolean isEmpty() {
                        return originalAdapter.isEmpty();
                    }

                    // Observers are registered on the original adapter, so changes to its data
                    // still refresh the list through the wrapper.
                    @Override
                    public void registerDataSetObserver(DataSetObserver observer) {
                        originalAdapter.registerDataSetObserver(observer);
                    }

                    @Override
                    public void unregisterDataSetObserver(DataSetObserver observer) {
                        originalAdapter.unregisterDataSetObserver(observer);
                    }

                    @Override
                    public boolean areAllItemsEnabled() {
                        return originalAdapter.areAllItemsEnabled();
                    }

                    @Override
                    public boolean isEnabled(int id) {
                        return originalAdapter.isEnabled(id);
                    }
                });
            }
        });
        return dialog;
    }

    /**
     * This function returns a alert dialog with two buttons.
     */
    public static AlertDialog getUploadImageDialog(Context context, final PositiveDialogListener positiveListener,
                                                   final NegativeDialogListener negativeListener) {
        // Two-button dialog without a title, with all texts taken from string resources.
        return getTwoChoicesDialog(context, null,
                context.getString(R.string.HMI_TXT_1315), context.getString(R.string.HMI_TXT_1303),
                positiveListener, context.getString(R.string.HMI_TXT_1319), negativeListener);
    }

    /**
     * This function returns a alert dialog with two buttons.
     */
    public static AlertDialog getRememberMeDialog(Context context, final PositiveDialogListener positiveListener,
                                                  final NegativeDialogListener negativeListener) {
        // These texts are uppercased here and again inside getTwoChoicesDialog; the second pass
        // leaves them unchanged.
        return getTwoChoicesDialog(context, null,
                context.getString(R.string.HMI_TXT_1310),
                context.getString(R.string.HMI_TXT_1303).toUpperCase(Locale.getDefault()),
                positiveListener,
                context.getString(R.string.HMI_TXT_1304).toUpperCase(Locale.getDefault()),
                negativeListener);
    }

    /**
     * This function returns a alert dialog with a single button.
     */
    public static AlertDialog getErrorMessageDialog(final Context context, String messagePara, String positiveText,
                                                    final PositiveDialogListener positiveListener) {
        // Goes through the private overload, so the message dialog has no title and no checkbox.
        return getSingleChoiceAlertDialog(context, messagePara, positiveText, positiveListener);
    }

    public static AlertDialog getErrorMessageDialog(final Context context, String title, SpannableStringBuilder messagePara,
                                                    String positiveText, final PositiveDialogListener positiveListener) {
        // Sends the styled text as the message, with message and checkbox left null, so the styled
        // text is what is shown.
        return getSingleChoiceAlertDialog(context, title, null, messagePara, positiveText, positiveListener, null, null);
    }

    /**
     * This function returns a alert dialog with a single button.
     */
    public static AlertDialog getForceUpdateDialog(Context context, final PositiveDialogListener positiveListener) {
        // One button and not cancelable, so the positive button is the only way to close this
        // dialog.
        return getSingleChoiceAlertDialog(context, context.getString(R.string.HMI_TXT_1314),
                context.getString(R.string.HMI_TXT_1312_OK), positiveListener);
    }

    /**
     * This function returns a alert dialog with two buttons.
     */
    public static AlertDialog getAdvisedUpdateDialog(Context context, final PositiveDialogListener positiveListener,
                                                     final NegativeDialogListener negativeListener) {
        // Two-button dialog without a title; the negative text resource is the same one used by
        // the logout and auto-login dialogs.
        return getTwoChoicesDialog(context, null,
                context.getString(R.string.HMI_TXT_1313),
                context.getString(R.string.HMI_TXT_1312_OK),
                positiveListener,
                context.getString(R.string.HMI_TXT_1302), negativeListener);
    }

    /**
     * This function returns a alert dialog with two buttons.
     */
    public static AlertDialog getLogoutDialog(Context context, final PositiveDialogListener positiveListener,
                                              final NegativeDialogListener negativeListener) {
        // Two-button dialog without a title, built from string resources.
        return getTwoChoicesDialog(context, null,
                context.getString(R.string.HMI_TXT_1300),
                context.getString(R.string.HMI_TXT_1301),
                positiveListener,
                context.getString(R.string.HMI_TXT_1302), negativeListener);
    }

    /**
     * This function returns a progress dialog
     */
    public static UCProgressDialog getProgressDialog(Context context, String message,
                                                     DialogInterface.OnShowListener showListener, DialogInterface
                                                             .OnDismissListener dismissListener) {
        // Gets the same 0.8 dim as the alert dialogs but no custom window animation.
        final UCProgressDialog progressDialog = new UCProgressDialog(context, message);
        WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        progressDialog.getWindow().setAttributes(lp);
        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Each listener is attached only when non-null, so passing null leaves the dialog's
        // existing listener in place.
        if (showListener != null) {
            progressDialog.setOnShowListener(showListener);
        }
        if (dismissListener != null) {
            progressDialog.setOnDismissListener(dismissListener);
        }
        return progressDialog;
    }

    /**
     * This function returns a AlertDialog with two buttons.
     */
    public static AlertDialog getAutoLoginErrorDialog(Context context, final PositiveDialogListener positiveListener,
                                                      final NegativeDialogListener negativeListener) {
        // Two-button dialog without a title, built from string resources.
        return getTwoChoicesDialog(context, null,
                context.getString(R.string.HMI_TXT_1320),
                context.getString(R.string.HMI_TXT_1321),
                positiveListener,
                context.getString(R.string.HMI_TXT_1302), negativeListener);
    }

    /**
     * This function returns a AlertDialog with take new photo, delete, cancel
     * options.
     */
    public static AlertDialog getDeletePictureDialog(Context context, final ItemChoiceListener itemChoiceListener) {
        // Item order fixes the positions reported to itemChoiceListener: 0 for the first resource,
        // 1 for the second and 2 for the third, matching the DELETE_PICTURE_ACTION constants.
        return getSingleChoiceListAlertDialog(context, "", new String[]{context.getString(R.string.HMI_TXT_0512),
                        context.getString(R.string.HMI_TXT_0513),
                        context.getString(R.string.HMI_TXT_1302)},
                itemChoiceListener);
    }

    /**
     * Plain platform dialog with the default theme, title, message and two buttons, and no custom
     * font, dim or animation. It stays cancelable by default, and the listeners are handed to the
     * builder directly, so a null one still leaves a button that just closes the dialog.
     */
    public static AlertDialog getDefaultAlertDialog(Context context, String title, String message, String positiveText, final DialogInterface
            .OnClickListener positiveListener, String negativeText, final DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener);

        AlertDialog dialog = builder.create();

        return dialog;
    }

    /**
     * This function returns a alert dialog with two buttons.
     */
    public static AlertDialog getErrorAlertDialog(Context context, String title, String message, String positiveText, final DialogInterface
            .OnClickListener positiveListener, String negativeText, final DialogInterface.OnClickListener negativeListener) {


        // Built exactly like getDefaultAlertDialog, with the same arguments passed in the same
        // order to the same builder calls.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener);

        AlertDialog dialog = builder.create();


        return dialog;
    }


    /**
     * Called from a positive button click with the dialog that raised it.
     */
    public interface PositiveDialogListener {
        void ok(DialogInterface dialog);
    }

    /**
     * Called from the negative button of the two-button dialog just before that dialog is
     * dismissed.
     */
    public interface NegativeDialogListener {
        void cancel(DialogInterface dialog);
    }

    /**
     * Called with the zero-based index of the tapped list item and the list dialog.
     */
    public interface ItemChoiceListener {
        void itemClick(int position, DialogInterface dialog);
    }


}
