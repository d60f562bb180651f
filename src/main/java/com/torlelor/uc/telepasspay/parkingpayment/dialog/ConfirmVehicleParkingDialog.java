/*
 * Shows a headerless confirmation dialog for a vehicle's parking. onCreate builds the layout
 * through GenericDialog's wrapper and makes cancel dismiss by default, setText fills the layout's
 * text with plate, zone and fare as HTML, and callers attach their own save and cancel handlers.
 * The setters use buttons found in onCreate, so the dialog must be created first.
 */
package com.torlelor.uc.telepasspay.parkingpayment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torlelor.uc.R;

import java.util.Locale;

public class ConfirmVehicleParkingDialog extends GenericDialog {

    private Button saveButton;
    private Button cancelButton;

    public ConfirmVehicleParkingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telepass_confirm_vehicle_parking_dialog);
        noHeader(true);
        cancelButton = findViewById(R.id.telepass_confirm_vechicle_button_cancel);
        saveButton = findViewById(R.id.telepass_confirm_vechicle_button_save);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    /**
     * The layout's current text is the format pattern: the first placeholder gets a line break and
     * the bold plate, the second gets the zone followed by the bold fare.
     */
    public void setText(String plate, String parkingZone, String fare) {
        TextView textView = findViewById(R.id.textView);
        textView.setText(Html.fromHtml(
                String.format(Locale.getDefault(), textView.getText().toString(), "<br/><b>"+plate+"</b>", parkingZone+" - <b>"+fare+"</b> ")
        ));
    }

    public void setOnSaveClickListener(View.OnClickListener listener) { saveButton.setOnClickListener(listener); }

    /**
     * Replaces the default cancel() handler set in onCreate, so a custom listener must dismiss the
     * dialog itself if that is wanted.
     */
    public void setOnCancelClickListener(View.OnClickListener listener) { cancelButton.setOnClickListener(listener); }
}
