/*
 * Stand-in for the voice/head-unit link SDK's CompositeEventListener (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory). Hands each event to every listener it holds.
 */
package com.telmevo.commons.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CompositeEventListener implements IEventListener {

    private final List<IEventListener> listeners;

    public CompositeEventListener(List<IEventListener> listeners) {
        this.listeners = new CopyOnWriteArrayList<>(listeners);
    }

    @Override
    public void onEvent(IEvent event) {
        for (IEventListener l : listeners) {
            l.onEvent(event);
        }
    }
}
