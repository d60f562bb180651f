package com.torlelor.common;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.torlelor.common";
  public static final String BUILD_TYPE = "release";
  public static final boolean PROD_VERSION = true;
  public static final boolean IS_DEBUG = false;
  public static final String FLAVOR = "uConnectProd";
  public static final String FLAVOR_product = "uConnect";
  public static final String FLAVOR_version = "prod";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
