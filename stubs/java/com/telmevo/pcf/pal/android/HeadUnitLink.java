/*
 * Host stand-in: the car's head unit at the other end of the Bluetooth link (a device; there is no
 * rebuild of it). It is the Bluetooth DeviceHandler the PCF stand-in loads. A test or host tells it
 * that the head unit connects or disconnects and makes it send app-property requests, as the car
 * would; the app's code answers through the manager's IAppPropertiesReceiver on the link thread.
 */
package com.telmevo.pcf.pal.android;

import com.telmevo.pcf.core.DeviceHandler;
import com.telmevo.pcf.core.IAppPropertiesSender;
import com.telmevo.pcf.core.global.ConstCode;
import com.telmevo.pcf.core.network.DisconnectException;

import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class HeadUnitLink extends DeviceHandler {

    private static volatile HeadUnitLink current;

    private String peerName;
    private String peerAddress;
    private boolean present;
    private boolean connected;

    private HeadUnitLink() {
        super(ConstCode.DeviceCode.BLUETOOTH);
    }

    static HeadUnitLink create() {
        current = new HeadUnitLink();
        return current;
    }

    /** The head unit of the manager made last, or null before any manager was made. */
    public static HeadUnitLink get() {
        return current;
    }

    /** The head unit comes in range and connects (Bluetooth name and address, as BluetoothReceiver expects it). */
    public void connect(String name, String address) {
        Link link;
        synchronized (this) {
            peerName = name;
            peerAddress = address;
            present = true;
            link = getLink();
        }
        if (link == null) {
            return;
        }
        if (isListening()) {
            boolean accepted = link.onConnected(this, name, address);
            synchronized (this) {
                connected = accepted;
            }
        } else {
            link.onDeviceAvailable(this, name);
        }
    }

    /** The head unit goes away (ignition off, out of range). */
    public void disconnect() {
        boolean was;
        synchronized (this) {
            was = connected;
            connected = false;
            present = false;
        }
        Link link = getLink();
        if (was && link != null) {
            link.onDisconnected(this, "Bluetooth connection lost");
        }
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    @Override
    protected void onListeningStarted() {
        String name;
        String address;
        synchronized (this) {
            if (!present || connected) {
                return;
            }
            name = peerName;
            address = peerAddress;
        }
        boolean accepted = getLink().onConnected(this, name, address);
        synchronized (this) {
            connected = accepted;
        }
    }

    @Override
    protected void onListeningStopped() {
        synchronized (this) {
            connected = false;
        }
    }

    /**
     * The head unit asks the app for properties (keys with empty or given values, e.g. "gps",
     * "lock_superapp"="1"). The request runs on the link thread; the returned call gets the answer.
     */
    public PropertiesCall requestProperties(Hashtable<String, String> properties) {
        final Link link;
        synchronized (this) {
            if (!connected) {
                throw new IllegalStateException("head unit not connected");
            }
            link = getLink();
        }
        final PropertiesCall call = new PropertiesCall();
        final Hashtable<String, String> request = new Hashtable<>(properties);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                link.onPropertiesRequest(HeadUnitLink.this, request, call);
            }
        }, "pcf-link");
        t.setDaemon(true);
        t.start();
        return call;
    }

    /** One property request: the answer (a table or an error code) the app sends back. */
    public final class PropertiesCall implements IAppPropertiesSender {
        private final CountDownLatch done = new CountDownLatch(1);
        private volatile Hashtable<String, String> response;
        private volatile int errorCode;

        @Override
        public void sendResponse(Hashtable<String, String> properties) throws DisconnectException {
            checkConnected();
            if (done.getCount() > 0) {
                response = new Hashtable<>(properties);
                done.countDown();
            }
        }

        @Override
        public void sendError(int code) throws DisconnectException {
            checkConnected();
            if (done.getCount() > 0) {
                errorCode = code;
                done.countDown();
            }
        }

        private void checkConnected() throws DisconnectException {
            if (!isConnected()) {
                throw new DisconnectException("head unit disconnected");
            }
        }

        public boolean isAnswered() {
            return done.getCount() == 0;
        }

        /** Waits up to {@code millis} for the answer; true when it came. */
        public boolean await(long millis) throws InterruptedException {
            return done.await(millis, TimeUnit.MILLISECONDS);
        }

        /** The answered table, or null (not answered yet, or answered with an error). */
        public Hashtable<String, String> getResponse() {
            return response;
        }

        /** The error code sent instead of a table, 0 if none. */
        public int getErrorCode() {
            return errorCode;
        }
    }
}
