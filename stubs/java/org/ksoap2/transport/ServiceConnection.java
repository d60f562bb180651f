/*
 * Stand-in for ksoap2-android's ServiceConnection (org.ksoap2.transport): the HTTP connection of one
 * SOAP call; properties set before the call become request headers.
 */
package org.ksoap2.transport;

import java.util.LinkedHashMap;
import java.util.Map;

public class ServiceConnection {
    final Map<String, String> requestProperties = new LinkedHashMap<>();

    public void setRequestProperty(String key, String value) {
        requestProperties.put(key, value);
    }
}
