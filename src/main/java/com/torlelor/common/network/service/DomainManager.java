/*
 * Holds the keys under which service base URLs are configured, and resolves a key to its URL
 * through the Configuration singleton. EndpointManager appends service paths to the resolved
 * value.
 */
package com.torlelor.common.network.service;

import com.torlelor.common.util.Configuration;

public class DomainManager {
    public static final String TARGA = "targa";
    public static final String LNR = "lnr";
    public static final String FEDERATION_CHRYSLER = "federation_chrysler";
    public static final String NUANCE = "nuance";
    public static final String TELEPASS = "telepass";
    public static final String ECO_DRIVE = "ecoDrive";
    public static final String JENIOT = "jeniot";
    public static final String NUANCE_WIDGET = "nuance_widget";
    public static final String MOBILITY_MANAGED = "mobility_managed";
    public static final String TARGA_PRD_INBOUNDS = "targa_prd_in_bounds";
    public static final String TELEPASS_EXTERNAL_URL = "telepass_external_url";
    public static final String ASSERTION = "assertion";


    /**
     * Returns whatever Configuration holds for the key; callers concatenate it as is.
     */
    public static String getURL(String key) {
        return Configuration.getInstance().getDomain(key);
    }
}
