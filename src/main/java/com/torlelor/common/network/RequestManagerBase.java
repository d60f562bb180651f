/*
 * Base for singleton request managers that share one lazily built Volley RequestQueue and put the
 * same settings on every request. The constructor builds the queue at once, so ContextApplication
 * must already have a context. On API 16 to 19 it first tries to update the security provider
 * through Google Play services, then uses a HurlStack on TLSSocketFactory. On other versions
 * Volley picks its default stack.
 */
package com.torlelor.common.network;

import android.content.Context;
import android.os.Build;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.util.ContextApplication;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLSocketFactory;

/**
 * Base class holding the shared Volley request queue.
 */
public abstract class RequestManagerBase {

    /**
     * One static slot for the whole hierarchy, filled by a subclass's getInstance.
     */
    protected static RequestManagerBase requestManager;
    /**
     * 30000 ms, the timeout of the first attempt.
     */
    private static final int REQUEST_TIMEOUT_MS = 30000;
    protected RequestQueue requestQueue;

    protected RequestManagerBase() {
        requestQueue = getRequestQueue();
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = createRequestQueue();
        }
        return requestQueue;
    }

    protected RequestQueue createRequestQueue() {
        RequestQueue queue;
        Context context = ContextApplication.getContext().getApplicationContext();

        try {
            // The factory is built and thrown away here; build failures are only logged, and queue
            // creation goes on.
            getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            MessageUtility.printStackTrace(e);
        } catch (KeyManagementException e) {
            MessageUtility.printStackTrace(e);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                // Failures here are only logged, and the queue is still built.
                ProviderInstaller.installIfNeeded(context);
            } catch (GooglePlayServicesRepairableException e) {
                MessageUtility.inlineDebug("RequestManager", "PlayServices not installed");
            } catch (GooglePlayServicesNotAvailableException e) {
                MessageUtility.inlineDebug("RequestManager", "Google Play Services not available.");
            }

            HurlStack mStack;
            try {
                mStack = new HurlStack(null, getSocketFactory());
            } catch (KeyManagementException e) {
                MessageUtility.printStackTrace(e);
                MessageUtility.inlineDebug("RequestManager", "Could not create new stack for TLS v1.2");
                // Falls back to a default HurlStack when the TLS factory cannot be built.
                mStack = new HurlStack();
            } catch (NoSuchAlgorithmException e) {
                MessageUtility.printStackTrace(e);
                MessageUtility.inlineDebug("RequestManager", "Could not create new stack for TLS v1.2");
                mStack = new HurlStack();
            }
            queue = getRequestQueue(mStack);
        } else {
            // A null stack lets Volley choose its own.
            queue = getRequestQueue(null);
        }

        return queue;
    }

    protected RequestQueue getRequestQueue(HttpStack mStack) {
        return Volley.newRequestQueue(ContextApplication.getContext().getApplicationContext(), mStack);
    }

    protected SSLSocketFactory getSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        return new TLSSocketFactory();
    }

    //This method will add string and json request to request queue.
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // Overwrites any caching flag, tag or retry policy set on the request beforehand.
        req.setShouldCache(false);
        req.setTag(tag);
        // One retry, and Volley adds timeout times multiplier to the timeout on each retry, so the
        // second attempt gets 30000 + 30000 = 60000 ms.
        req.setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIMEOUT_MS, 1, 1.0f));
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        if (requestQueue != null) {
            // Volley cancels only queued requests whose tag matches the given one.
            requestQueue.cancelAll(tag);
        }
    }
}
