package com.quavinex.blackhorse.logger;

public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.quavinex.blackhorse.logger";
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String BUILD_TYPE = "debug";
}
