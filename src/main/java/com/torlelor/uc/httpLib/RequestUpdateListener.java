package com.torlelor.uc.httpLib;

/**
 * Listener notified of request progress.
 *
 */
public interface RequestUpdateListener {

    /**
     * Gets only the first value passed to publishProgress, on the UI thread.
     */
    public void onRequestUpdate(float progress);
}
