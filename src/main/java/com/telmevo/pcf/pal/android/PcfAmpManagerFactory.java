/*
 * Builds and keeps the single manager for an Android app through a process-wide singleton factory.
 * Both create methods refuse a second manager and require a partner ID. When a server URL is
 * given, it must appear in the table read from the URL stream. They then load the config, set up
 * logging, device handlers, helpers and a speaker, wrap a PcfAmpManagerCore in a PcfAmpManager,
 * register the Android HTTP servlet and hand the manager to PalSetup. Only createPcfAmpManager
 * checks AMP_ENABLED and builds an AmpConfig; the other passes null. destroyManager clears the
 * stored manager so a new one can be created.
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
import com.telmevo.pcf.core.manager.IPcfAmpManager;
import com.telmevo.pcf.core.manager.IPcfAmpManagerFactory;
import com.telmevo.pcf.core.manager.IPcfManager;
import com.telmevo.pcf.core.manager.PcfAmpManager;
import com.telmevo.pcf.core.manager.PcfAmpManagerCore;
import com.telmevo.pcf.pal.android.audio.Speaker;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class PcfAmpManagerFactory implements IPcfAmpManagerFactory {

	/**
	 * Application context, passed to every Android helper built here.
	 */
	private final Context context;
	/**
	 * One factory per process for this class, separate from PcfManagerFactory's own instance and
	 * manager.
	 */
	private static IPcfAmpManagerFactory instance;
	/**
	 * Set only by a create call and cleared by destroyManager; both create methods refuse to run
	 * while it is non-null.
	 */
	private PcfAmpManager manager;

	/**
	 * The first call fixes the context, reduced to the application context; contexts passed on
	 * later calls are ignored.
	 */
	public static synchronized IPcfAmpManagerFactory getInstance(Context context) {
		if(instance == null) {
			instance = new PcfAmpManagerFactory(context.getApplicationContext());
		}
		return instance;
	}

	private PcfAmpManagerFactory (Context context) {
		this.context = context;
		this.manager = null;
	}

	@Override
	public synchronized IPcfAmpManager createPcfAmpManager (
			InputStream configInputStream,
			InputStream tgtServerUrlInputStream,
			Map<String, String> parameters) 
	throws DeviceUnavailableException, AuthorizationException, DuplicateEntryException, IOException {
		// Checked first, so a second create attempt fails before any stream is read.
		if(manager != null) {
			throw new DuplicateEntryException("There is already one instance of IPcfAmpManager exists.");
		}

		// parameters must be non-null; a missing or empty partner ID aborts before anything is
		// built, and the whole map later goes to PcfConfig.
		String partnerId = parameters.get(ConstCode.KEY_PARTNER_ID);
		if(StringUtils.isEmpty(partnerId)) {
			throw new AuthorizationException("No partner ID found");
		}

		Authorizer authorizer = new PcfAuthorizer();

		// Example: with TGT_SERVER_URL set and a null list stream the call fails; if the URL is
		// not a key of the parsed table, it fails with the mismatch message; if the parameter is
		// absent, both checks are skipped.
		String tgtServerUrl = parameters.get(ConstCode.KEY_SERVER_URL);
		if(tgtServerUrl != null) {
			if(tgtServerUrlInputStream == null) {
				throw new AuthorizationException("No TGT server URL List found");
			}
			if(TableParser.parse(authorizer.read(tgtServerUrlInputStream)).get(tgtServerUrl) == null) {
				throw new AuthorizationException("TGT server URL mismatch. URL: " + tgtServerUrl);
			}
		}

		Platform platform = AndroidPlatformFactory.create(context);

		PcfConfig configer = new PcfConfig(configInputStream, parameters, authorizer);

		// Only AMP_ENABLED is read; when StringUtils.isFalse reports it false, the AMP manager is
		// refused and nothing further is built.
		Object isAmpDisabled = configer.getValue("AMP_ENABLED");
		if(StringUtils.isFalse((String) isAmpDisabled))  {
			throw new AuthorizationException("AMP is disabled.");		// If disabled, no AMP support is contemplated
		}

		// The logger may be null; the categories are then not enabled, but null is still passed to
		// ConnectionConfig, Speaker and AmpConfig.
		SdkLogger sdkLogger = SdkLogger.getInstance(platform);
		if(sdkLogger != null) {
			sdkLogger.enable(
					"PacketLogs",
					"NetworkLogs",
					"ProfileTraces");
		}
		
		ConnectionConfig connConfig = new ConnectionConfig(platform, sdkLogger, "pcf");
		
		// The composite listener wraps a list holding only the log listener, tagged with this
		// class name.
		List<IEventListener> listeners = new ArrayList<IEventListener>();
		PalSetup.LogListener logger = new PalSetup.LogListener(context, PcfAmpManagerFactory.class.getSimpleName());
		listeners.add(logger);
		CompositeEventListener listener = new CompositeEventListener(listeners);

		DeviceHelper devHelper = new DeviceHelper(context);

		UserHelper userHelper = new UserHelper();

		// PalSetup fills this table from the config; if it stays empty, creation fails with
		// DeviceUnavailableException.
		Hashtable<Integer, DeviceHandler> devHandlers = new Hashtable<Integer, DeviceHandler>();
		PalSetup.loadDeviceHandlers(context, PcfAmpManagerFactory.class.getSimpleName(), devHandlers, configer);
		if(devHandlers.isEmpty()) {
			throw new DeviceUnavailableException();
		}

		Speaker speaker = new Speaker(platform, sdkLogger);
		AmpConfig ampConfig = new AmpConfig(platform, sdkLogger, configer.getProperties(new HashMap<String, String>()));
		UtilitiesProvider.set(new AndroidUtilitiesProvider());

		PcfAmpManagerCore manager = new PcfAmpManagerCore(platform, configer, devHandlers, connConfig, userHelper, listener, devHelper, speaker, ampConfig);
		// The field is set only here, so any failure above leaves the factory free for another
		// try; if a call below throws, the manager stays stored and destroyManager must run before
		// creating again.
		this.manager = new PcfAmpManager(manager);
		this.manager.registerHttpServlet(new AndroidHttpServlet(platform));

		PalSetup.configureManager(context, PcfAmpManagerFactory.class.getSimpleName(), this.manager, configer);
		return this.manager;
	}

	/**
	 * Same steps as createPcfAmpManager, except that AMP_ENABLED is not checked and no AmpConfig
	 * is built; the result is still a PcfAmpManager, with null passed for the AMP config.
	 */
	@Override
	public synchronized IPcfManager createPcfManager(
			InputStream configInputStream, InputStream tgtServerUrlInputStream,
			Map<String, String> parameters) throws DeviceUnavailableException,
	AuthorizationException, DuplicateEntryException, IOException {
		if(manager != null) {
			throw new DuplicateEntryException("There is already one instance of IPcfAmpManager exists.");
		}

		String partnerId = parameters.get(ConstCode.KEY_PARTNER_ID);
		if(StringUtils.isEmpty(partnerId)) {
			throw new AuthorizationException("No partner ID found");
		}

		Authorizer authorizer = new PcfAuthorizer();

		String tgtServerUrl = parameters.get(ConstCode.KEY_SERVER_URL);
		if(tgtServerUrl != null) {
			if(tgtServerUrlInputStream == null) {
				throw new AuthorizationException("No TGT server URL List found");
			}
			if(TableParser.parse(authorizer.read(tgtServerUrlInputStream)).get(tgtServerUrl) == null) {
				throw new AuthorizationException("TGT server URL mismatch. URL: " + tgtServerUrl);
			}
		}

		Platform platform = AndroidPlatformFactory.create(context);

		PcfConfig configer = new PcfConfig(configInputStream, parameters, authorizer);

		SdkLogger sdkLogger = SdkLogger.getInstance(platform);
		if(sdkLogger != null) {
			sdkLogger.enable(
					"PacketLogs",
					"NetworkLogs",
					"ProfileTraces");
		}
		
		ConnectionConfig connConfig = new ConnectionConfig(platform, sdkLogger, "pcf");

		List<IEventListener> listeners = new ArrayList<IEventListener>();
		PalSetup.LogListener logger = new PalSetup.LogListener(context, PcfAmpManagerFactory.class.getSimpleName());
		listeners.add(logger);
		CompositeEventListener listener = new CompositeEventListener(listeners);

		DeviceHelper devHelper = new DeviceHelper(context);

		UserHelper userHelper = new UserHelper();

		Hashtable<Integer, DeviceHandler> devHandlers = new Hashtable<Integer, DeviceHandler>();
		PalSetup.loadDeviceHandlers(context, PcfAmpManagerFactory.class.getSimpleName(), devHandlers, configer);
		if(devHandlers.isEmpty()) {
			throw new DeviceUnavailableException();
		}

		Speaker speaker = new Speaker(platform, sdkLogger);
		UtilitiesProvider.set(new AndroidUtilitiesProvider());

		PcfAmpManagerCore manager = new PcfAmpManagerCore(platform, configer, devHandlers, connConfig, userHelper, listener, devHelper, speaker, null); // no AMP config
		this.manager = new PcfAmpManager(manager);
		this.manager.registerHttpServlet(new AndroidHttpServlet(platform));

		PalSetup.configureManager(context, PcfAmpManagerFactory.class.getSimpleName(), this.manager, configer);
		return this.manager;
	}
	
	@Override
	public synchronized IManager getManager() {
		return manager;
	}

	/**
	 * Destroys the manager
	 * @return true if a manager was destroyed
	 */
	@Override
	public synchronized boolean destroyManager() {
		// destroy runs before the field is cleared, after which a create call can succeed again;
		// returns false when nothing was stored.
		if(manager != null) {
			manager.destroy();
			manager = null;
			return true;
		}
		return false;
	}

	/**
	 * Not synchronized itself; it ignores partnerId and goes through the synchronized getManager.
	 */
	@Override
	public IManager getPcfManager(String partnerId) {
		return getManager();
	}

	/**
	 * Destroys the manager; the partnerId is not used
	 * @param partnerId - partnerId used to create the manager
	 */
	@Override
	public void destroyPcfManager(String partnerId) {
		destroyManager();
	}
}
