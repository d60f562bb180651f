/*
 * Android singleton factory that builds and keeps one PcfManager, with no AMP part.
 * createPcfManager checks its inputs in order: no existing manager, a non-empty partner ID, and,
 * when a server URL is given, that URL in the parsed URL table. It then builds the config,
 * logging, listeners, helpers, device handlers and a speaker, wraps a PcfManagerCore in a
 * PcfManager, registers the Android HTTP servlet and passes the manager to PalSetup.
 * destroyManager destroys and clears the manager so another can be created, and the deprecated
 * partner-ID methods ignore the ID and delegate.
 */
package com.telmevo.pcf.pal.android;

import android.content.Context;

import com.ixnotec.dcs.sdk.android.platform.AndroidPlatformFactory;
import com.ixnotec.dcs.sdk.android.utilities.provider.AndroidUtilitiesProvider;
import com.ixnotec.dcs.sdk.core.common.logging.SdkLogger;
import com.ixnotec.dcs.sdk.core.utilities.provider.UtilitiesProvider;
import com.telmevo.commons.config.AuthorizationException;
import com.telmevo.commons.config.Authorizer;
import com.telmevo.commons.event.CompositeEventListener;
import com.telmevo.commons.event.IEventListener;
import com.telmevo.commons.parser.TableParser;
import com.telmevo.commons.platform.Platform;
import com.telmevo.commons.util.StringUtils;
import com.telmevo.pcf.core.DeviceHandler;
import com.telmevo.pcf.core.DeviceUnavailableException;
import com.telmevo.pcf.core.DuplicateEntryException;
import com.telmevo.pcf.core.auth.PcfAuthorizer;
import com.telmevo.pcf.core.config.PcfConfig;
import com.telmevo.pcf.core.global.ConstCode;
import com.telmevo.pcf.core.manager.IManager;
import com.telmevo.pcf.core.manager.IPcfManager;
import com.telmevo.pcf.core.manager.IPcfManagerFactory;
import com.telmevo.pcf.core.manager.PcfManager;
import com.telmevo.pcf.core.manager.PcfManagerCore;
import com.telmevo.pcf.pal.android.audio.Speaker;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class PcfManagerFactory implements IPcfManagerFactory {

	private final Context context;
	/**
	 * Independent of PcfAmpManagerFactory's singleton, so the one-manager limit holds per factory
	 * class.
	 */
	private static IPcfManagerFactory instance;
	private PcfManager manager;

	/**
	 * Only the first context counts, reduced to the application context.
	 */
	public static synchronized IPcfManagerFactory getInstance(Context context) {
		if(instance == null) {
			instance = new PcfManagerFactory(context.getApplicationContext());
		}
		return instance;
	}

	private PcfManagerFactory (Context context) {
		this.context = context;
		this.manager = null;
	}

	@Override
	public synchronized IPcfManager createPcfManager(
			InputStream configInputStream,
			InputStream tgtServerInputStream,
			Map<String, String> parameters) 
	throws DeviceUnavailableException, AuthorizationException, DuplicateEntryException, IOException {

		if(manager != null) {
			throw new DuplicateEntryException("There is already one instance of IPcfManager exists.");
		}

		String partnerId = parameters.get(ConstCode.KEY_PARTNER_ID);
		if(StringUtils.isEmpty(partnerId)) {
			throw new AuthorizationException("No partner ID found");
		}

		Authorizer authorizer = new PcfAuthorizer();

		// Example: TGT_SERVER_URL present with a null list stream fails; present but not a key of
		// the parsed table fails with the mismatch message; absent skips both checks.
		String tgtServerUrl = parameters.get(ConstCode.KEY_SERVER_URL);
		if(tgtServerUrl != null) {
			if(tgtServerInputStream == null) {
				throw new AuthorizationException("No TGT server URL List found");
			}
			if(TableParser.parse(authorizer.read(tgtServerInputStream)).get(tgtServerUrl) == null) {
				throw new AuthorizationException("TGT server URL mismatch. URL: " + tgtServerUrl);
			}
		}

		Platform platform = AndroidPlatformFactory.create(context);
		PcfConfig configer = new PcfConfig(configInputStream, parameters, authorizer);
		// The logger may be null; the categories are then skipped, but null is still passed on.
		SdkLogger sdkLogger = SdkLogger.getInstance(platform);
		if(sdkLogger != null) {
			sdkLogger.enable(
					"PacketLogs",
					"NetworkLogs",
					"ProfileTraces");
		}
		
		ConnectionConfig connConfig = new ConnectionConfig(platform, sdkLogger, "pcf");

		List<IEventListener> listeners = new ArrayList<IEventListener>();
		PalSetup.LogListener logger = new PalSetup.LogListener(context, PcfManagerFactory.class.getSimpleName());
		listeners.add(logger);
		CompositeEventListener listener = new CompositeEventListener(listeners);

		DeviceHelper devHelper = new DeviceHelper(context);

		UserHelper userHelper = new UserHelper();

		// If PalSetup leaves this table empty, creation fails with DeviceUnavailableException and
		// no manager is stored.
		Hashtable<Integer, DeviceHandler> devHandlers = new Hashtable<Integer, DeviceHandler>();
		PalSetup.loadDeviceHandlers(context, PcfManagerFactory.class.getSimpleName(), devHandlers, configer);
		if(devHandlers.isEmpty()) {
			throw new DeviceUnavailableException();
		}

		Speaker speaker = new Speaker(platform, sdkLogger);
		UtilitiesProvider.set(new AndroidUtilitiesProvider());


		PcfManagerCore manager = new PcfManagerCore(platform, configer, devHandlers, connConfig, userHelper, listener, devHelper, speaker);
		// Stored before the servlet registration and the PalSetup call; if either throws, the
		// field stays set and later create calls fail until destroyManager.
		this.manager = new PcfManager(manager);
		this.manager.registerHttpServlet(new AndroidHttpServlet(platform));

		PalSetup.configureManager(context, PcfManagerFactory.class.getSimpleName(), this.manager, configer);

		return this.manager;
	}

	@Override
	public synchronized IManager getManager() {
		return manager;
	}

	@Override
	public synchronized boolean destroyManager() {
		// Returns false and does nothing when no manager exists.
		if(manager != null) {
			manager.destroy();
			manager = null;
			return true;
		}
		return false;
	}

	@Override
	public IManager getPcfManager(String partnerId) {
		return getManager();
	}

	@Override
	public void destroyPcfManager(String partnerId) {
		destroyManager();
	}
}
