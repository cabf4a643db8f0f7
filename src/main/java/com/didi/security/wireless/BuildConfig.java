package com.didi.security.wireless;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

    /**
     * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
     */
    @Deprecated
    public static final String APPLICATION_ID = "com.didi.security.wireless";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "china";
    public static final int VERSION_CODE = 63008;
    public static final String VERSION_NAME = "5.13.8";
    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = "com.didi.security.wireless";

  }
