package com.torlelor.uc.httpLib;

import android.content.Context;

/**
 * Request for HTTP or HTTPS with listener and context.
 *
 */
public class Request extends RequestBase {

    /**
     * Adds nothing to RequestBase; trustAllCerts uses this class as its type bound.
     */
    public Request(RequestListener listener, Context context) {
        super(listener, context);
    }

    public Request() {
        super();
    }
}
