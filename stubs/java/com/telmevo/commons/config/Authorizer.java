/*
 * Stand-in for the voice/head-unit link SDK's Authorizer (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory). Reads a configuration stream into text.
 */
package com.telmevo.commons.config;

import java.io.IOException;
import java.io.InputStream;

public interface Authorizer {

    String read(InputStream in) throws IOException;
}
