/*
 * An IOException subtype with only a message, so it passes through I/O throws clauses yet can be
 * caught separately.
 */
package com.telmevo.commons.network;

import java.io.IOException;

public class NetworkUnavailableException extends IOException
{
    private static final long serialVersionUID = 1L;

    public NetworkUnavailableException(String detailMessage)
    {
        super(detailMessage);
    }
}
