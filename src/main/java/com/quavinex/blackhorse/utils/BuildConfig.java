package com.quavinex.blackhorse.utils;

public final class BuildConfig {

    public static final boolean DEBUG =
            Boolean.parseBoolean("true");
    public static final String LIBRARY_PACKAGE_NAME = "com.quavinex.blackhorse.utils";
    public static final String BUILD_TYPE = "debug";

}
