package com.telmevo.pcf.core.manager;

import com.telmevo.commons.event.IEventListener;
import com.telmevo.pcf.core.IAppPropertiesReceiver;
import com.telmevo.pcf.core.network.http.servlet.IPcfHttpServlet;
import com.telmevo.pcf.core.network.websocket.servlet.PcfWebsocketServlet;

import java.util.Hashtable;

/**
 * Link management on top of IManager: starts and stops the link over one device type, and exposes
 * registration points for event listeners, HTTP and Websocket servlets, and one app properties
 * receiver. Event listeners are removed by the key they were registered with; servlets are removed
 * by name, not by object.
 */
public interface IPcfManager extends IManager {

	/**
	 * Same values as the AMP_ fields in IAmpManager, but held as separate fields, so changing one
	 * set leaves the other unchanged. PCF_BUILD_NUMBER is not a compile-time constant either.
	 */
	public static final String PCF_NAME = "PCF";
	public static final String PCF_VERSION = "3.0.900";
	public static final String PCF_BUILD_TIME = "2021-08-11 19:22:26";
	public static final String PCF_SCM = "Git";
	public static final String PCF_REVISION = "fb2bde8e";
	public static final String PCF_BUILD_NUMBER = String.valueOf(19);
	
	/**
	 * Returns the current Pcf Link status
	 * @return (int) the current Pcf Link status
	 */
	public int getPcfLinkStatus();
	
	/**
	 * Returns the current device type being used to connect to external device.
	 * The returned value will be one of {@link com.telmevo.pcf.core.global.ConstCode.DeviceCode}
	 * @return (int) the current device type:
	 * bluetooth, external accessory, socket, Wifi or {@link com.telmevo.pcf.core.global.ConstCode.DeviceCode#NO_DEVICE} if no device is being used 
	 */
	public int getCurrentDeviceType();
	
	/**
	 * Starts the Pcf Link using the device type.
	 * @param deviceType - device type to use. The value is defined in {@link com.telmevo.pcf.core.global.ConstCode.DeviceCode}
	 * @param parameters
	 * @return (int) return code. The value is defined in {@link com.telmevo.pcf.core.global.ConstCode.ReturnCode}
	 */
	public int startLink(int deviceType, Hashtable<String, String> parameters);
	
	/**
	 * Stops the Pcf Link
	 */
	public void stopLink();
	
	/**
	 * Registers event listener with unique key
	 * @param key - unique key to identify the listener
	 * @param listener - listener of event
	 * @return (boolean) the success of the registration 
	 */
	public boolean registerEventListener(String key, IEventListener listener);
	
	/**
	 * Unregisters event listener using the key
	 * @param key
	 */
	public void unregisterEventListener(String key);
	
	/**
	 * Registers HTTP servlet to listen for HTTP request coming to the device.
	 * @param servlet
	 * @return (boolean) the success of the registration
	 */
	public boolean registerHttpServlet(IPcfHttpServlet servlet);
	
	/**
	 * Unregister HTTP servlet so that it can no longer listen for HTTP request
	 * @param servletName
	 * @return (boolean) the success of the unregistration
	 */
	public boolean unregisterHttpServlet(String servletName);
	
	/**
	 * Registers Websocket servlet to listen for upgrade to Websocket connection
	 * @param servlet
	 * @return (boolean) the success of the registration
	 */
	public boolean registerWebsocketServlet(PcfWebsocketServlet servlet);
	
	/**
	 * Unregister Websocket servlet so that it can no longer listen for upgrade to Websocket connection
	 * @param servletName
	 * @return (boolean) the success of the unregistration
	 */
	public boolean unregisterWebsocketServlet(String servletName);
	
	public String getConnectedPeerName();
	public String getConnectedPeerAddress();
	public void registerAppPropertiesReceiver(IAppPropertiesReceiver propsReceiver);
	public void unregisterAppPropertiesReceiver();
}
