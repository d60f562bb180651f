/*
 * Holds the Gson instance that subclasses use to parse responses, and offers a shortcut that
 * resolves string resources through the context.
 */
package com.torlelor.common.network.standard;

import android.content.Context;

import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ExtendedNetworkExecutor extends UCLNetworkExecutor {

	/**
	 * Dates are read with this pattern, which includes fractional seconds and a numeric zone
	 * offset.
	 */
	private Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss.S Z").create();


	public ExtendedNetworkExecutor(Context ctx) {
		super(ctx);
	}

	protected Gson getGson() {
		return this.gson;
	}

	protected void setGson(Gson gson) {
		this.gson = gson;
	}
	
	protected String getString(int id){
		return getContext().getString(id);	}
}
