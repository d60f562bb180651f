/*
 * Continuation given to sendRequest: send with refreshed headers, send as is, or fail.
 */
package com.torlelor.common.telepass.networking;

import com.torlelor.common.network.standard.BaseEventData;

interface RefreshTokenIfNeeded {

    void refreshed();
    void notRefreshed();
    void failed(BaseEventData failedData);
}
