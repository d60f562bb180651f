/*
 * Shows one workshop's details and offers actions on it: call, email, add to contacts, route in a
 * maps app and share. The workshop arrives as the "WORKSHOP_DETAIL" extra. The car settings come
 * from the shared session under "MY_CAR_OBJ" and decide the distance unit label. Every view is
 * wired in onCreate inside a single try, so any failure during setup shows a generic layout error
 * dialog instead of a half-filled screen. A static overlay reference lets other code reach this
 * screen's progress layer, and enabledAllDetails restores the back controls and hides that layer.
 */
package com.torlelor.uc.mycar.ui.findworkshop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.mycar.DialogViewer;
import com.torlelor.uc.mycar.MycarActivity;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.dto.DealerBean;
import com.torlelor.uc.mycar.integration.MyCarObjBean;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;
import com.torlelor.uc.mycar.utils.Constants;
import com.torlelor.uc.mycar.utils.Utils;

import java.util.Locale;

/**
 * This activity show the details of the selected workshop.
 */
public class WorkshopDetailsActivity extends MycarActivity {

	/**
	 * Static, so it is shared by every instance and reachable without a reference to the activity;
	 * onDestroy clears it only when it still points at this instance's view.
	 */
	public static RelativeLayout progressBarErase;
	
	private DealerBean workshop;
	private MyCarObjBean myCarObj;
	/**
	 * Gates the hardware back key in onBackPressed. It starts true and is set true again by
	 * enabledAllDetails.
	 */
	private boolean backPressed = true;
	
	private final static String TAG = WorkshopDetailsActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.mycar_workshop_details);

    	// The session object is read before any view is filled, because its unit setting picks the
    	// km or mi label below.
    	myCarObj = (MyCarObjBean) session.get("MY_CAR_OBJ");
		//Setting Title
		title.setText(R.string.mycar_title_workshop_details);
		title.setTypeface(fontRegular);
		refreshRelative.setVisibility(android.widget.Button.INVISIBLE);

		// getSerializableExtra returns null when the extra is missing; the first workshop access
		// inside the try would then throw and lead to the error dialog.
		workshop = (DealerBean)getIntent().getSerializableExtra("WORKSHOP_DETAIL");
        TextView titleDetail = (TextView) findViewById(R.id.title_detail);
        titleDetail.setTypeface(fontLight);
        
        TextView workshopDistance = (TextView) findViewById(R.id.workshop_distance);
        workshopDistance.setTypeface(fontLight);
        
        TextView workshopAddress = (TextView) findViewById(R.id.workshop_address);
        workshopAddress.setTypeface(fontRegular);
        
        TextView workshopTown = (TextView) findViewById(R.id.workshop_town);
        workshopTown.setTypeface(fontRegular);
        
        TextView workshopKmLabel = (TextView) findViewById(R.id.workshop_km_label);
        
        progressBarErase= (RelativeLayout) findViewById(R.id.request_handler_layout_details);
        
        try{

        	backRelative.setOnClickListener(new OnOneOffClickListener(){
            	@Override
            	public void onOneClick(View v){
            		WorkshopDetailsActivity.this.finish();
            	}
            });
        	
        	backButton.setOnClickListener(new OnOneOffClickListener(){
            	@Override
            	public void onOneClick(View v){
            		WorkshopDetailsActivity.this.finish();
            	}
            });

        	titleDetail.setText(workshop.getCompanyName());
	        workshopDistance.setText(Utils.customFormat("###.#", workshop.getDistance().doubleValue()));
	        workshopAddress.setText(workshop.getAddress() + ",");
	        workshopTown.setText(workshop.getTown() + ", " + workshop.getProvince() + ", " + workshop.getZipCode());
	        // Only GENERAL_UNIT_MEASUREMENT_0 gives the km label; any other value shows miles. The
	        // number itself is shown as stored, with no conversion.
	        if(myCarObj.getGeneralUnitMeasuremen() == Constants.GENERAL_UNIT_MEASUREMENT_0)
	        	workshopKmLabel.setText(getResources().getString(R.string.mycar_km));
	        else
	        	workshopKmLabel.setText(getResources().getString(R.string.mycar_mi));
	        
        	Button buttonPhone = (Button) findViewById(R.id.phone);
        	buttonPhone.setTypeface(fontRegular);
        	buttonPhone.setText(getResources().getString(R.string.mycar_phone_workshop) + " " + workshop.getTel1());
        	buttonPhone.setOnClickListener(new OnOneOffClickListener(){
        		@Override
            	public void onOneClick(View v){
        			// The call is not started directly; the ACTION_CALL intent is handed to a
        			// confirmation alert that shows the phone number, with the call string as the
        			// button text.
        			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + workshop.getTel1()));
                    viewer.createAlertGeneric("", workshop.getTel1(), getResources().getString(R.string.mycar_call),callIntent, null);
        		}
            });  
        	buttonPhone.setEnabled(true);
        	
        	Button buttonEmail = (Button) findViewById(R.id.email);
        	buttonEmail.setTypeface(fontRegular);
        	// With no email the button is disabled and shows "not available". The click listener
        	// below is still attached, but a disabled button does not deliver clicks.
        	if(workshop.getEmail() != null){
        		buttonEmail.setText(getResources().getString(R.string.mycar_email_workshop) + " " + workshop.getEmail());
        	}else{
        		buttonEmail.setText(getResources().getString(R.string.mycar_email_workshop) + " " + getResources().getString(R.string.mycar_not_available));
        		buttonEmail.setEnabled(false);
        	}
        	
        	buttonEmail.setOnClickListener(new OnOneOffClickListener(){
        		@Override
            	public void onOneClick(View v){
        			// ACTION_SENDTO with a mailto: URI limits the chooser to email apps.
        			Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + workshop.getEmail()));
        	        startActivity(Intent.createChooser(email, ""));
        		}
            });  
        	
        	Button buttonContacts = (Button) findViewById(R.id.add_to_contacts);
        	buttonContacts.setTypeface(fontRegular);
        	buttonContacts.setOnClickListener(new OnOneOffClickListener(){
        		@Override
            	public void onOneClick(View v){
                    // ACTION_INSERT_OR_EDIT lets the user create a new contact or add to an
                    // existing one, pre-filled with the company name and first phone number, after
                    // confirming in the alert.
                    Intent addContact = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                    addContact.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                    addContact.putExtra(ContactsContract.Intents.Insert.NAME, workshop.getCompanyName());
                    addContact.putExtra(ContactsContract.Intents.Insert.PHONE, workshop.getTel1());
                    
                    viewer.createAlertGeneric("uConnect", getResources().getString(R.string.mycar_add_to_contacts), getResources().getString(R.string.mycar_ok_contact_button),addContact, getResources().getString(R.string.mycar_deny_contact_button));
        		}
        	});
        	
        	Button buttonShowPath = (Button) findViewById(R.id.show_path);
        	buttonShowPath.setTypeface(fontRegular);
        	buttonShowPath.setOnClickListener(new OnOneOffClickListener(){
        		@Override
            	public void onOneClick(View v){
        			// Builds a directions URL from the device's current location (saddr) to the
        			// workshop's coordinates (daddr), with the default locale's country code as
        			// the hl parameter.
        			String googleMapsUri = "https://maps.google.com/maps?f=d&hl=" + 
        								   Locale.getDefault().getCountry() + 
        								   "&saddr=" + WorkshopDetailsActivity.this.getLocation().getLatitude() + "," + WorkshopDetailsActivity.this.getLocation().getLongitude() +
        								   "&daddr=" + workshop.getLatitude() + "," + workshop.getLongitude();
        			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(googleMapsUri));
        			// Fallbacks run in order: open the URL directly; if that throws, open it
        			// through a chooser; if that also throws, offer the store page for the maps
        			// app; if building that alert fails, show the market error dialog with the
        			// first exception's message.
        			try{
        				startActivity(intent);
        			}catch(Exception e){
        				try{
        					startActivity(Intent.createChooser(intent, ""));
        				}catch(Exception ex){
        					try{
        						Log.e(TAG,ex.getMessage());
        						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps"));
            					viewer.createAlertGeneric(getResources().getString(R.string.mycar_dialog_title),
            											  getResources().getString(R.string.mycar_market_message),
            											  getResources().getString(R.string.mycar_market),
            											  intent,
            											  null);
        					}catch(Exception exl){
            					viewer.showBasicDialog(DialogViewer.MARKET_ERROR_ID, 0L, e.getMessage()).show();
            				}
        				}
        			}
        	
        		}
        	});
        	
        	Button buttonShare = (Button) findViewById(R.id.share);
        	buttonShare.setTypeface(fontRegular);
        	buttonShare.setOnClickListener(new OnOneOffClickListener(){
        		@Override
            	public void onOneClick(View v){
        			Intent i = new Intent(WorkshopDetailsActivity.this, ShareActivity.class);
        			i.putExtra("WORKSHOP_DETAIL", workshop);
        			// Request code 0 is used; this class does not override onActivityResult, so
        			// any result from ShareActivity goes to the MycarActivity base.
        			startActivityForResult(i, 0);
        	
        		}
        	});
            
        }catch(Exception e){
        	Log.e(TAG, "Exception: " + e.getMessage());
        	Log.e(TAG,e.getMessage());
        	viewer.showBasicDialog(DialogViewer.GLOBAL_LAYOUT_ERROR_ID, 0L, null).show();
        }

	}
	
	@Override
	public void onBackPressed(){
		// When backPressed is false the key press is ignored, so the user cannot leave while the
		// flag is down.
		if(backPressed)
			super.onBackPressed();
	}

	/**
	 * Undoes a busy state: it allows back navigation again and re-enables both back controls.
	 */
	public void enabledAllDetails(){
		backPressed = true;
		backButton.setEnabled(true);
		backRelative.setEnabled(true);
		// The overlay is hidden but still takes up its layout space.
		progressBarErase.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		// Another instance may have created since then and replaced the static reference. Nulling
		// it only when it still holds this activity's view keeps the other screen's overlay and
		// stops this destroyed screen's view from being held.
		if (progressBarErase == findViewById(R.id.request_handler_layout_details))
			progressBarErase = null;
		super.onDestroy();
	}
	
}
