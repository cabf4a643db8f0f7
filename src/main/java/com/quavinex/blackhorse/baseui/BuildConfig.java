package com.quavinex.blackhorse.baseui;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.quavinex.blackhorse.baseui";
  public static final String BUILD_TYPE = "debug";
}
