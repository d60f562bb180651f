/*
 * Callback with no data, reporting only whether a token refresh succeeded or failed.
 */
package com.torlelor.common.refreshtokenmanagement.interfaces;

public interface TokenStatusListener {

    void onTokenRefreshed();

    void onTokenRefreshFailed();
}
