package com.selledor.ecodrive.model;

import android.content.Context;

import com.torlelor.common.ecodriveModel.ZeroStartEnum;
import com.selledor.ecodrive.R;

import java.io.Serializable;

/**
 * <p>
 * The supported fuel efficiency formats supported by EcoIndex Server. 
 * </p> 
 */
public enum FuelEfficiencyFormat implements Serializable,ZeroStartEnum {
	/**
	 * Declaration order is the contract: getSymbol indexes the label array by ordinal, and
	 * SymbolMap indexes values() by the stored number.
	 */
	LitresPerHundredKm, 
	KilometresPerLitre, 
	GallonsPerHundredMileUS, 
	MilesPerGallonUK;
	
	public String getSymbol(Context context){
		return context.getResources().getStringArray(R.array.ecodrive_fuel_efficiency_format)[ordinal()];
	}
	
	
}
