/*
 * Stand-in for ksoap2-android's SoapFault (org.ksoap2): the Fault element of a SOAP answer.
 */
package org.ksoap2;

import org.kxml2.kdom.Element;

import java.io.IOException;

public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;
    public String faultactor;
    public Element detail;

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "' faultactor: '"
                + faultactor + "' detail: " + detail;
    }
}
