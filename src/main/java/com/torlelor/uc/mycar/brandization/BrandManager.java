/*
 * Turns a brand code string into a Brands value kept in a shared static field, and fills in the
 * brand footer views. setBrandFooterUI has to run first. It stores the Activity whose string
 * resources the lookup compares against, resolves the brand from that, and then passes the footer
 * layout, logo and text views to BrandHelper. getModelName does not touch this state and simply
 * delegates to BrandHelper.Models.
 */
package com.torlelor.uc.mycar.brandization;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelor.common.util.BrandHelper;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.enums.Brands;

public class BrandManager {

	/**
	 * Shared by every caller. It reads FIAT until setBrandFooterUI runs, and each later call
	 * overwrites it.
	 */
	public static Brands brand = Brands.FIAT;	
	/**
	 * Kept so getEnumFromBrandCode can read the brand code resources. It is null until
	 * setBrandFooterUI has been called once.
	 */
	private static Activity activity;

	private static void setBrandByCode(String brandCode){

		brand=getEnumFromBrandCode(brandCode);

	}

	/**
	 * Compares the code against each brand string resource in order, and the first exact,
	 * case-sensitive match wins. A null code gives DEMO, and a non-null code that matches none
	 * gives FIAT. A non-null code needs activity set, or the first comparison throws a
	 * NullPointerException.
	 */
	private static Brands getEnumFromBrandCode(String brandCode){

		if(brandCode == null) {
			return Brands.DEMO;
		} else if(brandCode.equals( activity.getString(R.string.brand_code_fiat))) {
			return Brands.FIAT;
		}else if(brandCode.equals(activity.getString(R.string.brand_code_fiat_professional))){
			return Brands.FIAT_PROFESSIONAL;
		} else if(brandCode.equals(activity.getString(R.string.brand_code_abarth))) {
			return Brands.ABARTH;
		} else if(brandCode.equals(activity.getString(R.string.brand_code_lancia))) {
			return Brands.LANCIA;
		} else if(brandCode.equals(activity.getString(R.string.brand_code_alfa))) {
			return Brands.ALFA_ROMEO;
		} else if(brandCode.equals(activity.getString(R.string.brand_code_jeep))) {
			return Brands.JEEP;
		} else if(brandCode.equals(activity.getString(R.string.brand_code_chrysler))) {
			return Brands.CHRYSLER;
		} else if(brandCode.equals(activity.getString(R.string.brand_code_dodge))) {
			return Brands.DODGE;
		} 
		
		return Brands.FIAT;
	}

	/**
	 * The parameter brand hides the static field, so here it is the code string. activity must be
	 * assigned before setBrandByCode, because the lookup reads resources through it.
	 */
	public static void setBrandFooterUI(String brand,View view,Activity act){
		activity=act;
		setBrandByCode(brand);
		BrandHelper.setBrandFooterUI(	(RelativeLayout)view.findViewById(R.id.content_footer),
				(ImageView)view.findViewById(R.id.image_logo),
				(TextView)view.findViewById(R.id.brand_text));
	}



	public static String getModelName(String brand,String modelYear,String modelName){

		return BrandHelper.Models.getModelName(brand,modelYear,modelName);
	}





}
