package com.telmevo.pcf.core.manager;

import com.telmevo.commons.user.IUserInfo;
import com.telmevo.pcf.core.subscriber.Subscriber;

import java.util.Hashtable;

/**
 * Base contract for every manager: init, user sign-in and sign-out, cleanup, subscriber
 * registration and version details. A subscriber can be removed either by the ID that
 * registerSubscriber returned or by the same object.
 */
public interface IManager {
	/**
	 * Initializes the manager object
	 */
	public void init();
	/**
	 * Signs in the user to the manager object
	 * @param info - User Info to be used when sign in to processing server 
	 * @return (int) status of the sign in
	 */
	public int signin(IUserInfo info);
	/**
	 * Returns the current user status from {@link com.telmevo.pcf.core.global.ConstCode.UserCode}
	 * @return (int) current user status from {@link com.telmevo.pcf.core.global.ConstCode.UserCode} 
	 */
	public int getUserStatus();
	/**
	 * Registers subscriber to listen for event from the manager.
	 * @param subscriber	- subscriber
	 * @return (String) the subscriber ID
	 */
	public String registerSubscriber(Subscriber subscriber);
	/**
	 * Unregisters subscriber so that it can no longer listen for event from the manager
	 * @param subscriberId - the subscriber ID provided when subscriber was registered
	 * @return (boolean) true if success
	 */
	public boolean unregisterSubscriber(String subscriberId);
	/**
	 * Unregisters subscriber so that it can no longer listen for event from the manager
	 * @param subscriber - the subscriber
	 * @return (boolean) true if success
	 */
	public boolean unregisterSubscriber(Subscriber subscriber);
	/**
	 * Returns a table containing version details of the manager object
	 * @return (Hashtable&lt;String, String&gt;) Version details
	 */
	public Hashtable<String, String> getVersion();
	public void signout();
	public void cleanup();
}
