package com.didi.navi.sctxsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.didi.navi.sctxsdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 444;
  public static final String VERSION_NAME = "1.0.0";
  public static final String VERSION = "1.0.0.444-SNAPSHOT";
  public static final String CID = "83095ab5ae7375eb239af5dfd34485f92883b5e3";
}
