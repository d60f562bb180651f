/*
 * Stand-in for the voice/head-unit link SDK's TableParser (the vendor SDK is not served; see
 * com.telmevo.pcf.pal.android.PcfManagerFactory). Parses key=value lines (# starts a comment).
 */
package com.telmevo.commons.parser;

import java.util.Hashtable;

public final class TableParser {

    private TableParser() {
    }

    public static Hashtable<String, String> parse(String text) {
        Hashtable<String, String> table = new Hashtable<>();
        if (text == null) {
            return table;
        }
        for (String line : text.split("\\r?\\n")) {
            String l = line.trim();
            int eq = l.indexOf('=');
            if (l.isEmpty() || l.startsWith("#") || eq <= 0) {
                continue;
            }
            table.put(l.substring(0, eq).trim(), l.substring(eq + 1).trim());
        }
        return table;
    }
}
