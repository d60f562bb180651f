package com.torlelor.uc.mycar.backend.facade;

import android.content.Context;

/**
 * Represents the fiat generic service Facade. All child facades must extend
 * it
 */
public class FiatServiceFacade {
	protected Context context;

	public FiatServiceFacade() {

	}

	/**
	 * BackendRequestHandler looks up a constructor with exactly this Context signature.
	 */
	public FiatServiceFacade(Context context) {
		this.context = context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

}
