/*
 * Builds a User from a SAML assertion string. The NameID is cut out by plain text search, so it is
 * filled even when XML parsing fails. The string is then parsed into a DOM, and each
 * saml:Attribute is matched case-insensitively by its Name attribute to a User field. Each value
 * comes from getElementValue, which reads the first text child of the first saml:AttributeValue,
 * and then passes through validateValue, which maps placeholders to null.
 */
package com.torlelor.uc.SAML;

import com.torlelor.uc.registration.User;
import com.torlelor.uc.utils.Functions;
import com.torlelor.common.logs.MessageUtility;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SAMLParser {


    public static User parse(String data) {
        User user = new User();

        // For example, with "<saml:NameID Format="f">abc</saml:NameID>", end points at the closing
        // tag and the last ">" before it ends the opening tag, so start+1 to end yields "abc".
        // Without a closing tag, both fields stay unset.
        int end = data.indexOf("</saml:NameID>");
        if (end >= 0) {
            int start = data.substring(0, end).lastIndexOf(">");
            // The same value seeds SocialID and Username; a later "id" attribute overwrites
            // SocialID only.
            user.SocialID = user.Username = data.substring(start + 1, end);
        }

        // This is null on any parse error, in which case only the NameID values are returned.
        Document doc = getDomElement(data); // getting DOM element

        if (doc != null) {

            NodeList nl0 = doc.getElementsByTagName("saml:Attribute");

            MessageUtility.inlineDebug("SAML_PARSE", "#########################################");
            MessageUtility.inlineDebug("SAML_PARSE", data);
            MessageUtility.inlineDebug("SAML_PARSE", "#########################################");

            MessageUtility.inlineDebug("SAML_PARSE", "nameID: " + user.Username);
            // The factory is not namespace aware by default, so tags are matched by the literal
            // "saml:" prefix; an assertion using another prefix matches nothing here.
            NodeList nl = doc.getElementsByTagName("saml:Attribute");
            // looping through all <saml:Attribute> nodes
            for(int i = 0; i < nl.getLength(); i++) {

                Element e = (Element) nl.item(i);
                // This is null when an attribute has no value element; getElementValue then gives
                // "" and validateValue turns that into null.
                Element e1 = (Element) e.getElementsByTagName("saml:AttributeValue").item(0);
                String at = e.getAttribute("Name");
                if(at.equalsIgnoreCase("firstname")) {
                    user.Name = getElementValue(e1);
                    user.Name = SAMLParser.validateValue(user.Name);
                    // The unparsable-name placeholder becomes "" rather than null, so first and
                    // last names end up empty while other missing values stay null.
                    if(user.Name != null && user.Name.equalsIgnoreCase("name not parsable")) {
                        user.Name = "";
                    }
                } else if(at.equalsIgnoreCase("surname")) {
                    user.Surname = getElementValue(e1);
                    user.Surname = SAMLParser.validateValue(user.Surname);
                    if(user.Surname != null && user.Surname.equalsIgnoreCase("name not parsable")) {
                        user.Surname = "";
                    }
                } else if(at.equalsIgnoreCase("email")){
                    user.Email = getElementValue(e1);
                    user.Email = SAMLParser.validateValue(user.Email);
                } else if(at.equalsIgnoreCase("phone")) {
                    user.Phone = getElementValue(e1);
                    user.Phone = SAMLParser.validateValue(user.Phone);
                } else if(at.equalsIgnoreCase("id")) {
                    user.SocialID = getElementValue(e1);
                    user.SocialID = SAMLParser.validateValue(user.SocialID);
                } else if(at.equalsIgnoreCase("UserStatus")){
                    user.UserStatus = getElementValue(e1);
                    user.UserStatus = SAMLParser.validateValue(user.UserStatus);
                }
                // Logged for every attribute, including names matched by none of the branches; a
                // repeated name overwrites the earlier value.
                MessageUtility.inlineDebug("SAML_PARSE", e.getNodeName() + " - " + at + " - " + getElementValue(e1));
            }
        }
        return user;
    }

    /**
     * Getting XML DOM element
     * @param xml string containing XML
     * @return DOM element
     */
    private static Document getDomElement(String xml){
        // Returns null instead of throwing on any configuration, SAX or I/O error.
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Entity references are left unexpanded. Coalescing merges CDATA into adjacent text, so
        // getElementValue finds the value as one text node.
        dbf.setExpandEntityReferences(false);
        dbf.setCoalescing(true);
        try {
            // This parser-specific feature refuses DOCTYPE declarations; when a parser lacks it,
            // the exception is ignored and parsing continues without it.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // feature not supported by every parser implementation
        }

        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xml));
            doc = db.parse(is);

        } catch (ParserConfigurationException e) {
            return null;
        } catch (SAXException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
        return doc;
    }

    /**
     * Getting node value
     * @param elem element
     */
    private final static String getElementValue( Node elem ) {

        // Returns the value of the first direct TEXT_NODE child. It gives "" for a null element, a
        // childless element or one with no text child, and text nested in child elements is not
        // read.
        if(elem != null){
            if(elem.hasChildNodes()){
                for(Node child = elem.getFirstChild(); child != null; child = child.getNextSibling()){
                    if(child.getNodeType() == Node.TEXT_NODE){
                        return  child.getNodeValue();
                    }
                }
            }
        }

        return "";
    }

    /**
     * Maps null, "Not available" in any case, and anything Functions.stringIsNullOrEmpty flags to
     * null; other values pass through unchanged.
     */
    private static String validateValue(String value) {
        if(value == null || value.equalsIgnoreCase("Not available") || Functions.stringIsNullOrEmpty(value)) {
            return null;
        }

        return value;
    }

}
