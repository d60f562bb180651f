/*
 * Holds three compile-time switches for certificate pinning, each set to true.
 */
package com.torlelor.common.network;

public class CertificatePinningConfiguration {
    public static final boolean ENABLE_PINNING_UCONNECT_AND_NUANCE = true;

    public static final boolean ENABLE_PINNING_TARGA_AND_IAM = true;

    public static final boolean ENABLE_PINNING_ECODRIVE = true;
}
