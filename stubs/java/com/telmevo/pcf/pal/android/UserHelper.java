/*
 * Stand-in for the voice/head-unit link SDK's UserHelper (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory).
 */
package com.telmevo.pcf.pal.android;

public class UserHelper {
}
