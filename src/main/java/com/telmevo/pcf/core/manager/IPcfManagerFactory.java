package com.telmevo.pcf.core.manager;

import com.telmevo.commons.config.AuthorizationException;
import com.telmevo.pcf.core.DeviceUnavailableException;
import com.telmevo.pcf.core.DuplicateEntryException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Creates and holds one manager. The Android implementations throw DuplicateEntryException while a
 * manager is held, until destroyManager clears it. They ignore the partnerId argument of the
 * deprecated methods.
 */
public interface IPcfManagerFactory {
	public IPcfManager createPcfManager(
			InputStream configInputStream,
			InputStream tgtServerUrlInputStream,
			Map<String, String> parameters)
	throws DeviceUnavailableException, AuthorizationException, DuplicateEntryException, IOException;
	
	/**
	 * Destroys the manager object 
	 * @return (boolean) true for success
	 */
	public boolean destroyManager();
	
	/**
	 * Returns the manager
	 * @return (IManager) If success, return the manager. Otherwise return <code>null</code>
	 */
	public IManager getManager();
	
	/**
	 * Destroys the Pcf Manager object 
	 * @deprecated use {@link IPcfManagerFactory#destroyManager()}
	 * @param partnerId - partnerId used to create the Pcf Manager
	 */
	@Deprecated
	public void destroyPcfManager(String partnerId);
	
	/**
	 * Returns the manager object 
	 * @deprecated use {@link IPcfManagerFactory#getManager()}
	 * @param partnerId - partnerId used to create the Pcf Manager
	 * @return (IManager)
	 */
	@Deprecated
	public IManager getPcfManager(String partnerId);
}
