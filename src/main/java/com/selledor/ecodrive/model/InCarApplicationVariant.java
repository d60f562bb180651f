package com.selledor.ecodrive.model;

import android.content.Context;

import com.torlelor.common.ecodriveModel.OneStartEnum;
import com.selledor.ecodrive.R;

import java.io.Serializable;

/**
 * <p>
 * The supported in car application variants supported by EcoIndex Server. 
 * </p>
 */
public enum InCarApplicationVariant implements Serializable,OneStartEnum {
	Convergence, 
	Lauberhorn, 
	VP2,
	Brazil;
	
	/**
	 * The lookup uses the zero-based ordinal, so Convergence takes the first array entry.
	 */
	public String getSymbol(Context context){
		return context.getResources().getStringArray(R.array.ecodrive_in_car_application_variant)[ordinal()];
	}
	 
	
}
