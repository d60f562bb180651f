/*
 * Defines two separate string key/value stores, system configuration and client configuration,
 * each updated with one pair or a whole map and read back one key at a time. The constants are the
 * key names callers pass to these methods. KEY_SYSTEM_LANGUAGE and KEY_CLIENT_LANGUAGE differ only
 * in letter case, so lookups should use the constant rather than a retyped literal.
 */
package com.telmevo.amp.core.config;

import java.util.Map;

public interface IAmpConfiguration {

	public static final String KEY_VERSION = "version";
	public static final String KEY_SYSTEM_LANGUAGE = "LANGUAGE";
	public static final String KEY_CLIENT_LANGUAGE = "language";
	public static final String KEY_COUNTRY = "COUNTRY";

	public static final String KEY_PAGING = "paging";
	public static final String KEY_PARTNER_ID = "PARTNER_ID";
	public static final String KEY_APP_NAME = "APP_NAME";
	public static final String KEY_APP_VERSION = "APP_VERSION";
	public static final String KEY_SERVER_URL = "TGT_SERVER_URL";
	public static final String KEY_DEFAULT_PAGE_SIZE = "default_page_size";
	/**
	 * A suffix, not a whole key: its value starts with an underscore and is meant to be joined
	 * after another string to form a key.
	 */
	public static final String KEY_PAGE_SIZE_SUFFIX = "_page_size";
	public static final String KEY_LOGO_WIDTH = "logo_width";

	public static final String KEY_LONGITUDE = "longitude";
	public static final String KEY_LATITUDE = "latitude";
	public static final String KEY_SERVICE_ID = "service_id";

	public void updateSystemConfig(final String key, final String value);

	public void updateSystemConfig(final Map<String, String> config);

	public String getSystemConfig(final String key);

	public void updateClientConfig(final String key, final String value);

	public void updateClientConfig(final Map<String, String> config);

	public String getClientConfig(final String key);
}
