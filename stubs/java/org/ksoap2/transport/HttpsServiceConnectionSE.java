/*
 * Stand-in for ksoap2-android's HttpsServiceConnectionSE (org.ksoap2.transport): the HTTPS connection
 * of one SOAP call, with the socket factory the caller gives.
 */
package org.ksoap2.transport;

import javax.net.ssl.SSLSocketFactory;

public class HttpsServiceConnectionSE extends ServiceConnection {
    SSLSocketFactory sslSocketFactory;

    public void setSSLSocketFactory(SSLSocketFactory factory) {
        sslSocketFactory = factory;
    }
}
