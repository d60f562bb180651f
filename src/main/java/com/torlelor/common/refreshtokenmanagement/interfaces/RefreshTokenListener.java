/*
 * Callback for a refresh token request: success carries the new ID token JWT, refresh token,
 * provider name and user ID, failure a ResponseStatus and message.
 */
package com.torlelor.common.refreshtokenmanagement.interfaces;

import com.torlelor.common.refreshtokenmanagement.enums.ResponseStatus;

/**
 * Interface callback for refresh token request.
 */

public interface RefreshTokenListener {

    void onRefreshTokenSuccessful(String newIdTokenJwt, String refreshToken, String providerName, String userId);

    void onRefreshTokenFailed(ResponseStatus responseStatus, String message);


}
