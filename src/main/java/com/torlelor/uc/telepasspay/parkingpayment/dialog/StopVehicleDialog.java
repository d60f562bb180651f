/*
 * Shows a headerless dialog for stopping a vehicle's parking, with save and cancel buttons found
 * in onCreate. Cancel dismisses by default and callers attach their own handlers afterwards.
 * setText fills the layout's text with the plate, zone and fare and renders it as HTML through
 * MyJourneyUtil.
 */
package com.torlelor.uc.telepasspay.parkingpayment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torlelor.uc.R;
import com.torlelor.uc.myjourney.util.MyJourneyUtil;

import java.util.Locale;

public class StopVehicleDialog extends GenericDialog {

    private Button saveButton;
    private Button cancelButton;

    public StopVehicleDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telepass_stop_vehicle_parking_dialog);
        noHeader(true);
        cancelButton = findViewById(R.id.telepass_stop_vechicle_button_cancel);
        saveButton = findViewById(R.id.telepass_stop_vechicle_button_save);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    public void setOnCancelClickListener(View.OnClickListener listener) { cancelButton.setOnClickListener(listener); }

    public void setOnSaveClickListener(View.OnClickListener listener) { saveButton.setOnClickListener(listener); }

    /**
     * The layout's current text is the pattern: the first placeholder gets the bold plate, the
     * second a line break, the zone and the bold fare. A null zone becomes empty, giving for
     * example " - <b>2,00</b> "; a null plate or fare prints as "null".
     */
    public void setText(String plate, String parkingZone, String fare) {
        TextView textView = findViewById(R.id.textView);
        if (parkingZone == null)
            parkingZone = "";
        MyJourneyUtil.convertToHTML(
                String.format(Locale.getDefault(),
                        textView.getText().toString(), "<b>"+plate+"</b>", "<br/>"+parkingZone+" - <b>"+fare+"</b> "),
                (TextView)findViewById(R.id.textView)
        );
    }
}
