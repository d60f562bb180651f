/*
 * A narrower NetworkUnavailableException with only a message, so handlers for its supertypes still
 * catch it.
 */
package com.telmevo.commons.network;

public class AirplaneModeException extends NetworkUnavailableException
{
    private static final long serialVersionUID = 1L;

    public AirplaneModeException(String detailMessage)
    {
        super(detailMessage);
    }
}
