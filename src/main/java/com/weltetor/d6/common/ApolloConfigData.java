/*
 * Immutable holder for five config values that are saved and restored together; every field is
 * final and set once in the constructor.
 */
package com.weltetor.d6.common;

public class ApolloConfigData {
  private final boolean isEnableD6;
  private final int d6ErrorLimit;
  /**
   * Kept as a long to match the long preference slot it is written to and read from.
   */
  private final long d6ErrorPeriod;
  /**
   * Version bounds stay plain strings; nothing here parses or compares them.
   */
  private final String minCoreVersion;
  private final String maxSupportAppVersion;

  public ApolloConfigData(boolean isEnableD6, int d6ErrorLimit, long d6ErrorPeriod,
      String minCoreVersion, String maxSupportAppVersion) {
    this.isEnableD6 = isEnableD6;
    this.d6ErrorLimit = d6ErrorLimit;
    this.d6ErrorPeriod = d6ErrorPeriod;
    this.minCoreVersion = minCoreVersion;
    this.maxSupportAppVersion = maxSupportAppVersion;
  }

  public boolean isEnableD6() {
    return isEnableD6;
  }

  public int getD6ErrorLimit() {
    return d6ErrorLimit;
  }

  public long getD6ErrorPeriod() {
    return d6ErrorPeriod;
  }

  public String getMinCoreVersion() {
    return minCoreVersion;
  }

  public String getMaxSupportAppVersion() {
    return maxSupportAppVersion;
  }
}
