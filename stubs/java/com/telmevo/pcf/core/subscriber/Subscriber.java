/*
 * Stand-in for the voice/head-unit link SDK's Subscriber (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory). 
 */
package com.telmevo.pcf.core.subscriber;

public class Subscriber {
}
