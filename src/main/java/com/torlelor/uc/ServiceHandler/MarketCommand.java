/*
 * Sets the request's "market" parameter from the session's market, falling back to the SIM country
 * and then to "UNKNOWN". checkParams does the lookup and writes the value into the shared hash
 * through fillHash.
 */
package com.torlelor.uc.ServiceHandler;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.utils.Functions;

import java.util.Hashtable;

public class MarketCommand extends CommandAbstractImplementation {

    private String key = "market";
    private String value;
    private final String DEFAULT_VALUE = "UNKNOWN";
    String request;

    public MarketCommand(Hashtable<String, String> hash) {
        super(hash);
    }

    @Override
    protected boolean checkParams() {
        // Keeps the caller's original value before fillHash overwrites the entry.
        request = hash.get(key);

        value = LoginDataInterface.getInstance().getMarketUC();
        if (Functions.stringIsNullOrEmpty(value))
            value = Functions.getSIMCountry();

        if(Functions.stringIsNullOrEmpty(value))
            value = DEFAULT_VALUE;

        MessageUtility.inlineDebug("COMMAND", "command: " + this.getClass() + " value: " + value);
        fillHash();
        return (value != null && !value.equals(""));
    }

    @Override
    protected void fillHash() {
        // Writes "UNKNOWN" if value is empty, so the hash is never given an empty market.
        if (!value.equals(""))
            hash.put(key, value);
        else
            hash.put(key,DEFAULT_VALUE);
    }

}
