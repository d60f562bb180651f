/*
 * Stand-in for ksoap2-android's KvmSerializable (org.ksoap2.serialization): an object written to and
 * read from SOAP as indexed properties.
 */
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {
    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
