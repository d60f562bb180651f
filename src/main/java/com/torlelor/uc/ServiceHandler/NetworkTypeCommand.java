/*
 * Reports the current network type into the shared request table under "network_type". checkParams
 * reads the type from a ConnectivityChecker on the application context, logs it, writes it through
 * fillHash and returns whether the reading was non-negative.
 */
package com.torlelor.uc.ServiceHandler;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.uc.network.ConnectivityChecker;
import com.torlelor.uc.utils.ApplicationContextProvider;

import java.util.Hashtable;

/**
 *
 * fills hashtable with key: "network_type"
 * value: integer value for the current network type,
 * 7 when no valid type is available
 *
 */
public class NetworkTypeCommand extends CommandAbstractImplementation {

    /**
     * Starts at -1, so fillHash run before checkParams writes the unknown constant.
     */
    private int value = -1;
    private final String key = "network_type";

    ConnectivityChecker connections;

    public NetworkTypeCommand(Hashtable<String, String> hash) {
        super(hash);
        connections = new ConnectivityChecker(ApplicationContextProvider.getContext());
    }

    @Override
    protected boolean checkParams() {
        value = connections.getNetworkType();

        MessageUtility.inlineDebug("COMMAND", "command: " + getClass() + " value: " + value);

        fillHash();
        return value < 0 ? false : true;
    }

    @Override
    protected void fillHash() {
        // A negative reading is replaced by the checker's NETWORK_TYPE_UNKNOWN, so the key is
        // written on both outcomes.
        if (value >= 0) {
            hash.put(key, Integer.toString(value));
        } else {
            hash.put(key, Integer.toString(connections.NETWORK_TYPE_UNKNOWN));
        }
    }

}
