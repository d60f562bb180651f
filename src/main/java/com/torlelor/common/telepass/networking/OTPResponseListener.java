/*
 * Callback for authorities and a phone number, passed by the request executors to each
 * TelepassRefreshTokenExecutor.
 */
package com.torlelor.common.telepass.networking;

import com.torlelor.common.telepass.util.jwt.Authorities;

import java.util.ArrayList;

public interface OTPResponseListener {
    void onReceived(ArrayList<Authorities> authorities, String phoneNumber);
}
