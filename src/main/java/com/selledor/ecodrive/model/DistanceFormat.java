package com.selledor.ecodrive.model;

import android.content.Context;

import com.torlelor.common.ecodriveModel.ZeroStartEnum;
import com.selledor.ecodrive.R;

import java.io.Serializable;

/**
 * <p>
 * The supported distance formats supported by EcoIndex Server. 
 * </p>
 */
public enum DistanceFormat implements Serializable,ZeroStartEnum {
	Kilometers,
	Miles;
	
	/**
	 * The label is picked by ordinal, so the string array must list entries in this enum's order.
	 */
	public String getSymbol(Context context){
		return context.getResources().getStringArray(R.array.ecodrive_distance_formats)[ordinal()];
	}
}
