/*
 * Lists the permission names a token can grant and maps their text back to constants, giving null
 * for any text that names none.
 */
package com.torlelor.common.telepass.util.jwt;

public enum Authorities {
    PIN_WRITER,
    PHONE_NUMBER_VERIFIER,
    EMAIL_VERIFIER,
    DEVICE_SUBSCRIBER,
    FP_PAYMENT,
    PASSWORD_WRITER;

    /**
     * String.valueOf turns a null argument into the text "null", which matches no case, so null
     * input also returns null instead of throwing.
     */
    public static Authorities parseValue(Object authority) {
        switch (String.valueOf(authority)) {
            case "PIN_WRITER":
                return PIN_WRITER;
            case "PHONE_NUMBER_VERIFIER":
                return PHONE_NUMBER_VERIFIER;
            case "DEVICE_SUBSCRIBER":
                return DEVICE_SUBSCRIBER;
            case "EMAIL_VERIFIER":
                return EMAIL_VERIFIER;
            case "FP_PAYMENT":
                return FP_PAYMENT;
            case "PASSWORD_WRITER":
                return PASSWORD_WRITER;
        }
        return null;
    }
}
