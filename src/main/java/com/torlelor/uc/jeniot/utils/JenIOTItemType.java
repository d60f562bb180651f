package com.torlelor.uc.jeniot.utils;

/**
 * Enum representing the possible states for a jeniot service.
 */
public enum JenIOTItemType {
  PURCHASABLE("PURCHASABLE"),
  ACTIVATING("ACTIVATING"),
  ACTIVE("ACTIVE"),
  PENDING("PENDING"),
  /**
   * This is the only constant whose status text differs from its name, and valueOf does not match
   * this text.
   */
  UNEXPECTED("UNKNOWN ERROR"),
  EXPIRED("EXPIRED");

  private String status;

  JenIOTItemType(String status) {
    this.status = status;
  }

  public String getStatus() {
    return status;
  }
}
