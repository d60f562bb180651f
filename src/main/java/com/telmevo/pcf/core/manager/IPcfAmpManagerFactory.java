/*
 * Adds a method that builds the combined manager from a config stream, a server URL list stream
 * and a parameter map, failing with the listed checked exceptions.
 */
package com.telmevo.pcf.core.manager;

import com.telmevo.commons.config.AuthorizationException;
import com.telmevo.pcf.core.DeviceUnavailableException;
import com.telmevo.pcf.core.DuplicateEntryException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public interface IPcfAmpManagerFactory extends IPcfManagerFactory {
	public IPcfAmpManager createPcfAmpManager(
			InputStream configInputStream,
			InputStream tgtServerUrlInputStream,
			Map<String, String> parameters)
	throws DeviceUnavailableException, AuthorizationException, DuplicateEntryException, IOException;
}
