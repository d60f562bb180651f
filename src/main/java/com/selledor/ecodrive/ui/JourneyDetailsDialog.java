/*
 * Shows a journey's details as items in a Gallery, with a five-button radio row that follows the
 * selected item and a button that opens EcoMapActivity for the journey. The views and adapter are
 * built in onCreate, so setJourney must come after it. setJourney hands the journey to the adapter
 * and, when asked, starts ShowMapButtonAsyncTask, which counts the stored path positions in the
 * journey's time range and shows the button only if there are any. The token, vehicle and market
 * code set through the setters travel to the map as intent extras.
 */
package com.selledor.ecodrive.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.torlelor.common.ecodriveModel.Journey;
import com.torlelor.common.ucSecureStore.CipherDBHandler;
import com.selledor.ecodrive.EcoMapActivity;
import com.selledor.ecodrive.R;
import com.selledor.ecodrive.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.mycar.SessionBean;
import com.selledor.ecodrive.adapter.JourneyDetailsAdapter;
import com.selledor.ecodrive.constants.Constants;
import com.selledor.ecodrive.integration.EcoDriveObjBean;
import com.selledor.ecodrive.ui.listener.TipDialogListener;
import com.selledor.ecodrive.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Journey dialog view.
 */
public class JourneyDetailsDialog extends Dialog {

    private Gallery mGallery;
    private JourneyDetailsAdapter mAdapter;
    private Button mMapButton;
    private Journey mJourney;
    private String mAuthToken;
    private String mVehicle;
    private String mMarketCode;
	public static final String TOKEN = "token";
	public static final String VEHICLE = "vehicle";
	public static final String JOURNEY = "journey";
    /**
     * Radio ids for the pagination items. ids[i] is i, so gallery position p checks the radio
     * button with id p, which covers positions 0 to 4.
     */
    private int[] ids = new int[5];
    private long mMapBtnClickTime;
    private boolean displaysMapButton;

    public JourneyDetailsDialog(Context context, int theme) {
        super(context, theme);
    }

    protected JourneyDetailsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public JourneyDetailsDialog(Context context) {
        super(context);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ecodrive_dialog_journey_detail);
        mGallery = (Gallery) findViewById(R.id.gallery);
        /**
         * Create the adapter here; the journey is set later through setJourney
         */
        mAdapter = new JourneyDetailsAdapter(getContext());
        // On a fresh dialog mJourney is still null here; setJourney passes the real journey to the
        // adapter later.
        mAdapter.setJourney(mJourney);
        mGallery.setAdapter(mAdapter);
        final RadioGroup econIndexGroup = (RadioGroup) findViewById(R.id.journey_details_pagination_group);
        for (int i = 0; i < 5; i++) {
            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.ecodrive_ecoindex_pagination_item,
                    null);
            if (Constants.LAUNCH_SUPER_APP) {
            	View ll = (LinearLayout) findViewById(R.id.content_footer);
            	ll.setBackgroundColor(getContext().getResources().getColor(R.color.ecodrive_graphic_gray));
            	ll = (LinearLayout) findViewById(R.id.line);
            	ll.setBackgroundColor(getContext().getResources().getColor(android.R.color.darker_gray));
				layout.getChildAt(0).setBackgroundResource(
						R.drawable.ecodrive_superapp_highlights_pagination_selector);
			}
            // The first child of each inflated item gets id i, so check(ids[position]) in the
            // selection listener finds it inside the radio group.
            layout.getChildAt(0).setId(i);
            ids[i] = i;
            econIndexGroup.addView(layout);
        }

        /**
         * Should set the radio group state relative to the gallery
         */
        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                econIndexGroup.clearCheck();
                econIndexGroup.check(ids[position]);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mMapButton = (Button) findViewById(R.id.journey_show_map);
        if (Constants.LAUNCH_SUPER_APP) {
        	mMapButton.setBackgroundResource(R.drawable.ecodrive_show_map_normal);
        	mMapButton.setTextColor(getContext().getResources().getColor(R.color.ecodrive_white));
        }
        mMapButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignore clicks that come less than a second after the previous one
				long currentTime = System.currentTimeMillis();
				// Every tap's time is stored, even a tap that is ignored, and the first tap always
				// passes because mMapBtnClickTime starts at 0. Taps at 5000, 5600 and 6500 ms open
				// the map once, since the later two come 600 and 900 ms after the tap before each.
				long timeDiff = currentTime - mMapBtnClickTime;
				mMapBtnClickTime = currentTime;
				if(timeDiff>1000){
					Intent intent = new Intent(getContext(), EcoMapActivity.class);
	                setExtra(intent);
	                JourneyDetailsDialog.this.getContext().startActivity(intent);
				}
			}
		});
        
        
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Home and Back dismiss the dialog and are then still passed to the default key handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                this.dismiss();
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Adds the journey id only when a journey is set; the token, vehicle and market code extras
     * are added as they are, which is null if their setters were never called.
     */
    private Intent setExtra(Intent i){
		if(mJourney!=null)
			i.putExtra("ecodrive.extra.realm.journey.journeyid", mJourney.getJourneyId());
		i.putExtra("ecodrive.extra.auth.token", mAuthToken);
		i.putExtra("ecodrive.extra.vehicle", mVehicle);
		i.putExtra("ecodrive.extra.market_code", mMarketCode);
    	return i;
    }

    public void setToken(String token) {
        this.mAuthToken = token;
    }

    public void setVehicle(String v) {
        this.mVehicle = v;
    }

    /**
     * journey must be non-null, because its start and end times are read for logging. onCreate
     * must also have run, because mMapButton and mAdapter are used. Without the map check the
     * button is simply hidden.
     */
    public void setJourney(Journey journey, boolean displaysMapButton) {
    	Utils.d("START TIME: "+ journey.getStartTime().getTimeInMillis());
    	Utils.d("END TIME: "+ journey.getEndTime().getTimeInMillis());
    	if(displaysMapButton){
    		new ShowMapButtonAsyncTask().execute(journey);
    	}else
    		mMapButton.setVisibility(View.INVISIBLE);
        mJourney = journey;
        mAdapter.setJourney(mJourney);
    }
    
    public void setMarketCode(String mc) {
    	this.mMarketCode = mc;
    }

    public void resetGallerySelection(){
        mGallery.setSelection(0);
    }
    
    /**
     * Runs the path-size lookup off the main thread and sets the map button from the result; the
     * button stays hidden while the lookup runs.
     */
    private class ShowMapButtonAsyncTask extends AsyncTask<Journey, Void, Boolean> {

    	@Override
    	protected void onPreExecute() {
    		mMapButton.setVisibility(View.INVISIBLE);
    	}
    	
		@Override
		protected Boolean doInBackground(Journey... params) {
			Utils.d("ShowMapButtonAsyncTask START");
			int pathSize = 0;
			Journey journey = params[0];
			Calendar d1 = journey.getStartTime();
			Calendar d2 = journey.getEndTime();
			
			Utils.d("DATE START: " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(d1.getTime()));
			Utils.d("DATE END: " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(d2.getTime()));
			
			Utils.d("DATE START MILLIS: " + d1.getTimeInMillis());
			Utils.d("DATE END MILLIS: " + d2.getTimeInMillis());
			
			Calendar cal = Calendar.getInstance(); // creates calendar
			TimeZone tz = cal.getTimeZone(); // get the TimeZone for the default locale
			// Shifts both ends of the range back by the default time zone's offset at the journey
			// start. With an offset of 3600000 ms (one hour), a start of 7200000 becomes 3600000.
			int tzOffset = tz.getOffset(d1.getTimeInMillis());
			Utils.d("offset: "+tzOffset);
			Utils.d("start offset: "+(d1.getTimeInMillis()-(long)tzOffset));
			Utils.d("end offset: "+(d2.getTimeInMillis()-(long)tzOffset));
			try{
				String fiatId = null, vin = null;
				// In super-app mode the user and vehicle come from the session's ECO_DRIVE_OBJ,
				// and with no session pathSize stays 0, so the button is hidden. Otherwise the
				// user id comes from LoginDataInterface, with a fixed vin string.
				if(Constants.LAUNCH_SUPER_APP) {
					HashMap<String, Object> session = SessionBean.getInstance()
							.getSession();
					if (session != null) {
						EcoDriveObjBean ecoDriveObj = (EcoDriveObjBean) session
								.get("ECO_DRIVE_OBJ");
						fiatId = ecoDriveObj.getFiatId();
						vin = ecoDriveObj.getVin();
						pathSize = CipherDBHandler.getInstance().getPathSize(fiatId, vin, d1.getTimeInMillis() - (long) tzOffset,
								d2.getTimeInMillis() - (long) tzOffset);
					}
				}else {
					fiatId = LoginDataInterface.getInstance().getFiatId();
					vin = "VIN_0001";
					pathSize = CipherDBHandler.getInstance().getPathSize(fiatId, vin, d1.getTimeInMillis() - (long) tzOffset,
							d2.getTimeInMillis() - (long) tzOffset);
				}
				// Any positive count shows the button; a count of zero or a SQLiteException hides
				// it.
				if(pathSize==0){
					Utils.d("no positions found: NOT showing map button");
					return false;
				}
				else{
					Utils.d(pathSize+" positions found: NOT showing map button");
	    			return true;	    			
	    		}
			}catch(SQLiteException ex){
				Utils.d("ShowMapButtonAsyncTask EXCEPTION: "+ex.getMessage());
				return false;
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// Visibility, enabled state and text colour change together, so a hidden button is
			// also disabled and grey.
			if(result){
				mMapButton.setVisibility(View.VISIBLE);
				mMapButton.setEnabled(true);
				mMapButton.setTextColor(Color.WHITE);
			}
			else{
				mMapButton.setVisibility(View.INVISIBLE);
				mMapButton.setEnabled(false);
				mMapButton.setTextColor(Color.GRAY);
			}
			super.onPostExecute(result);
		}
    	
    }
    
    /**
     * mAdapter exists only after onCreate, so the listener can be set only from then on.
     */
    public void setOnTipDialogListener(TipDialogListener l) {
        mAdapter.setTipDialogListener(l);
    }
}
