/*
 * Callback that receives the phone number when an emergency call is triggered.
 */
package com.torlelor.gflibrary.safetyandsecurity.interfaces;

public interface EmergencyCallListener {
    void onEmergencyCallTriggered(String phoneNumber);
}
