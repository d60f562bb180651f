/*
 * Stand-in for the voice/head-unit link SDK's PcfConfig (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory). The manager's configuration: the auth resource's key=value table (SIGNIN_URL: the sign-in server of this machine; DEVICE_TYPES: the link types offered) and the app's parameters (PARTNER_ID).
 */
package com.telmevo.pcf.core.config;

import com.telmevo.commons.config.AuthorizationException;
import com.telmevo.commons.config.Authorizer;
import com.telmevo.commons.parser.TableParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class PcfConfig {

    private final Hashtable<String, String> table;
    private final Map<String, String> parameters;

    public PcfConfig(InputStream config, Map<String, String> parameters, Authorizer authorizer) throws IOException, AuthorizationException {
        if (config == null) {
            throw new AuthorizationException("No configuration found");
        }
        table = TableParser.parse(authorizer.read(config));
        this.parameters = new HashMap<>(parameters);
    }

    /** A value of the configuration, else of the app's parameters, else null. */
    public String get(String key) {
        String v = table.get(key);
        return v != null ? v : parameters.get(key);
    }
}
