package com.selledor.ecodrive.model;

import android.content.Context;

import com.torlelor.common.ecodriveModel.ZeroStartEnum;
import com.selledor.ecodrive.R;

import java.io.Serializable;

/**
 * <p>
 * The results of an upload of a journey. 
 * </p>
 */
public enum UploadJourneyResult implements Serializable,ZeroStartEnum {
	/**
	 * The order here is Successful, Failed, Processing; UploadState lists the last two the other
	 * way round.
	 */
	Successful, 
	Failed, 
	Processing;
	
	public String getSymbol(Context context){
		return context.getResources().getStringArray(R.array.ecodrive_upload_journey_result)[ordinal()];
	}
 
}
