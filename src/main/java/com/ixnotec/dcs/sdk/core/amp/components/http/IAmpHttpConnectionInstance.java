package com.ixnotec.dcs.sdk.core.amp.components.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * The interface representation of a HTTP connection instance.
 * 
 */
public interface IAmpHttpConnectionInstance {

  /**
   * Close the underlying http connection.
   */
  void closeConnection();

  /**
   * Gets error stream.
   * 
   * @return the error stream
   * @throws IOException the io exception
   */
  InputStream getErrorStream() throws IOException;

  /**
   * Gets input stream.
   * 
   * @return the input stream
   * @throws IOException the io exception
   */
  InputStream getInputStream() throws IOException;

  /**
   * Returns response code.
   * 
   * @return the response code
   * @throws IOException the io exception
   */
  int getResponseCode() throws IOException;

  /**
   * Gets response header.
   * 
   * @param key the key
   * @return the response header
   * @throws IOException the io exception
   */
  List<String> getResponseHeader(String key) throws IOException;

  /**
   * Gets response headers.
   * 
   * @return the response headers
   * @throws IOException the io exception
   */
  Map<String, List<String>> getResponseHeaders() throws IOException;

  /**
   * Gets response message.
   * 
   * @return the response message
   * @throws IOException the io exception
   */
  String getResponseMessage() throws IOException;

}
