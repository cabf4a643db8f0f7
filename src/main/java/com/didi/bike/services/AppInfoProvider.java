/*
 * Supplies the app's version string and channel string.
 */
package com.didi.bike.services;

public interface AppInfoProvider {
    String getVersion();
    String getChannel();
}
