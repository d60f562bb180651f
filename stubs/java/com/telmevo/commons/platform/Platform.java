/*
 * Stand-in for the voice/head-unit link SDK's Platform (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory). The host platform handle (nothing is asked of it here).
 */
package com.telmevo.commons.platform;

public interface Platform {
}
