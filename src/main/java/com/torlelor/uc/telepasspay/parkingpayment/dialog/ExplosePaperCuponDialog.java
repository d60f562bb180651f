/*
 * Shows a headerless dialog with an OK button and a checkbox. onCreate makes OK dismiss the dialog
 * by default, and callers can then replace that handler, listen for checkbox changes or read the
 * checkbox directly. Every setter uses views found in onCreate, so the dialog must be created
 * before they are called.
 */
package com.torlelor.uc.telepasspay.parkingpayment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.torlelor.uc.R;

public class ExplosePaperCuponDialog extends GenericDialog {

    private Button okButton;
    private CheckBox checkBox;

    public ExplosePaperCuponDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telepass_explose_paper_cupon_dialog);
        noHeader(true);
        okButton = findViewById(R.id.telepass_explose_paper_cupon_button_ok);
        checkBox = findViewById(R.id.checkbox);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    /**
     * The new listener replaces cancel(), so it has to dismiss the dialog itself if needed.
     */
    public void setOnOkClickListener(View.OnClickListener listener) { okButton.setOnClickListener(listener); }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) { checkBox.setOnCheckedChangeListener(listener); }

    public CheckBox getCheckBox() { return checkBox; }
}
