/*
 * Accumulates elapsed time over one or more start and partial pairs and logs the total in
 * milliseconds.
 */
package com.torlelor.uc.utils;

import com.torlelor.common.logs.MessageUtility;

public class UCChronometer {

    private long startTimestamp = 0;
    private long endTimestamp = 0;
    private long time = 0;
    private String name = "no name";

    public void setName(String name) {
        this.name = name;
    }

    public void start() {
        startTimestamp = System.nanoTime();
    }

    public void partial() {
        endTimestamp = System.nanoTime();
        // Adds the span since the last start; calling partial twice without a new start counts
        // that span again.
        time = time + (endTimestamp - startTimestamp);
    }

    private long getTime() {
        // Integer division truncates: 2,500,000 ns gives 2 ms.
        return time / 1000000;
    }

    public void reset() {
        startTimestamp = endTimestamp = time = 0;
    }

    public void logTime(String className) {
        MessageUtility.inlineDebug(className, this.name + " time:" + getTime());
    }
}
