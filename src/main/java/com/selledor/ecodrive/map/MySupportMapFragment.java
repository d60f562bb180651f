package com.selledor.ecodrive.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * This support map fragment is used as replacement for the one provided by the maps apis.  
 */

public class MySupportMapFragment extends SupportMapFragment {
	public View mOriginalContentView;
	public TouchableWrapper mTouchView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		// The map's own view is kept so getView can still return it, while the touch wrapper
		// around it becomes the fragment's root.
		mOriginalContentView = super.onCreateView(inflater, parent,
				savedInstanceState);
		mTouchView = new TouchableWrapper(getActivity());
		mTouchView.addView(mOriginalContentView);
		return mTouchView;
	}

	/**
	 * Returns the inner map view, not the wrapper; null until onCreateView has run.
	 */
	@Override
	public View getView() {
		return mOriginalContentView;
	}
}
