/*
 * Shows a headerless notice with a single OK button that dismisses the dialog by default.
 * setOnOkClickListener swaps that handler and, since it uses the button found in onCreate, only
 * works once the dialog has been created.
 */
package com.torlelor.uc.telepasspay.parkingpayment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torlelor.uc.R;

public class MaximumAllowedParkingDialog extends GenericDialog {

    private Button okButton;

    public MaximumAllowedParkingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telepass_maximum_allowed_parking_dialog);
        noHeader(true);
        okButton = findViewById(R.id.telepass_maximum_allowed_parking_button_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    /**
     * The new listener replaces cancel(), so it must dismiss the dialog if that is wanted.
     */
    public void setOnOkClickListener(View.OnClickListener listener) { okButton.setOnClickListener(listener); }
}
