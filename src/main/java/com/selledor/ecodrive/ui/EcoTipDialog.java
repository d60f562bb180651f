/*
 * Shows one eco-driving tip chosen by index. onCreate loads the layout, the three parallel text
 * arrays and a brand-specific image array, and setTextFromIndex then fills the title, why and what
 * texts and the image from that same index. The image array is recycled and set to null in
 * onDetachedFromWindow, and the next setTextFromIndex loads it again. In super-app mode the header
 * is recoloured, the brand comes from the session object, and the logo may be set by BrandManager
 * instead.
 */
package com.selledor.ecodrive.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selledor.ecodrive.R;
import com.torlelor.uc.mycar.SessionBean;
import com.selledor.ecodrive.brandization.BrandManager;
import com.selledor.ecodrive.constants.Constants;
import com.selledor.ecodrive.integration.EcoDriveObjBean;
import com.selledor.ecodrive.util.Utils;
import com.selledor.ecodrive.utils.MessageUtility;

import java.util.HashMap;

/**
 * An Eco Tip dialog.
 */
public class EcoTipDialog extends Dialog {
	
    /* MODEL */
	private String modelId;
    
    private String[] titles;
    private String[] messagesWhy;
    private String[] messagesWhat;
    private TypedArray drawables;

    private TextView tipTitle;
    private TextView messageWhy;
    private TextView messageWhat;
    private ImageView image;

	/**
	 * Read once from the session singleton when the dialog is built; setTextFromIndex later looks
	 * up the ECO_DRIVE_OBJ entry in it.
	 */
	protected HashMap<String, Object> session = SessionBean.getInstance().getSession();
    protected EcoDriveObjBean ecoDriveObj;
	private Typeface mTypeface;
	
    /* CONSTRUCTORS */
    public EcoTipDialog(Context context) {
        super(context);

        mTypeface = Utils.getTypeface(context, "Franks.ttf");
    }

    public EcoTipDialog(Context context, String mod) {
        super(context);
        mTypeface = Utils.getTypeface(context, "Franks.ttf");
        // modelId is kept only outside super-app mode; in super-app mode it stays null, and
        // getBrandCode never reads it there.
        if(!Constants.LAUNCH_SUPER_APP)
        	modelId = mod;
    }

    /* OVERRIDES */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	Resources r = getContext().getResources();

        // Request no title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.ecodrive_dialog_ecotip);
		
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        
        // In super-app mode the header gets the app colours and a normal default face; otherwise
        // it keeps its colours and uses the Franks font loaded in the constructor.
        if (Constants.LAUNCH_SUPER_APP) {
            LinearLayout llDialog = (LinearLayout) findViewById(R.id.dialog_tip);
        	llDialog.setBackgroundColor(r.getColor(R.color.ecodrive_graphic_blue));
        	
        	TextView title = ((TextView) findViewById(R.id.ecotip));
        	title.setBackgroundColor(r.getColor(R.color.ecodrive_header));
        	title.setTextColor(r.getColor(R.color.ecodrive_white));
        	title.setTypeface(null, Typeface.NORMAL);
        	
        } else {
			// LOAD THE FRANKS FONT
			((TextView) findViewById(R.id.ecotip)).setTypeface(mTypeface);
		}
        
        // RETRIEVE THE VIEWS
        tipTitle = (TextView) findViewById(R.id.tip_title);
        messageWhy = (TextView) findViewById(R.id.tip_message_why);
        messageWhat = (TextView) findViewById(R.id.tip_message_what);
        image = (ImageView) findViewById(R.id.item_logo);
        
        // FILL THE ARRAYS FOR TEXTS AND IMAGES
        titles = r.getStringArray(R.array.ecodrive_tip_titles);
        // The three text arrays are read at the same index, so each tip index needs a matching
        // entry in all of them and in the drawable array.
        messagesWhy = r.getStringArray(R.array.ecodrive_tip_messages_why);
        messagesWhat = r.getStringArray(R.array.ecodrive_tip_messages_what);
        
        getBrandCode();

    }
    
    /**
     * Picks the tip image array by brand. In super-app mode brandCode stays empty, so the generic
     * array is used. Otherwise modelId is looked up in Constants.checkBrandCode, and a missing
     * entry falls back to FIAT. A code that matches none of the five names also gets the generic
     * array.
     */
    private void getBrandCode() {
    	String brandCode = "";
    	Resources r = getContext().getResources();
    	
    	if(!Constants.LAUNCH_SUPER_APP){
        	if (Constants.checkBrandCode.get(modelId) != null)
        		brandCode = String.valueOf(Constants.checkBrandCode.get(modelId));
        	else
        		brandCode = "FIAT";
    	}
		
        if(brandCode.equals("FIAT")){
      	  drawables = r.obtainTypedArray(R.array.ecodrive_tip_drawable_fiat);
        }else if(brandCode.equals("JEEP")){
	      	  drawables = r.obtainTypedArray(R.array.ecodrive_tip_drawable_jeep);
        }else if (brandCode.equals("LANCIA")){
	      	  drawables = r.obtainTypedArray(R.array.ecodrive_tip_drawable_lancia);
        }else if (brandCode.equals("ALFA_ROMEO")){
	      	  drawables = r.obtainTypedArray(R.array.ecodrive_tip_drawable_alfa_romeo);
        }else if (brandCode.equals("ABARTH")){
	      	  drawables = r.obtainTypedArray(R.array.ecodrive_tip_drawable_abarth);
        }else
      	  drawables = r.obtainTypedArray(R.array.ecodrive_tip_drawable);	
    }

    /**
     * Set all the text within this dialog
     */
    public void setTextFromIndex(int index) {
		// Must run after onCreate, which creates the views and arrays.
		tipTitle.setText(titles[index]);
		messageWhy.setText(messagesWhy[index]);
		messageWhat.setText(messagesWhat[index]);
		// A reused dialog recycled its drawables when it left the window: load them again.
		if (drawables == null)
			getBrandCode();
        
        // A live vehicle gets its brand logo from BrandManager for this index. Demo mode uses
        // drawables, which in super-app mode is always the generic array.
        if(Constants.LAUNCH_SUPER_APP){
            ecoDriveObj = (EcoDriveObjBean) session.get("ECO_DRIVE_OBJ");
            MessageUtility.inlineDebug(EcoTipDialog.class.getPackage().getName(), "EcoTipDialog: " + drawables.getString(index) + " - " + "ecoDriveObj.getBrandCode(): " + ecoDriveObj.getBrandCode());
        	if(!ecoDriveObj.isDemoMode()){
        		BrandManager.setBrandLogoForChangeVehicleItem(ecoDriveObj.getBrandCode(), image, index);
        	}else{
        		image.setImageDrawable(drawables.getDrawable(index));
        	}
        }else {
			image.setImageDrawable(drawables.getDrawable(index));
        }
		
    }
    
    /**
     * Scrolls the tip text back to the top each time the dialog starts, so a reused dialog does
     * not open at its old scroll position.
     */
    @Override
    public void onStart() {
        // -- SCROLLVIEW
        ((ScrollView) findViewById(R.id.scrollView)).scrollTo(0, 0);
        super.onStart();
    }
    
    @Override
    public void onDetachedFromWindow() {
        // Setting the field to null is how setTextFromIndex knows it must call getBrandCode again.
        if (drawables != null) {
            drawables.recycle();
            drawables = null;
        }
        super.onDetachedFromWindow();
    }
    
    @Override
    public void onBackPressed() {
        dismiss();
        cancel();
        super.onBackPressed();
    }

}
