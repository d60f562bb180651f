package com.selledor.ecodrive.model;

import android.content.Context;

import com.torlelor.common.ecodriveModel.ZeroStartEnum;
import com.selledor.ecodrive.R;

import java.io.Serializable;

/**
 * <p>
 * The supported mass formats supported by EcoIndex Server. 
 * </p>
 */
public enum MassFormat implements Serializable,ZeroStartEnum {
	Kilograms, 
	Pounds;
 
	/**
	 * Kilograms reads index 0 and Pounds index 1 of the same array Market reads.
	 */
	public String getSymbol(Context context){
		return context.getResources().getStringArray(R.array.ecodrive_mass_format)[ordinal()];
	}
}
