/*
 * Shows the device location and every workshop from the session's "WORKSHOPS" entry as pins on a
 * Google map, and fits the camera around the workshops. The map arrives asynchronously, so all
 * marker work happens in onMapReady. That callback stores the map that moveCamera2Bound and
 * initializeMarkerWindowMap then use. The cache links each workshop marker to its DealerBean so
 * the info window can show the company name and address. Back controls return
 * RESULT_FIND_WORKSHOPS_MAP to the caller, and a RESULT_FIND_WORKSHOPS result from a child screen
 * also closes this map.
 */
package com.torlelor.uc.mycar.ui.findworkshop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.torlelor.common.logs.Log;
import com.torlelor.uc.mycar.DialogViewer;
import com.torlelor.uc.mycar.MycarActivity;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.dto.DealerBean;
import com.torlelor.uc.mycar.dto.WorkshopBean;
import com.torlelor.uc.mycar.ui.component.MySupportMapFragment;
import com.torlelor.uc.mycar.ui.component.listener.OnOneOffClickListener;
import com.torlelor.uc.mycar.utils.Constants;
import com.torlelor.uc.mycar.utils.Utils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;

public class WorkshopMapActivity extends MycarActivity {

	/**
	 * Null until onMapReady runs; moveCamera2Bound and initializeMarkerWindowMap dereference it,
	 * so they are only called from that callback.
	 */
	protected GoogleMap map;
	/**
	 * The pin at the device location. Its position is what the info window adapter compares
	 * against to tell it apart from workshop pins.
	 */
	private Marker marker;

	/**
	 * Read once in onCreate; its dealer list is iterated only after the map is ready.
	 */
	private WorkshopBean workshopBean;
	private Button optionsButton;
	private Button listButton;

    // The cache map with the K-V pairs of marker and DealerBean
	protected HashMap<Marker, DealerBean> cache = new HashMap<Marker, DealerBean>(); 
    
	private static final int PRECISION = 10000; // We use this to round our latitude/longitude a bit to make the keys hashable.
	private final static String TAG = WorkshopMapActivity.class.getName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.mycar_workshop_map);
    	
    	workshopBean=(WorkshopBean)session.get("WORKSHOPS");

        try{
        	
        	backRelative.setOnClickListener(new OnOneOffClickListener(){
            	@Override
            	public void onOneClick(View v){
            		// Both back controls set the same result code before finishing, so the caller
            		// can tell a back exit from the list button, which finishes without setting
            		// one.
            		WorkshopMapActivity.this.setResult(Constants.RESULT_FIND_WORKSHOPS_MAP);
            		WorkshopMapActivity.this.finish();
            	}
            });
        	
        	backButton.setOnClickListener(new OnOneOffClickListener(){
            	@Override
            	public void onOneClick(View v){
            		WorkshopMapActivity.this.setResult(Constants.RESULT_FIND_WORKSHOPS_MAP);
            		WorkshopMapActivity.this.finish();
            	}
            });
        	
        	
        	optionsButton=(Button) findViewById(R.id.settings);
            optionsButton.setOnClickListener(new OnOneOffClickListener(){
                @Override
                public void onOneClick(View v){
                	Intent i = new Intent(getApplicationContext(), OptionsActivity.class);
    				startActivityForResult(i, 0);
                }
            });
            
            listButton=(Button) findViewById(R.id.list_button);
            listButton.setOnClickListener(new OnOneOffClickListener(){
                @Override
                public void onOneClick(View v){
                	WorkshopMapActivity.this.finish();
                }
            });
             
	        // getMapAsync returns immediately; the callback runs later on the main thread once the
	        // map can be used.
	        MySupportMapFragment fm = (MySupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
	        fm.getMapAsync(new OnMapReadyCallback() {    //Obtain Main Map
				@Override
				public void onMapReady(GoogleMap googleMap) {
					map = googleMap;
		            // The camera first centres on the device at zoom 13. This is the final view if
		            // there are no workshops, because bounds then stay null.
		            LatLng latLng = new LatLng(getLocation().getLatitude(), getLocation().getLongitude());
		            map.moveCamera( CameraUpdateFactory.newLatLngZoom(latLng , 13.0f) );
				    
		            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mycar_pin);
		            // The device pin is scaled to 40 by 50 dip so it keeps the same size across
		            // screen densities.
		            bitmap= Bitmap.createScaledBitmap(bitmap, Utils.getDip(getApplicationContext(), 40), Utils.getDip(getApplicationContext(),50), true);
		    		marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmap)).position(latLng).flat(false));
		    		
		    		Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.mycar_workshop_pin);
		    		// Stays null until the first dealer is added; build() would throw on an empty
		    		// builder, so it is only called after include().
		    		LatLngBounds bounds = null;
		    		LatLngBounds.Builder bouldsBuilder = new LatLngBounds.Builder();
		    		for (DealerBean dealerMarker : workshopBean.getDealers()){
		    	        LatLng position = new LatLng(dealerMarker.getLatitude(), dealerMarker.getLongitude());
		    	        Marker mAux = map.addMarker(new MarkerOptions()
					        .icon(BitmapDescriptorFactory.fromBitmap(bitmap2))
					        .position(position)
					        .draggable(true));
		    	        // Keyed by the Marker object that addMarker returned, which is the same
		    	        // object the info window callback later receives for that pin.
		    	        cache.put(mAux, dealerMarker);
				        bouldsBuilder.include(mAux.getPosition());
		    	        // Rebuilt on each pass, so after the loop it covers every dealer position.
		    	        // The device pin is not included.
		    	        bounds = bouldsBuilder.build();
		     	    }
		    		
		    		if (bounds != null) moveCamera2Bound(bounds);
		    		initializeMarkerWindowMap();
		    		
		        }
			});
            
        }catch(Exception e){
        	Log.e(TAG, "Exception: " + e.getMessage());
        	Log.e(TAG,e.getMessage());
        	viewer.showBasicDialog(DialogViewer.GLOBAL_LAYOUT_ERROR_ID, 0L, null).show();
        }

	}

    
    /**
     * This method moves the camera to the correct area to view all locations.
     */
    public void moveCamera2Bound(final LatLngBounds bounds){
    	//Obtain Main View for the map
    	final MySupportMapFragment fragmentRoute = (MySupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
    	final View mapView =  fragmentRoute.getView();
    	// Fit the bounds once the map view has been laid out
    	if (mapView.getViewTreeObserver().isAlive()){
    		// newLatLngBounds needs the map view's size, so the fit waits for a layout pass. The
    		// listener removes itself first so the camera moves only once, with 20 px padding.
    		mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
    			  @Override
    			  public void onGlobalLayout() {
    				  mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    				  map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
    			  }
    		});
    	}
    }
    
    
    /**
     * This sets the info window adapter for the markers.
     */
    public void initializeMarkerWindowMap(){
    	 map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
    		
  		  @Override
  		  public View getInfoWindow(Marker clickedMarker) {

  		        final View view = getLayoutInflater().inflate(R.layout.mycar_workshop_marker_detail, null);
  		        
  		        LatLng latLng = clickedMarker.getPosition();
  		        Location loc = getLocation();
  		        
  		        // Any marker not exactly at the current location is treated as a dealer. The
  		        // device pin gets the inflated layout with its fields left unfilled.
  		        if (latLng.latitude!=loc.getLatitude() || latLng.longitude!=loc.getLongitude()){  	//Dealer markers
  		        	// Anchor (0.5, 0) places the window at the horizontal centre of the icon's top
  		        	// edge.
  		        	clickedMarker.setInfoWindowAnchor(0.5f,0);
  		        	DealerBean dealer = cache.get(clickedMarker);
	  		        TextView catetory = (TextView) view.findViewById(R.id.category_value);
	  		        catetory.setText(dealer.getCompanyName());
	  		        TextView address = (TextView) view.findViewById(R.id.address_value);
	  		        address.setText(dealer.getAddress());
  		          }
  		        return view;
  		    }

  		    @Override
  		    public View getInfoContents(Marker clickedMarker) {
  		        // getInfoWindow always returns a view, so the map never falls back to this method.
  		        return null;
  		    }
  		});
    	 
  	   map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
  		    @Override
  		    public void onInfoWindowClick(Marker marker) {  		    	
  		    } 
  		});
    }
    
/**
 * This method calculate a key based on a truncated precision value of the latlng it 
 * receives.
 * 
 * @param latlng -> to calculate the key for the map.
 */
    
protected String getKey(LatLng latlng) {
	// Each coordinate is multiplied by 10000 and cast to int, which truncates toward zero, and the
	// two parts are joined as text. For example, 40.41678 and -3.70379 give 404167 and -37037, so
	// the key is "404167-37037".
	return Integer.toString((int) (latlng.latitude * PRECISION)) + Integer.toString((int) (latlng.longitude * PRECISION));
}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen that returns RESULT_FIND_WORKSHOPS closes this map too.
		if(resultCode == Constants.RESULT_FIND_WORKSHOPS){
			WorkshopMapActivity.this.finish();
		}
	}
}
