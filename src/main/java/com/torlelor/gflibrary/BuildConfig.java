package com.torlelor.gflibrary;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.torlelor.gflibrary";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "uConnectProd";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Field from product flavor: uConnect
  public static final String FLAVOR_product = "uConnect";
  // Field from product flavor: prod
  public static final String FLAVOR_version = "prod";
  // Field from default config.
  public static final boolean IS_DEBUG = false;
}
