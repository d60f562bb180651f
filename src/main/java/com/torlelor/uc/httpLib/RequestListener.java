package com.torlelor.uc.httpLib;

/**
 * Listener notified when a request ends.
 *
 */
public interface RequestListener {


    /**
     * Call when the request is finished.
     *
     * @param response the CustomResponse of the request.
     */
    public void onRequestFinished(CustomResponse response);


    /**
     * On request cancelled.
     */
    public void onRequestCancelled();

}
