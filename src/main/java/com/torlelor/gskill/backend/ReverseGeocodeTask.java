/*
 * Background task over Track inputs, with Float progress and an Object result.
 */
package com.torlelor.gskill.backend;

import android.os.AsyncTask;

import com.torlelor.common.gskModel.Track;

public class ReverseGeocodeTask extends AsyncTask<Track, Float, Object>
{
	
	@Override
	protected Object doInBackground(Track... params)
	{
		return null;
	}
	
}
