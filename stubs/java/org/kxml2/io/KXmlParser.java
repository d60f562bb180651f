/*
 * Stand-in for kXML 2's KXmlParser (org.kxml2.io), which no registry serves: a pull parser, here the
 * platform's own XmlPullParser implementation behind the class name the app uses.
 */
package org.kxml2.io;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class KXmlParser implements XmlPullParser {

    private final XmlPullParser delegate;

    public KXmlParser() {
        try {
            delegate = XmlPullParserFactory.newInstance().newPullParser();
        } catch (XmlPullParserException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setFeature(String name, boolean state) throws XmlPullParserException {
        delegate.setFeature(name, state);
    }

    @Override
    public boolean getFeature(String name) {
        return delegate.getFeature(name);
    }

    @Override
    public void setProperty(String name, Object value) throws XmlPullParserException {
        delegate.setProperty(name, value);
    }

    @Override
    public Object getProperty(String name) {
        return delegate.getProperty(name);
    }

    @Override
    public void setInput(java.io.Reader in) throws XmlPullParserException {
        delegate.setInput(in);
    }

    @Override
    public void setInput(java.io.InputStream inputStream, String inputEncoding) throws XmlPullParserException {
        delegate.setInput(inputStream, inputEncoding);
    }

    @Override
    public String getInputEncoding() {
        return delegate.getInputEncoding();
    }

    @Override
    public void defineEntityReplacementText(String entityName, String replacementText) throws XmlPullParserException {
        delegate.defineEntityReplacementText(entityName, replacementText);
    }

    @Override
    public int getNamespaceCount(int depth) throws XmlPullParserException {
        return delegate.getNamespaceCount(depth);
    }

    @Override
    public String getNamespacePrefix(int pos) throws XmlPullParserException {
        return delegate.getNamespacePrefix(pos);
    }

    @Override
    public String getNamespaceUri(int pos) throws XmlPullParserException {
        return delegate.getNamespaceUri(pos);
    }

    @Override
    public String getNamespace(String prefix) {
        return delegate.getNamespace(prefix);
    }

    @Override
    public int getDepth() {
        return delegate.getDepth();
    }

    @Override
    public String getPositionDescription() {
        return delegate.getPositionDescription();
    }

    @Override
    public int getLineNumber() {
        return delegate.getLineNumber();
    }

    @Override
    public int getColumnNumber() {
        return delegate.getColumnNumber();
    }

    @Override
    public boolean isWhitespace() throws XmlPullParserException {
        return delegate.isWhitespace();
    }

    @Override
    public String getText() {
        return delegate.getText();
    }

    @Override
    public char[] getTextCharacters(int[] holderForStartAndLength) {
        return delegate.getTextCharacters(holderForStartAndLength);
    }

    @Override
    public String getNamespace() {
        return delegate.getNamespace();
    }

    @Override
    public String getName() {
        return delegate.getName();
    }

    @Override
    public String getPrefix() {
        return delegate.getPrefix();
    }

    @Override
    public boolean isEmptyElementTag() throws XmlPullParserException {
        return delegate.isEmptyElementTag();
    }

    @Override
    public int getAttributeCount() {
        return delegate.getAttributeCount();
    }

    @Override
    public String getAttributeNamespace(int index) {
        return delegate.getAttributeNamespace(index);
    }

    @Override
    public String getAttributeName(int index) {
        return delegate.getAttributeName(index);
    }

    @Override
    public String getAttributePrefix(int index) {
        return delegate.getAttributePrefix(index);
    }

    @Override
    public String getAttributeType(int index) {
        return delegate.getAttributeType(index);
    }

    @Override
    public boolean isAttributeDefault(int index) {
        return delegate.isAttributeDefault(index);
    }

    @Override
    public String getAttributeValue(int index) {
        return delegate.getAttributeValue(index);
    }

    @Override
    public String getAttributeValue(String namespace, String name) {
        return delegate.getAttributeValue(namespace, name);
    }

    @Override
    public int getEventType() throws XmlPullParserException {
        return delegate.getEventType();
    }

    @Override
    public int next() throws XmlPullParserException, java.io.IOException {
        return delegate.next();
    }

    @Override
    public int nextToken() throws XmlPullParserException, java.io.IOException {
        return delegate.nextToken();
    }

    @Override
    public void require(int type, String namespace, String name) throws XmlPullParserException, java.io.IOException {
        delegate.require(type, namespace, name);
    }

    @Override
    public String nextText() throws XmlPullParserException, java.io.IOException {
        return delegate.nextText();
    }

    @Override
    public int nextTag() throws XmlPullParserException, java.io.IOException {
        return delegate.nextTag();
    }
}
