/*
 * Names three upload states and maps each to display text by ordinal: Successful reads index 0,
 * Processing 1 and Failed 2 of ecodrive_upload_state.
 */
package com.selledor.ecodrive.model;

import android.content.Context;

import com.torlelor.common.ecodriveModel.ZeroStartEnum;
import com.selledor.ecodrive.R;

/**
 * <p>
 * The state of an upload. 
 * </p>
 */
public enum UploadState implements ZeroStartEnum {
	Successful, 
	Processing, 
	Failed;
	
	public String getSymbol(Context context) {
		return context.getResources().getStringArray(R.array.ecodrive_upload_state)[ordinal()];
	}
}
