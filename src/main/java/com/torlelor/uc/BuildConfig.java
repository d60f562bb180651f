package com.torlelor.uc;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.torlelor.uc";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "uConnectProd";
    public static final int VERSION_CODE = 91;
    public static final String VERSION_NAME = "@string/versionName";
    public static final String FLAVOR_product = "uConnect";
    public static final String FLAVOR_version = "prod";
    public static final boolean IS_DEBUG = false;
    public static final boolean LOG_CRASH = false;
    public static final boolean PROD_VERSION = true;
}
