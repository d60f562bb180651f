package com.torlelor.uc.mycar.ui.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;

/**
 * <p>
 *     This class is used to create the right {@link android.app.AlertDialog}
 *     for calling. It provides two links: one to call and one to cancel the dialog.
 * </p>
 * */
public class AlertDialogCall {

    /**
     * The context of the activity
     * */
    private Activity context;


    /**
     * The context must be an Activity, or the cast throws ClassCastException. Its inflater and
     * startActivity are used later.
     */
    public AlertDialogCall(Context context) {
        this.context = (Activity) context;
    }


    /**
     * The whole inflated layout, with the call and cancel areas, is set as the dialog's custom
     * title rather than its body.
     */
    public void createCallAlert(String mobileNumber) {
        // get the title
        LayoutInflater inflater = context.getLayoutInflater();
        AlertDialog.Builder popupbox = new AlertDialog.Builder(context);


        final RelativeLayout titleView = (RelativeLayout) inflater.inflate(R.layout.mycar_dialog_call, null);
        final TextView dialogTitle = ((TextView) titleView.findViewById(R.id.dialog_title));
        dialogTitle
                .setText(R.string.mycar_road_assistance);

        final TextView numberTextView=((TextView) titleView.findViewById(R.id.number));
        numberTextView
                .setText(mobileNumber);

        popupbox.setCustomTitle(titleView);

        final AlertDialog dialog = popupbox.create();

        // bind the call and cancel buttons
        ((RelativeLayout) titleView.findViewById(R.id.call))
                .setOnClickListener(new OnOneOffClickListener() {

                    @Override
                    public void onOneClick(View v) {
                        // Dials the text shown in the dialog, so an empty number yields "tel:".
                        // ACTION_CALL places the call directly and needs the CALL_PHONE
                        // permission; without it the dialer opens with the number instead.
                        // The dialog is not dismissed here.
                        Intent callIntent = new Intent(
                                Intent.ACTION_CALL,
                                Uri.parse("tel:" + numberTextView.getText()));
                        try {
                            context.startActivity(callIntent);
                        } catch (SecurityException e) {
                            context.startActivity(new Intent(Intent.ACTION_DIAL, callIntent.getData()));
                        }
                    }

                });
        ((RelativeLayout) titleView.findViewById(R.id.cancel))
                .setOnClickListener(new OnOneOffClickListener() {

                    @Override
                    public void onOneClick(View v) {
                        dialog.dismiss();
                    }

                });
        // display the dialog
        dialog.show();
        // The platform title divider is looked up by name only after show(). When no such view
        // exists, it is left untouched.
        int titleDividerId = dialog.getContext()
                .getResources()
                .getIdentifier("titleDividerTop", "id", "android");
        View titleDivider = dialog.findViewById(titleDividerId);
        if (titleDivider != null)
            titleDivider.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
    }

}
