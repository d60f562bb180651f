/*
 * Callback that CallRequestWithLocation fires once its location attempt ends, whether or not a
 * location was found.
 */
package com.torlelor.common.telepass.util;

public interface CallRequestWithLocationListener {
    void onCall();
}
