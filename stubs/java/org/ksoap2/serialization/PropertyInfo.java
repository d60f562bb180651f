/*
 * Stand-in for ksoap2-android's PropertyInfo (org.ksoap2.serialization): name, namespace, type and
 * value of one SOAP property.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
    public static final Class OBJECT_CLASS = Object.class;
    public static final Class STRING_CLASS = String.class;
    public static final Class INTEGER_CLASS = Integer.class;
    public static final Class LONG_CLASS = Long.class;
    public static final Class BOOLEAN_CLASS = Boolean.class;
    public static final Class VECTOR_CLASS = java.util.Vector.class;
    public static final PropertyInfo OBJECT_TYPE = new PropertyInfo();

    public String name;
    public String namespace;
    public Object type = OBJECT_CLASS;
    public boolean multiRef;
    public int flags;
    protected Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public void clear() {
        name = null;
        namespace = null;
        type = OBJECT_CLASS;
        multiRef = false;
        flags = 0;
        value = null;
    }
}
