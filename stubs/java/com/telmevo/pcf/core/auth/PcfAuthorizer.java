/*
 * Stand-in for the voice/head-unit link SDK's PcfAuthorizer (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory). The stand-in configuration is plain text, read as it is.
 */
package com.telmevo.pcf.core.auth;

import com.telmevo.commons.config.Authorizer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PcfAuthorizer implements Authorizer {

    @Override
    public String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
