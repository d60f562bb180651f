package com.telmevo.commons.platform;

/**
 * Cross platform representation of the phone's call state.
 *
 */
public enum PhoneState
{

    IDLE,
    RINGING,
    IN_USE;

    @SuppressWarnings(value = { "nls" })
    public boolean inUse()
    {
        return this == IN_USE;
    }
}
