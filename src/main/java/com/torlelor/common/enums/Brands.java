package com.torlelor.common.enums;

/**
 * Vehicle brands as BrandHelper.getEnumFromBrandCode maps the stored brand codes; UNKNOWN when no
 * vehicle tells the brand.
 */
public enum Brands {
    FIAT,
    FIAT_PROFESSIONAL,
    ALFA_ROMEO,
    LANCIA,
    ABARTH,
    JEEP,
    DEMO,
    UNKNOWN
}
