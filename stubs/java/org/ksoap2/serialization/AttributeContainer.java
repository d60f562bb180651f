/*
 * Stand-in for ksoap2-android's AttributeContainer (org.ksoap2.serialization): the XML attributes of
 * a SOAP element.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class AttributeContainer {
    private final List<String[]> attributes = new ArrayList<>();

    public int getAttributeCount() {
        return attributes.size();
    }

    public String getAttributeName(int index) {
        return attributes.get(index)[0];
    }

    public Object getAttribute(String name) {
        for (String[] a : attributes) {
            if (a[0].equals(name)) {
                return a[1];
            }
        }
        return null;
    }

    public boolean hasAttribute(String name) {
        return getAttribute(name) != null;
    }

    /**
     * Stores value.toString(), so getAttribute gives a String; ksoap2 keeps the passed object
     * itself.
     */
    public void addAttribute(String name, Object value) {
        attributes.add(new String[]{name, value == null ? null : value.toString()});
    }
}
