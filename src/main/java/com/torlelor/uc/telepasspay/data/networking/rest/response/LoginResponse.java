package com.torlelor.uc.telepasspay.data.networking.rest.response;

import com.torlelor.common.telepass.util.RefreshTokenResponse;

/**
 * The login reply has the same shape as the refresh reply.
 */
public class LoginResponse extends RefreshTokenResponse {
}
