package com.torlelor.uc.mycar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.torlelor.uc.mycar";
  public static final String BUILD_TYPE = "release";
  public static final boolean IS_DEBUG = false;
  public static final String FLAVOR = "uConnectProd";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "@string/mycar_app_version";
  // Fields from flavor: uConnectProd
  public static final String FLAVOR_product = "uConnect";
  public static final String FLAVOR_version = "prod";
}
