package com.torlelor.uc.jeniot.model;

/**
 * Model class representing the response received from the backend for the user consent.
 */
public class ConsentResponse {

  /**
   * No setter or constructor assigns this field, so it stays null unless it is set reflectively,
   * for example by a JSON mapper.
   */
  private String status;

  public String getStatus() {
    return status;
  }

}
