package com.ixnotec.dcs.sdk.core.amp.components.http;

import com.ixnotec.dcs.sdk.core.amp.components.session.ISessionReference;
import com.ixnotec.dcs.sdk.core.amp.exception.SessionException;
import com.telmevo.amp.core.exception.NetworkException;
import com.telmevo.commons.network.NetworkUnavailableException;

import java.util.Map;

/**
 * The interface for manager which allows creating HTTP connection instances.
 * 
 */
public interface IAmpHttpConnectionManager {

  /**
   * Http get.
   * 
   * @param source the source
   * @param method the method
   * @param queryParams the query params
   * @return the IAMPHTTP connection instance
   * @throws SessionException the session exception
   * @throws NetworkException the AMP exception
   * @throws NetworkUnavailableException NetworkUnavailableException
   */
  IAmpHttpConnectionInstance httpGet(ISessionReference<?> source, String method,
          Map<String, String> queryParams) throws SessionException, NetworkException,
          NetworkUnavailableException;

  /**
   * Http post.
   * 
   * @param source the source
   * @param method the method
   * @param queryParams the query params
   * @param postData the post data
   * @return the IAMPHTTP connection instance
   * @throws SessionException the session exception
   * @throws NetworkException the AMP exception
   * @throws NetworkUnavailableException NetworkUnavailableException
   */
  IAmpHttpConnectionInstance httpPost(ISessionReference<?> source, String method,
          Map<String, String> queryParams, byte[] postData)
          throws SessionException, NetworkException, NetworkUnavailableException;
  /**
   * Lets callers check connectivity before httpGet or httpPost, which declare
   * NetworkUnavailableException.
   */
  boolean isNetworkAvailable();
  /**
   * Returns true when airplane mode is off, so false means airplane mode is on.
   */
  boolean isAirplaneModeDisabled();

}
