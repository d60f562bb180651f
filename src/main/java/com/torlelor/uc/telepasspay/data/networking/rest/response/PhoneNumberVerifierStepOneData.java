/*
 * Immutable wrapper for one OPStatus value, set in the constructor. It may be null, since
 * OPStatus.getValueOf returns null for any string other than "OK".
 */
package com.torlelor.uc.telepasspay.data.networking.rest.response;

public class PhoneNumberVerifierStepOneData {

    private OPStatus opStatus;

    public PhoneNumberVerifierStepOneData(final OPStatus op_status) {
        this.opStatus = op_status;
    }

    public OPStatus getOpStatus() {
        return opStatus;
    }

    @Override
    public String toString() {
        return "PhoneNumberVerifierStepOneData{" +
                "opStatus=" + opStatus +
                '}';
    }
}
