/*
 * Stand-in for the voice/head-unit link SDK's IStatusListener (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory). 
 */
package com.telmevo.pcf.core;

public interface IStatusListener {
}
