package com.torlelor.uc.jeniot.model;

/**
 * Model object representing a server error response.
 */
public class ErrorResponse {
  
  /**
   * None of these fields has a setter or constructor, so they keep their defaults (0 and null)
   * unless set reflectively.
   */
  private int status;
  private String errorCode, errorDescr;
  
  public int getStatus() {
    return status;
  }

  public String getErrorCode() {
    return errorCode;
  }
  
  public String getErrorDescr() {
    return errorDescr;
  }

}
