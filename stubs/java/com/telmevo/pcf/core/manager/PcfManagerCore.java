/*
 * Stand-in for the voice/head-unit link SDK's PcfManagerCore (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory). Keeps the user's sign-in state and the link state,
 * signs in against the sign-in server named by the configuration (SIGNIN_URL: the stand-in server
 * of this machine, POST signin / signout with userLoginId, userPassword, partnerId), runs the link
 * over the loaded device handlers and delivers the events the app listens for on the main thread:
 * user 200 (1 signed in, 2 failed, 3 processing, 4 signed out), link 100 (1 listening, 2 stopped,
 * 3 connected, 4 disconnected, 5 start failed), device 300 (1 Bluetooth head unit available).
 * Property requests of the head unit go to the registered receiver on the link thread.
 */
package com.telmevo.pcf.core.manager;

import android.os.Handler;
import android.os.Looper;

import com.telmevo.commons.event.IEvent;
import com.telmevo.commons.event.IEventListener;
import com.telmevo.commons.platform.Platform;
import com.telmevo.commons.user.IUserInfo;
import com.telmevo.commons.user.UserUnavailableException;
import com.telmevo.pcf.core.DeviceHandler;
import com.telmevo.pcf.core.IAppPropertiesReceiver;
import com.telmevo.pcf.core.IAppPropertiesSender;
import com.telmevo.pcf.core.config.PcfConfig;
import com.telmevo.pcf.core.global.ConstCode;
import com.telmevo.pcf.core.network.IPcfServlet;
import com.telmevo.pcf.core.subscriber.Subscriber;
import com.telmevo.pcf.pal.android.ConnectionConfig;
import com.telmevo.pcf.pal.android.DeviceHelper;
import com.telmevo.pcf.pal.android.UserHelper;
import com.telmevo.pcf.pal.android.audio.Speaker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PcfManagerCore implements DeviceHandler.Link {

    static final String USERNAME_KEY = "userLoginId";
    static final String PASSWORD_KEY = "userPassword";
    /** Reason code and text of a sign-out the server forces when it refuses the credentials. */
    static final int REASON_AUTH_FAILED = ConstCode.UserCode.SIGNIN_FAILED;
    static final String FAILED_AUTHENTICATION = "Failed Authentication";

    private final PcfConfig config;
    private final Hashtable<Integer, DeviceHandler> devices;
    private final IEventListener sdkListener;
    private final Map<String, IEventListener> listeners = new LinkedHashMap<>();
    private final Map<String, IPcfServlet> servlets = new LinkedHashMap<>();
    private final Map<String, Subscriber> subscribers = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private volatile IAppPropertiesReceiver receiver;
    private volatile boolean initialized;
    private int userStatus = ConstCode.UserCode.SIGNOUT;
    private int linkStatus = ConstCode.PcfLinkCode.STOPPED;
    private int deviceType = ConstCode.DeviceCode.NO_DEVICE;
    private int signinAttempt;
    private String peerName;
    private String peerAddress;
    private int nextSubscriber;

    public PcfManagerCore(Platform platform, PcfConfig config, Hashtable<Integer, DeviceHandler> devices, ConnectionConfig connection,
                          UserHelper userHelper, IEventListener listener, DeviceHelper deviceHelper, Speaker speaker) {
        this.config = config;
        this.devices = devices;
        this.sdkListener = listener;
        for (DeviceHandler d : devices.values()) {
            d.bind(this);
        }
    }

    public synchronized void init() {
        initialized = true;
    }

    // ---- user ----

    public synchronized int signin(final IUserInfo info) {
        if (!initialized) {
            return ConstCode.ReturnCode.STATE_INVALID;
        }
        if (info == null) {
            return ConstCode.ReturnCode.BAD_USERINFO;
        }
        if (userStatus == ConstCode.UserCode.SIGNIN_PROCESSING) {
            return ConstCode.ReturnCode.BUSY;
        }
        if (userStatus == ConstCode.UserCode.SIGNIN_SUCCESS) {
            return ConstCode.ReturnCode.STATE_UNCHANGED;
        }
        userStatus = ConstCode.UserCode.SIGNIN_PROCESSING;
        final int attempt = ++signinAttempt;
        fire(ConstCode.EventType.USER, ConstCode.UserCode.SIGNIN_PROCESSING, ConstCode.ReasonCode.SUCCESS, "Signing in");
        worker.execute(new Runnable() {
            @Override
            public void run() {
                signinOnServer(info, attempt);
            }
        });
        return ConstCode.ReturnCode.SUCCESS;
    }

    private void signinOnServer(IUserInfo info, int attempt) {
        Hashtable<String, String> credentials;
        try {
            credentials = info.getUserCredential("PCF", new Hashtable());
        } catch (UserUnavailableException e) {
            signinDone(attempt, ConstCode.UserCode.SIGNIN_FAILED, ConstCode.ReasonCode.BAD_USERINFO, "No user: " + e.getMessage());
            return;
        }
        String user = credentials == null ? null : credentials.get(USERNAME_KEY);
        String password = credentials == null ? null : credentials.get(PASSWORD_KEY);
        if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
            signinDone(attempt, ConstCode.UserCode.SIGNIN_FAILED, ConstCode.ReasonCode.BAD_USERINFO, "Missing user credentials");
            return;
        }
        int code;
        try {
            code = post("signin", USERNAME_KEY, user, PASSWORD_KEY, password, "partnerId", config.get(ConstCode.KEY_PARTNER_ID));
        } catch (IOException e) {
            signinDone(attempt, ConstCode.UserCode.SIGNIN_FAILED, ConstCode.ReasonCode.NETWORK_ERROR, "Network error: " + e.getMessage());
            return;
        }
        if (code == 200) {
            signinDone(attempt, ConstCode.UserCode.SIGNIN_SUCCESS, ConstCode.ReasonCode.SUCCESS, "Signed in");
        } else if (code == 401 || code == 403) {
            signinDone(attempt, ConstCode.UserCode.SIGNOUT, REASON_AUTH_FAILED, FAILED_AUTHENTICATION + " (" + code + ")");
        } else {
            signinDone(attempt, ConstCode.UserCode.SIGNIN_FAILED, ConstCode.ReasonCode.UNKNOWN, "Sign-in server answered " + code);
        }
    }

    private synchronized void signinDone(int attempt, int status, int reason, String message) {
        // A sign-out or a newer sign-in in the meantime makes this answer stale.
        if (attempt != signinAttempt || userStatus != ConstCode.UserCode.SIGNIN_PROCESSING) {
            return;
        }
        userStatus = status;
        fire(ConstCode.EventType.USER, status, reason, message);
    }

    public void signout() {
        synchronized (this) {
            if (userStatus == ConstCode.UserCode.SIGNOUT) {
                return;
            }
            signinAttempt++;
            stopLinkLocked(ConstCode.ReasonCode.USER_OPERATION, "Link stopped by sign-out");
            userStatus = ConstCode.UserCode.SIGNOUT;
            fire(ConstCode.EventType.USER, ConstCode.UserCode.SIGNOUT, ConstCode.ReasonCode.USER_OPERATION, "Signed out");
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    post("signout", "partnerId", config.get(ConstCode.KEY_PARTNER_ID));
                } catch (IOException e) {
                    // the server forgets idle sessions by itself
                }
            }
        });
    }

    public synchronized int getUserStatus() {
        return userStatus;
    }

    // ---- link ----

    public synchronized int startLink(int type, Hashtable<String, String> parameters) {
        if (!initialized) {
            return ConstCode.ReturnCode.STATE_INVALID;
        }
        DeviceHandler device = devices.get(type);
        if (device == null) {
            linkStatus = ConstCode.PcfLinkCode.START_FAILED;
            fire(ConstCode.EventType.PCF_LINK, linkStatus, ConstCode.ReasonCode.HANDLER_NOT_FOUND, "No handler for device type " + type);
            return ConstCode.ReturnCode.RESOURCE_UNAVAILABLE;
        }
        if (userStatus != ConstCode.UserCode.SIGNIN_SUCCESS) {
            linkStatus = ConstCode.PcfLinkCode.START_FAILED;
            fire(ConstCode.EventType.PCF_LINK, linkStatus, ConstCode.ReasonCode.INVALID_REQUEST, "User not signed in");
            return ConstCode.ReturnCode.STATE_INVALID;
        }
        if (linkStatus == ConstCode.PcfLinkCode.LISTENING || linkStatus == ConstCode.PcfLinkCode.CONNECTED) {
            return ConstCode.ReturnCode.STATE_UNCHANGED;
        }
        deviceType = type;
        linkStatus = ConstCode.PcfLinkCode.LISTENING;
        fire(ConstCode.EventType.PCF_LINK, linkStatus, ConstCode.ReasonCode.SUCCESS, "Listening");
        device.startListening();
        return ConstCode.ReturnCode.SUCCESS;
    }

    public synchronized void stopLink() {
        stopLinkLocked(ConstCode.ReasonCode.USER_OPERATION, "Link stopped");
    }

    private void stopLinkLocked(int reason, String message) {
        if (linkStatus != ConstCode.PcfLinkCode.LISTENING && linkStatus != ConstCode.PcfLinkCode.CONNECTED) {
            return;
        }
        DeviceHandler device = devices.get(deviceType);
        linkStatus = ConstCode.PcfLinkCode.STOPPED;
        peerName = null;
        peerAddress = null;
        if (device != null) {
            device.stopListening();
        }
        fire(ConstCode.EventType.PCF_LINK, linkStatus, reason, message);
    }

    public synchronized int getPcfLinkStatus() {
        return linkStatus;
    }

    public synchronized int getCurrentDeviceType() {
        return deviceType;
    }

    public synchronized String getConnectedPeerName() {
        return peerName;
    }

    public synchronized String getConnectedPeerAddress() {
        return peerAddress;
    }

    @Override
    public synchronized void onDeviceAvailable(DeviceHandler device, String name) {
        fire(ConstCode.EventType.DEVICE, device.getType(), ConstCode.ReasonCode.AVAILABLE, name == null ? "" : name);
    }

    @Override
    public synchronized boolean onConnected(DeviceHandler device, String name, String address) {
        if (linkStatus != ConstCode.PcfLinkCode.LISTENING || device.getType() != deviceType) {
            return false;
        }
        peerName = name;
        peerAddress = address;
        linkStatus = ConstCode.PcfLinkCode.CONNECTED;
        fire(ConstCode.EventType.PCF_LINK, linkStatus, ConstCode.ReasonCode.SUCCESS, "Connected to " + name);
        return true;
    }

    @Override
    public synchronized void onDisconnected(DeviceHandler device, String reason) {
        if (linkStatus != ConstCode.PcfLinkCode.CONNECTED) {
            return;
        }
        peerName = null;
        peerAddress = null;
        linkStatus = ConstCode.PcfLinkCode.DISCONNECTED;
        fire(ConstCode.EventType.PCF_LINK, linkStatus, ConstCode.ReasonCode.UNAVAILABLE, reason);
        // the link keeps listening for the head unit to come back
        linkStatus = ConstCode.PcfLinkCode.LISTENING;
        fire(ConstCode.EventType.PCF_LINK, linkStatus, ConstCode.ReasonCode.SUCCESS, "Listening");
    }

    @Override
    public void onPropertiesRequest(DeviceHandler device, Hashtable<String, String> properties, IAppPropertiesSender sender) {
        IAppPropertiesReceiver r = receiver;
        if (r == null) {
            try {
                sender.sendError(ConstCode.ReasonCode.HANDLER_NOT_FOUND);
            } catch (Exception e) {
                // the head unit went away
            }
            return;
        }
        r.onPropertiesReceived(sender, properties);
    }

    public void registerAppPropertiesReceiver(IAppPropertiesReceiver r) {
        receiver = r;
    }

    public void unregisterAppPropertiesReceiver() {
        receiver = null;
    }

    // ---- listeners, servlets, subscribers ----

    public synchronized boolean registerEventListener(String key, IEventListener listener) {
        if (key == null || listener == null || listeners.containsKey(key)) {
            return false;
        }
        listeners.put(key, listener);
        return true;
    }

    public synchronized void unregisterEventListener(String key) {
        listeners.remove(key);
    }

    public synchronized boolean registerServlet(IPcfServlet servlet) {
        String name = servlet.getInfo().get(IPcfServlet.KEY_NAME);
        if (name == null || servlets.containsKey(name)) {
            return false;
        }
        servlets.put(name, servlet);
        servlet.onStart();
        return true;
    }

    public synchronized boolean unregisterServlet(String name) {
        IPcfServlet s = servlets.remove(name);
        if (s != null) {
            s.onStop();
        }
        return s != null;
    }

    public synchronized String registerSubscriber(Subscriber subscriber) {
        String id = "subscriber-" + (++nextSubscriber);
        subscribers.put(id, subscriber);
        return id;
    }

    public synchronized boolean unregisterSubscriber(String id) {
        return subscribers.remove(id) != null;
    }

    public synchronized boolean unregisterSubscriber(Subscriber subscriber) {
        return subscribers.values().remove(subscriber);
    }

    public Hashtable<String, String> getVersion() {
        Hashtable<String, String> v = new Hashtable<>();
        v.put("NAME", IPcfManager.PCF_NAME);
        v.put("VERSION", IPcfManager.PCF_VERSION);
        return v;
    }

    /** Stops the link and drops listeners and receiver; the manager must be init'ed again. */
    public synchronized void cleanup() {
        stopLinkLocked(ConstCode.ReasonCode.USER_OPERATION, "Link stopped by cleanup");
        listeners.clear();
        receiver = null;
        initialized = false;
    }

    public void destroy() {
        cleanup();
        for (String name : servlets.keySet().toArray(new String[0])) {
            unregisterServlet(name);
        }
        worker.shutdown();
    }

    // ---- helpers ----

    private void fire(int type, int code, final int reasonCode, final String message) {
        final IEvent event = new Event(type, code, reasonCode, message);
        final IEventListener[] targets;
        synchronized (this) {
            targets = listeners.values().toArray(new IEventListener[0]);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (sdkListener != null) {
                    sdkListener.onEvent(event);
                }
                for (IEventListener l : targets) {
                    l.onEvent(event);
                }
            }
        });
    }

    private int post(String path, String... form) throws IOException {
        String base = config.get("SIGNIN_URL");
        if (base == null) {
            throw new IOException("no SIGNIN_URL configured");
        }
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            if (form[i + 1] == null) {
                continue;
            }
            body.append(body.length() == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try {
            OutputStream out = c.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream sink = new ByteArrayOutputStream();
                byte[] buf = new byte[512];
                while (in.read(buf) > 0) {
                    sink.write(buf);
                }
                in.close();
            }
            return code;
        } finally {
            c.disconnect();
        }
    }

    private static final class Event implements IEvent {
        private final int type, code;
        private final Reason reason;

        Event(int type, int code, final int reasonCode, final String message) {
            this.type = type;
            this.code = code;
            this.reason = new Reason() {
                @Override
                public int getCode() {
                    return reasonCode;
                }

                @Override
                public String getMessage() {
                    return message;
                }
            };
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public Reason getReason() {
            return reason;
        }

        @Override
        public String toString() {
            return "event " + type + "/" + code + " (" + reason.getCode() + " " + reason.getMessage() + ")";
        }
    }
}
