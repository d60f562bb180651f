/*
 * Stand-in for the voice/head-unit link SDK's PcfManager (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory): the IPcfManager the factory hands out, doing its
 * work through PcfManagerCore.
 */
package com.telmevo.pcf.core.manager;

import com.telmevo.commons.event.IEventListener;
import com.telmevo.commons.user.IUserInfo;
import com.telmevo.pcf.core.IAppPropertiesReceiver;
import com.telmevo.pcf.core.network.http.servlet.IPcfHttpServlet;
import com.telmevo.pcf.core.network.websocket.servlet.PcfWebsocketServlet;
import com.telmevo.pcf.core.subscriber.Subscriber;

import java.util.Hashtable;

public class PcfManager implements IPcfManager {

    private final PcfManagerCore core;

    public PcfManager(PcfManagerCore core) {
        this.core = core;
    }

    @Override
    public void init() {
        core.init();
    }

    @Override
    public int signin(IUserInfo info) {
        return core.signin(info);
    }

    @Override
    public int getUserStatus() {
        return core.getUserStatus();
    }

    @Override
    public String registerSubscriber(Subscriber subscriber) {
        return core.registerSubscriber(subscriber);
    }

    @Override
    public boolean unregisterSubscriber(String subscriberId) {
        return core.unregisterSubscriber(subscriberId);
    }

    @Override
    public boolean unregisterSubscriber(Subscriber subscriber) {
        return core.unregisterSubscriber(subscriber);
    }

    @Override
    public Hashtable<String, String> getVersion() {
        return core.getVersion();
    }

    @Override
    public void signout() {
        core.signout();
    }

    @Override
    public void cleanup() {
        core.cleanup();
    }

    @Override
    public int getPcfLinkStatus() {
        return core.getPcfLinkStatus();
    }

    @Override
    public int getCurrentDeviceType() {
        return core.getCurrentDeviceType();
    }

    @Override
    public int startLink(int deviceType, Hashtable<String, String> parameters) {
        return core.startLink(deviceType, parameters);
    }

    @Override
    public void stopLink() {
        core.stopLink();
    }

    @Override
    public boolean registerEventListener(String key, IEventListener listener) {
        return core.registerEventListener(key, listener);
    }

    @Override
    public void unregisterEventListener(String key) {
        core.unregisterEventListener(key);
    }

    @Override
    public boolean registerHttpServlet(IPcfHttpServlet servlet) {
        return core.registerServlet(servlet);
    }

    @Override
    public boolean unregisterHttpServlet(String servletName) {
        return core.unregisterServlet(servletName);
    }

    @Override
    public boolean registerWebsocketServlet(PcfWebsocketServlet servlet) {
        return core.registerServlet(servlet);
    }

    @Override
    public boolean unregisterWebsocketServlet(String servletName) {
        return core.unregisterServlet(servletName);
    }

    @Override
    public String getConnectedPeerName() {
        return core.getConnectedPeerName();
    }

    @Override
    public String getConnectedPeerAddress() {
        return core.getConnectedPeerAddress();
    }

    @Override
    public void registerAppPropertiesReceiver(IAppPropertiesReceiver propsReceiver) {
        core.registerAppPropertiesReceiver(propsReceiver);
    }

    @Override
    public void unregisterAppPropertiesReceiver() {
        core.unregisterAppPropertiesReceiver();
    }

    /** Called by the factory's destroyManager. */
    public void destroy() {
        core.destroy();
    }
}
