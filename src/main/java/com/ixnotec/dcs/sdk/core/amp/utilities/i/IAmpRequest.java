package com.ixnotec.dcs.sdk.core.amp.utilities.i;

/**
 * The interface representing the structure for an AMP request. An AMP request can have the following attributes:
 * Command and Parameters. The command signifies the activity that the client wants the cloud to perform and the
 * parameters are the arguments that are provided for the execution of the command
 */
public interface IAmpRequest extends IAmpEntries{

    /**
     * Names the activity; its arguments are read through the inherited entry methods.
     */
    public String getCommand();
}
