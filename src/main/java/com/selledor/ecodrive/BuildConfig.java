package com.selledor.ecodrive;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.selledor.ecodrive";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "uConnectProd";
  public static final String FLAVOR_product = "uConnect";
  public static final String FLAVOR_version = "prod";
  public static final int VERSION_CODE = 30;
  public static final String VERSION_NAME = "@string/ecodrive_app_version";
  public static final boolean IS_DEBUG = false;

}
