/*
 * Lists the vehicle brands the code can tell apart, including a demo entry.
 */
package com.torlelor.uc.mycar.enums;

public enum Brands {
  FIAT,
  FIAT_PROFESSIONAL,
  ALFA_ROMEO,
  LANCIA,
  ABARTH,
  JEEP,
  DEMO,
  CHRYSLER,
  DODGE
}
