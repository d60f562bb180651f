/*
 * Declares a store of entries keyed by string that can be added, listed as a set, and read back as
 * typed values with a default.
 */
package com.ixnotec.dcs.sdk.core.amp.utilities.i;

import java.util.Map;
import java.util.Set;

public interface IAmpEntries {

    public void addEntry(String key, Object value);

    public Set<Map.Entry<String,Object>> getEntriesAsSet();

    public int getEntryAsInteger(String key, int orElse);

    public String getEntryAsString(String key, String orElse);
}
