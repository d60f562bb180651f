package com.torlelor.uc.ServiceHandler;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.utils.Functions;

import java.util.Hashtable;

/**
 * Puts the device IP address into the hash under "ip_address", or "UNKNOWN" when the lookup
 * returns nothing.
 */
public class IpAddressCommand extends CommandAbstractImplementation{
    private String key = "ip_address";
    private String value;
    private final String DEFAULT_VALUE = "UNKNOWN";

    public IpAddressCommand(Hashtable<String, String> hash) {
        super(hash);
    }

    @Override
    protected boolean checkParams() {
        value = Functions.getIPAddress(true);
        MessageUtility.inlineDebug("COMMAND","command: "+this.getClass()+" value: "+this.value);
        fillHash();
        // Returns false on an empty lookup, even though fillHash has already stored "UNKNOWN".
        if (value == null || value.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void fillHash() {
        if (!Functions.stringIsNullOrEmpty(value)) {
            hash.put(key, value);
        } else {
            hash.put(key, DEFAULT_VALUE);
        }
    }
}
