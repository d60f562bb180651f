/*
 * Stand-in for the voice/head-unit link SDK's AndroidHttpServlet (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory). The default servlet registered on a new manager.
 */
package com.telmevo.pcf.pal.android;

import com.telmevo.commons.platform.Platform;
import com.telmevo.pcf.core.IStatusListener;
import com.telmevo.pcf.core.network.http.servlet.IPcfHttpServlet;

import java.util.Hashtable;

public class AndroidHttpServlet implements IPcfHttpServlet {

    private final Hashtable<String, String> info = new Hashtable<>();
    private Hashtable properties = new Hashtable();

    public AndroidHttpServlet(Platform platform) {
        info.put(KEY_NAME, "android");
        info.put(KEY_VERSION, "1");
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public Hashtable<String, String> getInfo() {
        return info;
    }

    @Override
    public void registerStatusListener(IStatusListener listener) {
    }

    @Override
    public void registerProperties(Hashtable properties) {
        this.properties = properties;
    }
}
