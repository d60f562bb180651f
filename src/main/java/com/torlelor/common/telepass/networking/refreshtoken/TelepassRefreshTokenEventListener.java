/*
 * Callback type for refresh-token requests that fixes the success value to RefreshTokenResponse.
 */
package com.torlelor.common.telepass.networking.refreshtoken;

import com.torlelor.common.network.standard.BaseEventListener;
import com.torlelor.common.telepass.util.RefreshTokenResponse;

@SuppressWarnings("unused")
public interface TelepassRefreshTokenEventListener extends BaseEventListener<RefreshTokenResponse> {

}
