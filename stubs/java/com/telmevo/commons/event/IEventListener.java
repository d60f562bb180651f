/*
 * Stand-in for the voice/head-unit link SDK's IEventListener (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory). 
 */
package com.telmevo.commons.event;

public interface IEventListener {

    void onEvent(IEvent event);
}
