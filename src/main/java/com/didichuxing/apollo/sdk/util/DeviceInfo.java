/*
 * Supplies device identifiers for the SDK, mostly by delegating to AppInfoUtil and caching the
 * results in static fields for the life of the process. getDeviceId prefers the IMEI and otherwise
 * builds a 15-digit ID from Build field lengths. getUKey hashes that device ID with several Build
 * strings through md5 and caches the result. Apart from getUKey, the getters are not synchronized,
 * so two threads can both fill an empty cache at the same time.
 */
package com.didichuxing.apollo.sdk.util;

import android.os.Build;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.log.LogUtils;
import com.didichuxing.security.safecollector.AppInfoUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceInfo {

  public static String getOsName() {
    return "android";
  }

  /**
   * Static caches: once one of these holds a non-empty value, later calls return it without asking
   * AppInfoUtil again.
   */
  private static String sdkDeviceId;
  private static String cachedImei;
  private static String cachedImsi;
  private static String cachedAndroidId;

  /**
   * 若获取不到DeviceID，则使用各种DeviceID Info的准备好的
   *
   * @return 一定可以获取一个DeviceID
   */
  public static String getDeviceId() {
    // After the first successful build, this ID is fixed for the rest of the process.
    if (!TextUtils.isEmpty(sdkDeviceId)) {
      return sdkDeviceId;
    }

    // The IMEI is only consulted on Android Q or later; on earlier versions sdkDeviceId is still
    // empty here, so the fallback is always built.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
      sdkDeviceId = getCachedImei();
    }
    // A literal "null" string, in any case, counts as missing, the same as empty.
    if (TextUtils.isEmpty(sdkDeviceId) || "null".equalsIgnoreCase(sdkDeviceId)) {
      sdkDeviceId = buildFallbackDeviceId();
    }

    return sdkDeviceId;
  }

  private static String buildFallbackDeviceId() {
    // Each length % 10 gives one digit, and the digits are joined as text because the expression
    // starts with the String "35"; for example, a BOARD of length 7 and an IMSI of length 15 give
    // "3575…", for 2 + 13 = 15 characters.
    return "35" + Build.BOARD.length() % 10 + getCachedImsi().length() % 10
           + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10
           + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10
           + Build.MANUFACTURER.length() % 10 + getCachedAndroidId().length() % 10
           + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
           + Build.USER.length() % 10; //15 digits
  }

  public static String getCachedImei() {
    // The check is isEmpty rather than null, so an empty or null result is requested again on
    // every call.
    if (TextUtils.isEmpty(cachedImei)) {
      cachedImei = AppInfoUtil.getImei();
    }
    return cachedImei;
  }

  public static String getCachedImsi() {
    if (TextUtils.isEmpty(cachedImsi)) {
      cachedImsi = AppInfoUtil.getImsi();
    }
    return cachedImsi;
  }

  public static String getCachedAndroidId() {
    if (TextUtils.isEmpty(cachedAndroidId)) {
      cachedAndroidId = AppInfoUtil.getAndroidId();
    }
    return cachedAndroidId;
  }

  /**
   * Unlike getDeviceId, this asks AppInfoUtil on every call and neither reads nor fills the
   * sdkDeviceId cache.
   */
  public static String getSdkDeviceId() {
    return AppInfoUtil.getDeviceId();
  }

  public static String getSecondaryId() {
    return AppInfoUtil.getSecondaryId();
  }

  public static String md5(String string) {
    byte[] hash;
    try {
      hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      return "";
    }
    StringBuilder hex = new StringBuilder();
    for (int i = 0; i < hash.length; i++) {
      // Masking with 0xFF turns the signed byte into 0..255 before hex conversion; for example,
      // byte -1 becomes "ff".
      hex.append(Integer.toHexString(hash[i] & 0xFF));
    }
    return hex.toString();
  }

  private static String uKey;

  public static synchronized String getUKey() {
    if (TextUtils.isEmpty(uKey)) {
      // Any null Build field becomes "", so the hash input is always a concrete string; the key is
      // computed once and then reused.
      uKey = md5(getDeviceId() + (Build.FINGERPRINT == null ? "" : Build.FINGERPRINT) + (
                     Build.DISPLAY == null ? "" : Build.DISPLAY) + (
                     Build.HARDWARE == null ? "" : Build.HARDWARE) + (
                     Build.BOARD == null ? "" : Build.BOARD));
    }
    LogUtils.log("uKey: " + uKey);
    return uKey;
  }

  public static int getPlatformCode() {
    return AppInfoUtil.getPlatformCode();
  }

  private static String deviceId;

  public static String getCachedDeviceName() {
    if (TextUtils.isEmpty(deviceId)) {
      deviceId = AppInfoUtil.getDeviceName();
    }
    return deviceId;
  }
}
