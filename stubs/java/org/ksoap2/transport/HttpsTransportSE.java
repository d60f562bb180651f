/*
 * Stand-in for ksoap2-android's HttpsTransportSE (org.ksoap2.transport): SOAP over HTTPS to host, port
 * and file.
 */
package org.ksoap2.transport;

public class HttpsTransportSE extends Transport {

    public HttpsTransportSE(String host, int port, String file, int timeout) {
        super("https://" + host + (port > 0 ? ":" + port : "") + file, timeout);
    }

    @Override
    protected ServiceConnection createServiceConnection() {
        return new HttpsServiceConnectionSE();
    }
}
