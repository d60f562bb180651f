package com.selledor.ecodrive.model;

import android.content.Context;

import com.torlelor.common.ecodriveModel.ZeroStartEnum;
import com.selledor.ecodrive.R;

import java.io.Serializable;

/**
 * <p>
 * The supported length formats supported by EcoIndex Server. 
 * </p>
 */
public enum LengthFormat implements Serializable,ZeroStartEnum {
	Millimetres, 
	Inches;
	
 	/**
 	 * Millimetres reads index 0 and Inches index 1 of the length format array.
 	 */
 	public String getSymbol(Context context){
 		return context.getResources().getStringArray(R.array.ecodrive_length_format)[ordinal()];
	}
}
