/*
 * Lets the user call road assistance from their own country or from abroad. Each phone number is
 * stored as a string resource whose name is built from the SIM country code and the brand code of
 * the car held in the session. Each button stays enabled only when its name could be built and a
 * resource with that name exists. A click looks the number up again and opens AlertDialogCall with
 * it. The header views, fonts and session are inherited from MycarActivity.
 */
package com.torlelor.uc.mycar.ui.contact;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torlelor.uc.mycar.MycarActivity;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.integration.MyCarObjBean;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;

/**
 * This activity lets the user call road assistance from their own country or from abroad
 * 
 */
public class ContactRoadAssistanceActivity extends MycarActivity {

	/**
	 * Both names stay null when there is no SIM country or no car in the session, and then both
	 * buttons remain disabled.
	 */
	private String checkTelephoneIn=null,checkTelephoneOut=null;

	private MyCarObjBean myCarObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycar_activity_contact_road_assistance);
		// The refresh control does nothing on this screen, so it is hidden.
		refreshRelative.setVisibility(Button.INVISIBLE);
		title.setText(R.string.mycar_contact_road_assistance);
		title.setTypeface(fontRegular);

		backRelative.setOnClickListener(new OnOneOffClickListener() {
			@Override
			public void onOneClick(View view) {
				finish();
			}
		});

		backButton.setOnClickListener(new OnOneOffClickListener() {

			@Override
			public void onOneClick(View v) {
				finish();

			}
		});

        final Button callFromYourCountryButton = (Button) findViewById(R.id.call_from_your_country);
        final Button callFromAnotherCountryButton = (Button) findViewById(R.id.call_from_another_country);

		final TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

        String deviceIso = null;
        if (telephonyManager != null)
            deviceIso = telephonyManager.getSimCountryIso();

		// The car object is read from the shared session under MY_CAR_OBJ. If it is absent, both
		// buttons are disabled below.
		myCarObj = (MyCarObjBean)session.get("MY_CAR_OBJ");

		// phone numbers are string resources keyed by SIM country and car brand
		if(deviceIso!=null && deviceIso.trim().length()>0 && myCarObj !=null) {
			// For example, a SIM country of "it" and brand code B gives "mycar_IT.IN.B" here and
			// "mycar_IT.OUT.B" on the next line.
			checkTelephoneIn ="mycar_"+deviceIso.toUpperCase()+".IN."+myCarObj.getBrandCode();
			checkTelephoneOut ="mycar_"+deviceIso.toUpperCase()+".OUT."+myCarObj.getBrandCode();
        } else {
            callFromYourCountryButton.setEnabled(false);
            callFromAnotherCountryButton.setEnabled(false);
        }
		// getIdentifier returns 0 when no string with that name exists, so a country or brand
		// without a listed number leaves its button disabled.
		if(checkTelephoneIn==null)
			callFromYourCountryButton.setEnabled(false);
		else if(getResources().getIdentifier(checkTelephoneIn, "string", getPackageName())==0)
			callFromYourCountryButton.setEnabled(false);
		if(checkTelephoneOut==null)
			callFromAnotherCountryButton.setEnabled(false);
		else if(getResources().getIdentifier(checkTelephoneOut, "string", getPackageName())==0)
			callFromAnotherCountryButton.setEnabled(false);

        callFromYourCountryButton.setOnClickListener(new OnOneOffClickListener() {

            @Override
            public void onOneClick(View v) {
                String mobileNumber="";
                // If the lookup returns 0, the number stays empty and the dialog shows and dials
                // an empty number.
                int resId=getResources().getIdentifier(checkTelephoneIn, "string", getPackageName());
                if(resId!=0)
                    mobileNumber=getResources().getString(resId);

                // display the call dialog
                AlertDialogCall dialog = new AlertDialogCall(ContactRoadAssistanceActivity.this);
                dialog.createCallAlert(mobileNumber);
            }

        });

        // This works the same way as the home-country button, but uses the abroad resource name.
        callFromAnotherCountryButton.setOnClickListener(new OnOneOffClickListener(){

            @Override
            public void onOneClick(View v) {
                String mobileNumber="";
                int resId=getResources().getIdentifier(checkTelephoneOut, "string", getPackageName());
                if(resId!=0)
                    mobileNumber=getResources().getString(resId);

                // display the call dialog
                AlertDialogCall dialog = new AlertDialogCall(ContactRoadAssistanceActivity.this);
                dialog.createCallAlert(mobileNumber);
            }

        });

		// The explanatory labels use the same regular font as the title.
		TextView txt = (TextView) findViewById(R.id.text_call_from_your_country);
		txt.setTypeface(fontRegular);

		txt = (TextView) findViewById(R.id.text_call_from_another_country);
		txt.setTypeface(fontRegular);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
