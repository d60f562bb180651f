/*
 * Base for this module's request executors. It adds the application properties, a Gson with a
 * fixed date pattern, and helpers for joining URL pieces and reading string resources.
 */
package com.torlelor.uc.mycar.network.executors;

import android.content.Context;

import com.torlelor.common.network.executors.UCLNetworkExecutor;
import com.torlelor.uc.mycar.ApplicationProperties;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class MyCarNetworkExecutor extends UCLNetworkExecutor {
    /**
     * Resolved at runtime, so each subclass logs under its own simple name.
     */
    protected final String LOG_TAG = getClass().getSimpleName();

    private ApplicationProperties properties;
    private Gson gson;

    public MyCarNetworkExecutor(Context context) {
        super(context);
        properties = ApplicationProperties.getInstance(context);
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss.S Z").create();
    }

    protected String buildURLString(String... args) {
        StringBuilder builder = new StringBuilder();
        for(String s : args) builder.append(s);
        return builder.toString();
    }

    protected ApplicationProperties getProperties() { return properties; }
    protected Gson getGson() { return gson; }
    protected String getString(int idRes) { return getContext().getString(idRes); }

}
