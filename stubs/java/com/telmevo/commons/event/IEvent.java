/*
 * Stand-in for the voice/head-unit link SDK's IEvent (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory). An event of the link manager: type (100 link, 200 user, 300 device), code and reason.
 */
package com.telmevo.commons.event;

public interface IEvent {

    /** Why the event happened. */
    interface Reason {
        int getCode();

        String getMessage();
    }

    int getType();

    int getCode();

    Reason getReason();
}
