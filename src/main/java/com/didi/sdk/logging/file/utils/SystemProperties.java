/*
 * Reaches Android system properties by reflection, resolving the get and set methods once and
 * caching them in static fields. Each public call runs init first; if resolution failed, reads
 * return the default and writes do nothing, and the next call retries.
 */
package com.didi.sdk.logging.file.utils;

import java.lang.reflect.Method;

public class SystemProperties {

  private static Method sGetMethod;
  private static Method sSetMethod;
  private static Class<?> sPropClass;
  private static boolean sInitial = false;

  /**
   * Synchronized so that concurrent first calls resolve the methods only once; sInitial turns true
   * only after both lookups succeed.
   */
  private static synchronized void init() {
    if (!sInitial) {
      try {
        sPropClass = Class.forName("android.os.SystemProperties");
        sGetMethod = sPropClass.getMethod("get", String.class, String.class);
        sSetMethod = sPropClass.getMethod("set", String.class, String.class);
        sInitial = true;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * @param defaultValue type of defaultValue should be String, Boolean, Integer or Long
   * @return contents for key
   */
  static public <T> T getProperty(String key, T defaultValue) {
    init();
    if (!sInitial) {
      return defaultValue;
    }
    if (defaultValue == null) {
      return defaultValue;
    }
    try {
      // The default goes in as text so that an unset key returns it, e.g. Integer 5 becomes "5"
      // and parses back to 5.
      String ret =
          (String) sGetMethod.invoke(sPropClass, key, String.valueOf(defaultValue));
      if (defaultValue instanceof String) {
        return (T) ret;
      } else if (defaultValue instanceof Boolean) {
        return (T) Boolean.valueOf(ret);
      } else if (defaultValue instanceof Integer) {
        return (T) Integer.valueOf(ret);
      } else if (defaultValue instanceof Long) {
        return (T) Long.valueOf(ret);
      } else {
        return defaultValue;
      }
    } catch (Exception e) {
      // Unparsable text, such as "abc" for an Integer default, ends here.
      return defaultValue;
    }
  }

  /**
   * setProperty 系统API
   *
   * @param key 修改的key
   * @param val 修改的值
   */
  public static void setProperty(String key, String val) {
    init();
    if (!sInitial) {
      return;
    }
    try {
      sSetMethod.invoke(sPropClass, key, val);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
