package com.selledor.ecodrive.model;

import android.content.Context;

import com.torlelor.common.ecodriveModel.ZeroStartEnum;
import com.selledor.ecodrive.R;

/**
 * <p>
 * The priority level which the upload of the Dongle journey should be processed. 
 * </p>
 */
public enum UploadPriority implements ZeroStartEnum{ 
	/**
	 * Labels are picked by ordinal, so Low reads index 0 and High index 2.
	 */
	Low, 
	Medium, 
	High;
	public String getSymbol(Context context) {
		return context.getResources().getStringArray(R.array.ecodrive_upload_priority)[ordinal()];
	}
	
}
