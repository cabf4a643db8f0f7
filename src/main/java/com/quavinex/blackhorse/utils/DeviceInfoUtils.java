/*
 * Wraps device and network queries (operator names, Wi-Fi details, settings values, running
 * processes) behind a privacy gate from BizServices.getShare(). Each method first logs the current
 * stack trace so its caller can be traced. When the gate refuses, it returns a fallback of "", 0,
 * an empty list or null. Otherwise most methods make the system call and turn any exception into
 * that same fallback. Most methods ask shouldBlock, two ask isAllowed directly, and the two
 * settings readers refuse only the "android_id" key.
 */
package com.quavinex.blackhorse.utils;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoUtils {
    /**
     * Entries from every method here are logged under the name "DeviceHookUtils".
     */
    private static Logger LOG = LoggerFactory.getLogger("DeviceHookUtils");

    /**
     * 获取是否拦截 权限
     */
    private static boolean shouldBlock(){
        // A failing check counts as blocked, so an exception from BizServices denies access rather
        // than granting it.
        try {
            return BizServices.getShare().isBlocked();
        }catch (Exception e){
            return true;
        }
    }

    /**
     * 隐私权限相关
     */

    public static String getMacAddress(WifiInfo info) {
        // Log.getStackTraceString(new Throwable()) records the calling stack without throwing
        // anything.
        LOG.info(Log.getStackTraceString(new Throwable()));
        if (shouldBlock())
            return "";

        try {
            LOG.info(" getMacAddress  " + "");
        } catch (Exception e) {
        }
        // Returns "" on both paths; nothing is ever read from info.
        return "";
    }

    public static String getNetworkOperatorName(TelephonyManager telephonyManager){
        LOG.info(Log.getStackTraceString(new Throwable()));
        if (shouldBlock()) {
            return "";
        }

        try {
            // Only reached when the gate allows; a null telephonyManager or a failing call lands
            // in the catch and returns "".
            String networkOperatorName = telephonyManager.getNetworkOperatorName();
            LOG.info(" getNetworkOperatorName  " + networkOperatorName);
            return networkOperatorName;
        } catch (Exception e) {
            return "";
        }
    }
    public static String getNetworkOperator(TelephonyManager telephonyManager){
        LOG.info(Log.getStackTraceString(new Throwable()));
        if (shouldBlock()) {
            return "";
        }

        try {
            String networkOperatorName = telephonyManager.getNetworkOperator();
            LOG.info(" getNetworkOperator  " + networkOperatorName);
            return networkOperatorName;
        } catch (Exception e) {
            return "";
        }
    }
    public static String getSimOperator(TelephonyManager telephonyManager){
        LOG.info(Log.getStackTraceString(new Throwable()));
        // Gated by isAllowed instead of shouldBlock, and this call sits outside any try, so an
        // exception from it reaches the caller instead of becoming "".
        if (!BizServices.getShare().isAllowed())
            return "";

        try {
            String simOperator = telephonyManager.getSimOperator();
            LOG.info(" getSimOperator  " + simOperator);
            return simOperator;
        } catch (Exception e) {
            return "";
        }
    }
    public static List getRunningAppProcesses(ActivityManager activityManager){
        LOG.info(Log.getStackTraceString(new Throwable()));
        if (!BizServices.getShare().isAllowed()) {
            // Refusal and failure both give a new empty list rather than null.
            return new ArrayList<>();
        }

        try {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
            LOG.info(" getRunningAppProcesses  ");
            return runningAppProcessInfos;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
    public static String getSecureString(Settings.Secure secure,ContentResolver resolver,String name){
        LOG.info(Log.getStackTraceString(new Throwable()));
        // Refuses only the "android_id" key, with no gate check. Any other key is read from the
        // settings provider, which returns null for an absent setting.
        if ("android_id".equals(name)) {
            return "";
        }

        try {
            String secureString = Settings.Secure.getString(resolver,name);
            LOG.info(" getSecureString  name: " + name);
            return secureString;
        } catch (Exception e) {
            return "";
        }
    }
    public static String getSystemString(Settings.System  system,ContentResolver resolver,String name){
        LOG.info(Log.getStackTraceString(new Throwable()));
        if ("android_id".equals(name)) {
            return "";
        }

        try {
            String systemString = Settings.System.getString(resolver,name);
            LOG.info(" getSystemString  name: " + name);
            return systemString;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSSID(WifiInfo info) {
        LOG.info(Log.getStackTraceString(new Throwable()));
        if (shouldBlock()) {
            return "";
        }
        try {
            return info.getSSID();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBSSID(WifiInfo info) {
        LOG.info(Log.getStackTraceString(new Throwable()));
        if (shouldBlock()) {
            return "";
        }
        try {
            return info.getBSSID();
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * 0 is the result for refusal and for failure alike, so callers cannot tell either apart from
     * a real address of 0.
     */
    public static int getIpAddress(WifiInfo info) {
        LOG.info(Log.getStackTraceString(new Throwable()));
        if (shouldBlock()) {
            return 0;
        }
        try {
            return info.getIpAddress();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns null when blocked or on failure, so callers must null-check before using the
     * WifiInfo.
     */
    public static WifiInfo getConnectionInfo(WifiManager wifiManager) {
        LOG.info(Log.getStackTraceString(new Throwable()));
        if (shouldBlock())
            return null;

        try {
            return wifiManager.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }
}
