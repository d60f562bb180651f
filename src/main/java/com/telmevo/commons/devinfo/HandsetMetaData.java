/*
 * Keeps device and app descriptors as a table of HTTP header names and values, and hands out
 * copies of that table either unconditionally or only for URLs whose origin passes a list of
 * wildcard rules. Each setter stores its value in a field and mirrors it into the table through
 * putHeader. The constructor registers one instance at a time in InstanceHolder, and release
 * clears it. For a URL, originOf reduces it to scheme and lower-cased host, and the rules are then
 * tried in order with match.
 */
package com.telmevo.commons.devinfo;

import com.ixnotec.dcs.sdk.core.common.util.Filter;
import com.telmevo.commons.util.StringUtils;
import com.telmevo.commons.util.StringValidator;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public class HandsetMetaData implements IDeviceMetaInfo
{
    private String osVersion;
    private String os;
    private String uniqueId;
    private String appVersion;
    private String connectionCarrier;
    private String appName;
    private String authVersion;
    private String peerUniqueId;
    private String[] libraryVersions;
    private String model;

    /**
     * Edited by putHeader and copied by getDeviceInfoHeaders, both under this table's own lock, so
     * callers never receive the live table.
     */
    Hashtable<String, String> headers = new Hashtable<String, String>();

    /**
     * Scanned front to back and the first matching pattern decides, so a rule appended for an
     * origin that an earlier rule already matches has no effect.
     */
    List<UrlRule> rules = new ArrayList<UrlRule>();

    protected static class InstanceHolder
    {
        static HandsetMetaData instance;

    }

    public static HandsetMetaData getInstance()
    {
        return InstanceHolder.instance;
    }

    /**
     * Registration happens before the rules are added; building a second object while one is
     * registered throws, so release must come first.
     */
    protected HandsetMetaData()
    {
        if (InstanceHolder.instance != null)
            throw new IllegalStateException("HandsetMetaData: only one instance may be created!");
        InstanceHolder.instance = this;

        // initialize rules; mode 0 lets the headers be sent to URLs whose scheme and host match
        addRule(new UrlRule("https://tweddletech.com", 0));
        addRule(new UrlRule("https://*.tweddletech.com", 0));
        addRule(new UrlRule("http*://files.tweddletech.com", 0));
        addRule(new UrlRule("https://*.tgturl.com", 0));
    }

    /**
     * Only clears the registration, so getInstance returns null again; an object already handed
     * out keeps its headers and rules.
     */
    public static void release()
    {
        InstanceHolder.instance = null;
    }

    /**
     * Every setter here follows this pattern: the field and the header change together, and null
     * clears the header.
     */
    public void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
        putHeader(HS_HEADER_KEY_APP_VERSION, appVersion);
    }

    public void setAppName(String appName)
    {
        this.appName = appName;
        putHeader(HS_HEADER_KEY_APP_NAME, appName);
    }

    public void setPeerUniqueId(String peerUniqueId)
    {
        this.peerUniqueId = peerUniqueId;
        putHeader(HS_HEADER_KEY_PEER_DEV_UNIQUE_ID, peerUniqueId);
    }

    public void setUniqueId(String uniqueId)
    {
        this.uniqueId = uniqueId;
        putHeader(HS_HEADER_KEY_ID, uniqueId);
    }

    public void setOs(String os)
    {
        this.os = os;
        putHeader(HS_HEADER_KEY_OS, os);
    }

    public void setOsVersion(String osVersion)
    {
        this.osVersion = osVersion;
        putHeader(HS_HEADER_KEY_OS_VERSION, osVersion);
    }

    public void setConnectionCarrier(String connectionCarrier)
    {
        this.connectionCarrier = connectionCarrier;
        putHeader(HS_HEADER_KEY_CONNECTION_CARRIER, connectionCarrier);
    }

    public void setModel(String model)
    {
        this.model = model;
        putHeader(HS_HEADER_KEY_MODEL, model);
    }

    /**
     * Entries that StringValidator.isValid rejects are left out of the comma-joined header, so
     * {"1.0", x, "2.1"} with x rejected yields "1.0,2.1"; a null array removes the header.
     */
    public void setLibraryVersions(String[] versions)
    {
        this.libraryVersions = versions;
        putHeader(HS_HEADER_KEY_LIB_VERSION, versions != null ? StringUtils.join(Arrays.asList(versions), ",",
                new Filter<String>() {

                    @Override
                    public boolean accept(String t) {
                        return StringValidator.isValid(t);
                    }
                } ) : null);
    }

    public void setAuthVersion(String authVersion)
    {
        this.authVersion = authVersion;
        putHeader(HS_HEADER_KEY_AUTH_VERSION, authVersion);
    }

    @Override
    public String getDeviceInfoString()
    {
        return null;
    }

    @Override
    public Hashtable<String, String> getDeviceInfoHeaders()
    {
        synchronized (headers)
        {
            return new Hashtable<String, String>(headers);
        }
    }

    @Override
    public Hashtable<String, String> getDeviceInfoHeaders(String url)
    {
        String origin = originOf(url);
        if (origin == null)
            return null;

        if (rules != null)
        {
            for (int idx = 0; idx < rules.size(); idx++)
            {
                UrlRule rule = rules.get(idx);
                if (match(rule.getPattern(), origin))
                {
                    if (rule.getMode() == 0)
                        return getDeviceInfoHeaders();

                    return null;
                }
            }
        }
        return null; // no rule matches
    }

    private static String originOf(String url)
    {
        try
        {
            URL parsed = new URL(url);
            // Port, path, query and user info are dropped; Locale.US keeps the lower-casing
            // independent of the device locale.
            return parsed.getProtocol() + "://" + parsed.getHost().toLowerCase(Locale.US);
        }
        catch (MalformedURLException e)
        {
            return null;
        }
    }

    /**
     * A null value becomes a removal because Hashtable rejects null values; a null name is
     * ignored.
     */
    public void putHeader(String fieldName, String value)
    {
        if (fieldName == null)
            return;

        synchronized (headers)
        {
            if (value != null)
                headers.put(fieldName, value);
            else
                headers.remove(fieldName);
        }
    }

    public void addRule(UrlRule rule)
    {
        if (rule != null && rules != null)
            rules.add(rule);
    }

    public static boolean match(String pattern, String text)
    {
        List<String> tokens = StringUtils.split(pattern, "*");

        String leading = tokens.get(0);
        if (!text.startsWith(leading))
            return false; // leading token no match

        int offset = leading.length();
        for (int idx = 1; idx < tokens.size(); idx++)
        {
            String token = tokens.get(idx);

            int off = text.indexOf(token, offset);
            if (off == -1)
                return false; // token not found.

            offset = off + token.length();
        }

        // without a trailing wildcard the last token has to end the text
        if (pattern.charAt(pattern.length() - 1) != '*')
            return offset == text.length();

        return true;
    }
}
