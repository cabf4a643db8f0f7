package com.quavinex.blackhorse.ui;

public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.quavinex.blackhorse.ui";
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String BUILD_TYPE = "debug";
}
