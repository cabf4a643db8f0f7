/*
 * Caches config values in the shared preferences returned by Utils and restores them, so a save
 * followed by a get returns all five fields; keys never saved read back as defaults.
 */
package com.weltetor.d6.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltetor.web.sdk.Utils;

public class SpUtils {
  public static void saveD6ApolloConfig(Context context, ApolloConfigData configData) {
    SharedPreferences sp = Utils.getSharedPreference(context);
    SharedPreferences.Editor editor = sp.edit();
    editor.putBoolean(Constants.SPKey.D6Enable, configData.isEnableD6());
    editor.putInt(Constants.SPKey.D6ErrorLimit, configData.getD6ErrorLimit());
    editor.putLong(Constants.SPKey.D6ErrorPeriod, configData.getD6ErrorPeriod());
    editor.putString(Constants.SPKey.D6MinCoreVersion, configData.getMinCoreVersion());
    editor.putString(Constants.SPKey.D6MaxSupportAppVersion, configData.getMaxSupportAppVersion());
    // apply() updates the in-memory copy at once and writes to disk in the background without
    // reporting failure.
    editor.apply();
  }

  public static ApolloConfigData getD6ApolloConfig(Context context) {
    SharedPreferences sp = Utils.getSharedPreference(context);
    // With nothing saved, the feature reads as disabled and both version bounds as "0.0.0", while
    // the limit and period fall back to SDK constants.
    boolean isEnableD6 = sp.getBoolean(Constants.SPKey.D6Enable, false);
    int d6ErrorLimit = sp.getInt(Constants.SPKey.D6ErrorLimit,
        com.weltetor.web.sdk.Constants.DEFAULT_MAX_D6_ERROR_LIMIT);
    long d6ErrorPeriod = sp.getLong(Constants.SPKey.D6ErrorPeriod,
        com.weltetor.web.sdk.Constants.DEFAULT_D6_ERROR_WINDOW_RANGE);
    String minCoreVersion = sp.getString(Constants.SPKey.D6MinCoreVersion, "0.0.0");
    String maxSupportAppVersion = sp.getString(Constants.SPKey.D6MaxSupportAppVersion, "0.0.0");

    return new ApolloConfigData(isEnableD6, d6ErrorLimit, d6ErrorPeriod, minCoreVersion,
        maxSupportAppVersion);
  }
}
