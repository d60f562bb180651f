/*
 * Stand-in for the voice/head-unit link SDK's DeviceHandler (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory): one kind of link to the head unit (Bluetooth,
 * socket...). The manager binds itself as the handler's Link and turns listening on and off; the
 * handler reports the head unit's presence, connection, disconnection and property requests.
 */
package com.telmevo.pcf.core;

import java.util.Hashtable;

public abstract class DeviceHandler {

    /** The manager side of a device handler. */
    public interface Link {
        /** The head unit is around (e.g. bonded and in range) while the link is not listening. */
        void onDeviceAvailable(DeviceHandler handler, String peerName);

        /** The head unit connected; false when the link is not listening. */
        boolean onConnected(DeviceHandler handler, String peerName, String peerAddress);

        void onDisconnected(DeviceHandler handler, String reason);

        /** The head unit asks for app properties; the answer goes back through the sender. */
        void onPropertiesRequest(DeviceHandler handler, Hashtable<String, String> properties, IAppPropertiesSender sender);
    }

    private final int type;
    private volatile Link link;
    private volatile boolean listening;

    protected DeviceHandler(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void bind(Link link) {
        this.link = link;
    }

    protected Link getLink() {
        return link;
    }

    public boolean isListening() {
        return listening;
    }

    /** Called by the manager when its link starts on this device. */
    public void startListening() {
        listening = true;
        onListeningStarted();
    }

    /** Called by the manager when its link stops. */
    public void stopListening() {
        listening = false;
        onListeningStopped();
    }

    protected abstract void onListeningStarted();

    protected abstract void onListeningStopped();
}
