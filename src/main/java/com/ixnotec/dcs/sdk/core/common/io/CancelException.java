/*
 * Wraps any exception as an IOException and also keeps it in its own private final field.
 */
package com.ixnotec.dcs.sdk.core.common.io;

import java.io.IOException;

public class CancelException extends IOException {
    private final Exception cause;


    public CancelException(Exception cause)
    {
        super(cause);
        this.cause = cause;
    }
}
