package com.didi.sdk.map.didimapbusiness;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.didi.sdk.map.didimapbusiness";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from default config.
  public static final String RECOMMEND_POI_URL = "https://poi.map.example/poiservice";
  public static final String REVERSE_LOCATION_URL = "https://poi.map.example/poiservice";
  public static final boolean SHOWLOG = BuildConfig.DEBUG;
}
