/*
 * Shows a form pre-filled with the selected workshop's name and address, then posts the text on
 * send or closes on cancel. The workshop comes from the "WORKSHOP_DETAIL" intent extra. It must be
 * present before the text is built in onCreate.
 */
package com.torlelor.uc.mycar.ui.findworkshop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.mycar.backend.httpLib.AccountShowLinker;
import com.torlelor.uc.mycar.dto.DealerBean;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;

import java.util.HashMap;

public class ShareTwitterActivity extends Activity {

    private HashMap<String, Object> session = SessionBean.getInstance().getSession();
    private DealerBean workshop;
    private final static String TAG = ShareTwitterActivity.class.getName();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.mycar_dialog_twitter);
		workshop = (DealerBean)getIntent().getSerializableExtra("WORKSHOP_DETAIL");

        TextView sendButton = (TextView) findViewById(R.id.generic_button);
        TextView cancelButton = (TextView) findViewById(R.id.cancel_button);

        final EditText messageTextView = (EditText) this.findViewById(R.id.body_message);
        // The body is company name, address, then "zip, town, province" on three lines. The user
        // can edit it before sending, because the send handler reads the field's current text
        // rather than this string.
        messageTextView.setText(workshop.getCompanyName() + "\n" + workshop.getAddress() + "\n" + workshop.getZipCode()+ ", " + workshop.getTown() + ", " + workshop.getProvince());

        sendButton.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View v) {

                // A new AccountShowLinker is built on each send, with this activity and the edited
                // message, and then run through execute().
                AccountShowLinker twitterInteractor = new AccountShowLinker(ShareTwitterActivity.this, messageTextView.getText().toString());
                twitterInteractor.execute();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareTwitterActivity.this.finish();
            }
        });
    }

}
