/*
 * Stand-in for ksoap2-android's HttpTransportSE (org.ksoap2.transport): SOAP over HTTP to a URL.
 */
package org.ksoap2.transport;

public class HttpTransportSE extends Transport {

    public HttpTransportSE(String url) {
        super(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        super(url, timeout);
    }
}
