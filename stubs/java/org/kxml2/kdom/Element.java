/*
 * Stand-in for kXML 2's kdom Element (org.kxml2.kdom), which no registry serves: an XML element
 * with its namespace, name, attributes and children (elements and text), read from a pull parser and
 * written to a serializer.
 */
package org.kxml2.kdom;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Element {
    private String namespace;
    private String name;
    private final List<String[]> attributes = new ArrayList<>();
    private final List<Object> children = new ArrayList<>();

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public int getChildCount() {
        return children.size();
    }

    public void addChild(Object child) {
        children.add(child);
    }

    /** The index-th child element (text children are not counted). */
    public Element getElement(int index) {
        int i = 0;
        for (Object c : children) {
            if (c instanceof Element && i++ == index) {
                return (Element) c;
            }
        }
        return null;
    }

    /** The index-th text child, or null. */
    public String getText(int index) {
        int i = 0;
        for (Object c : children) {
            if (c instanceof String && i++ == index) {
                return (String) c;
            }
        }
        return null;
    }

    public String getAttributeValue(String ns, String attrName) {
        for (String[] a : attributes) {
            if (a[1].equals(attrName) && (ns == null || ns.equals(a[0]))) {
                return a[2];
            }
        }
        return null;
    }

    /** Reads this element; the parser stands on its start tag and ends on its end tag. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        namespace = parser.getNamespace();
        name = parser.getName();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            attributes.add(new String[]{parser.getAttributeNamespace(i), parser.getAttributeName(i),
                    parser.getAttributeValue(i)});
        }
        while (true) {
            int ev = parser.next();
            if (ev == XmlPullParser.START_TAG) {
                Element child = new Element();
                child.parse(parser);
                children.add(child);
            } else if (ev == XmlPullParser.TEXT && !parser.isWhitespace()) {
                children.add(parser.getText());
            } else if (ev == XmlPullParser.END_TAG || ev == XmlPullParser.END_DOCUMENT) {
                return;
            }
        }
    }

    public void write(XmlSerializer writer) throws IOException {
        writer.startTag(namespace, name);
        for (String[] a : attributes) {
            writer.attribute(a[0], a[1], a[2]);
        }
        for (Object c : children) {
            if (c instanceof Element) {
                ((Element) c).write(writer);
            } else {
                writer.text((String) c);
            }
        }
        writer.endTag(namespace, name);
    }
}
