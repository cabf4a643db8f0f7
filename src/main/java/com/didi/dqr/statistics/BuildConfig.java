package com.didi.dqr.statistics;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.didi.dqr.statistics";
  public static final String BUILD_TYPE = "release";
  public static final String GIT_VERSION = "1.0.5.6";
}
