package com.ixnotec.dcs.sdk.core.utilities;

import java.util.concurrent.TimeUnit;

/**
 * The time is exposed in 2 unit formats (seconds and milliseconds).
 */
public class TimeValue {

    private final long milliseconds;

    /**
     * Private so values are made only through the factories below, and are always stored in
     * milliseconds.
     */
    private TimeValue(long milliseconds) {
        this.milliseconds = milliseconds;
    }

    /**
     * Get the time in seconds (long)
     */
    public long inSeconds()
    {
        // Truncates toward zero: 1999 milliseconds gives 1 second.
        return TimeUnit.MILLISECONDS.toSeconds(this.milliseconds);
    }

    /**
     * Get the time in milliseconds (long)
     */
    public long inMilliseconds()
    {
        return this.milliseconds;
    }


    // static factory methods
    public static TimeValue seconds(long seconds)
    {
        // TimeUnit saturates on overflow, so a very large second count becomes Long.MAX_VALUE
        // milliseconds rather than wrapping.
        return new TimeValue( TimeUnit.SECONDS.toMillis(seconds) );
    }

    public static TimeValue milliseconds(long milliseconds)
    {
        return new TimeValue(milliseconds);
    }

}
