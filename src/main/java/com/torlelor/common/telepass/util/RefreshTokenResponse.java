package com.torlelor.common.telepass.util;

import com.google.gson.annotations.SerializedName;

/**
 * Token reply of the Telepass authorisation server (login and refresh): access token, refresh
 * token and the access token's lifetime in seconds.
 */
public class RefreshTokenResponse {
    @SerializedName(value = "access_token", alternate = "accessToken")
    private String accessToken;

    @SerializedName(value = "refresh_token", alternate = "refreshToken")
    private String refreshToken;

    @SerializedName(value = "expires_in", alternate = "expiresIn")
    private long expiresIn;

    @SerializedName(value = "token_type", alternate = "tokenType")
    private String tokenType;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getTokenType() {
        return tokenType;
    }
}
