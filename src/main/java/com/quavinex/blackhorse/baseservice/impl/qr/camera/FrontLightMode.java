/*
 * Reads the front-light mode preference, falling back to OFF when the key is unset.
 */
package com.quavinex.blackhorse.baseservice.impl.qr.camera;

import android.content.SharedPreferences;

public enum FrontLightMode {
  ON, AUTO, OFF;

  private static FrontLightMode parseOrOff(String valueString) {
    // A non-null name matching no constant makes valueOf throw.
    return valueString == null ? OFF : valueOf(valueString);
  }

  public static FrontLightMode readFromPreferences(SharedPreferences sharedPrefs) {
    return parseOrOff(sharedPrefs.getString("preferences_front_light_mode", OFF.toString()));
  }
}
