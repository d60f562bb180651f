/*
 * Stand-in for ksoap2-android's SoapPrimitive (org.ksoap2.serialization): a SOAP element holding
 * text. NullSkip marks a property not to write, NullNilElement one written as nil.
 */
package org.ksoap2.serialization;

public class SoapPrimitive extends AttributeContainer {
    public static final Object NullSkip = new Object();
    public static final Object NullNilElement = new Object();

    protected String namespace;
    protected String name;
    protected Object value;

    public SoapPrimitive(String namespace, String name, Object value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value == null ? null : value.toString();
    }
}
