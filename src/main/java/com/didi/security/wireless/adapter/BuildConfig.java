package com.didi.security.wireless.adapter;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.didi.security.wireless.adapter";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "chinaOnenet";
  public static final String FLAVOR_net = "onenet";
  public static final String FLAVOR_region = "china";
  public static final boolean IS_DEBUG = false;
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.10.17";
}
