package com.quavinex.blackhorse;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

  public static final String APPLICATION_ID = "com.quavinex.blackhorse.passenger";
  public static final String BUILD_TYPE = "debug";
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String VERSION_NAME = "4.0.0";
  public static final int VERSION_CODE = 1204000001;
  public static final String GIT_COMMIT_ID = "4387578";

  public static final boolean USE_TR = false;
}
