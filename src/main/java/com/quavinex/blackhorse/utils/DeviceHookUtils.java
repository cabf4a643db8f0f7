/*
 * Wraps Android calls that read device, network and settings identifiers, so callers get either
 * the platform value or an empty fallback (empty string, 0, null, empty list or a one-byte array).
 * Each wrapper first logs the caller's stack trace, then applies a gate before delegating to the
 * platform call. Most gate on checkUserStateFroStr. getSimOperator and getRunningAppProcesses
 * instead require newPrivacyActivityAgreed, and the Settings readers block only the android_id
 * key. Any exception from the platform call is caught and turned into the same fallback.
 */
package com.quavinex.blackhorse.utils;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.List;

public class DeviceHookUtils {
    private static Logger log = LoggerFactory.getLogger(DeviceHookUtils.class.getSimpleName());

    /**
     * Returns true, meaning the value must be withheld, when the user is a visitor. It also
     * returns true when the user-info lookup throws, so a failed lookup blocks the value instead
     * of letting it through.
     */
    private static boolean checkUserStateFroStr(){
        try {
            if (AmmoxBizService.getUserInfoService().isVisitor()) {
                return true;
            }
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    public static String getAddress(BluetoothAdapter adapter){
        // A new Throwable captures the current call stack, so the log shows which code asked for
        // the identifier. This runs before the gate, so blocked calls are logged as well.
        log.info(Log.getStackTraceString(new Throwable()));
        if (checkUserStateFroStr()) return "";
        String mac;
        try {
            mac=adapter.getAddress();
        } catch (Exception e) {
            return "";
        }
        log.info("getAddress  ");
        return  mac;
    }

    /**
     * 获取当前连接的Wifi的 mac地址
     */
    public static String getMacAddress(WifiInfo wm){
        log.info(Log.getStackTraceString(new Throwable()));
        if (checkUserStateFroStr()) return "";
        String mac;
        try {
            mac=wm.getMacAddress();
        } catch (Exception e) {
            return "";
        }
        log.info(" getMacAddress  ");
        return  mac;
    }

    /**
     * 获取当前MAC地址
     */
    public static byte[] getHardwareAddress(NetworkInterface networkInterface){
        log.info(Log.getStackTraceString(new Throwable()));
        byte[] mac;
        // Blocked or failed calls return a new one-byte array holding 0, not null, so callers
        // always get an array of length one on these paths.
        if (checkUserStateFroStr()) return new byte[1];
        try {
            mac=networkInterface.getHardwareAddress();
        } catch (Exception e) {
            return new byte[1];
        }
        log.info(" getHardwareAddress ");
        return  mac;
    }

    /**
     * 获取运营商名字
     */
    public static String getNetworkOperatorName(TelephonyManager tm){
        log.info(Log.getStackTraceString(new Throwable()));
        if (checkUserStateFroStr()) return "";
        String networkOperatorName;
        try {
            networkOperatorName=tm.getNetworkOperatorName();

        } catch (Exception e) {
            return "";
        }
        log.info(" getNetworkOperatorName  "+networkOperatorName);
        return  networkOperatorName;
    }

    /**
     * 带 flags 的重载，始终返回空字符串
     */
    public static String getNetworkOperatorName(TelephonyManager tm,int mask){
        // Never touches tm or mask and never calls the platform; the result is always an empty
        // string.
        log.info(" getNetworkOperatorName flags  ");
        log.info(Log.getStackTraceString(new Throwable()));
        return "";
    }

    /**
     * 获取数据运营商的MCC+MNC
     */
    public static String getNetworkOperator(TelephonyManager tm){
        log.info(Log.getStackTraceString(new Throwable()));
        if (checkUserStateFroStr()) return "";
        String networkOperator;
        try {
            networkOperator=tm.getNetworkOperator();
        } catch (Exception e) {
            return "";
        }
        log.info(" getNetworkOperator  "+networkOperator);
        return  networkOperator;
    }

    /**
     * 获取SIM卡信息
     */
    public static String getSimOperator(TelephonyManager tm){
        log.info(Log.getStackTraceString(new Throwable()));
        String simOperator;

        // Here the gate is privacy consent rather than visitor state. The service call sits
        // outside the try, so an exception from it reaches the caller instead of becoming an empty
        // string.
        boolean b = AmmoxBizService.getUserInfoService().newPrivacyActivityAgreed();
        if (!b) return "";
        try {
            simOperator=tm.getSimOperator();
        } catch (Exception e) {
            return "";
        }
        log.info(" getSimOperator  "+simOperator);
        return  simOperator;
    }
    public static List getRunningAppProcesses(ActivityManager am){
        log.info(Log.getStackTraceString(new Throwable()));
        List<ActivityManager.RunningAppProcessInfo> result;
        boolean b = AmmoxBizService.getUserInfoService().newPrivacyActivityAgreed();
        // The fallback is a new, mutable, raw-typed empty list.
        if (!b) return new ArrayList();
        try {
            result=am.getRunningAppProcesses();
        } catch (Exception e) {
            return new ArrayList();
        }
        log.info(" getRunningAppProcesses  ");
        return  result;
    }

    /**
     * 读取 Settings.Secure 中的值，android_id 返回空字符串
     */
    public static String getSecureString(Settings.Secure secureSetting, ContentResolver cr, String name){
        log.info(Log.getStackTraceString(new Throwable()));
        // Only the android_id key is blocked; every other key is read regardless of user state or
        // consent.
        if (Settings.Secure.ANDROID_ID.equals(name))
            return "";
        String result;
        try {
            result=Settings.Secure.getString(cr, name);
        } catch (Exception e) {
            return "";
        }
        log.info(" getSecureString  name: "+name);
        return  result;
    }

    public static String getSystemString(Settings.System secureSetting,ContentResolver cr, String name){
        log.info(Log.getStackTraceString(new Throwable()));
        // Same android_id block and empty-string fallback as getSecureString, but the value is
        // read through Settings.System.
        if (Settings.Secure.ANDROID_ID.equals(name))
            return "";
        String result;
        try {
            result=Settings.System.getString(cr, name);
        } catch (Exception e) {
            return "";
        }
        log.info(" getSystemString  name: "+name);
        return  result;
    }

    /**
     * 当前连接的WIFI SSID
     */
    public static String getSSID(WifiInfo wm){
        log.info(Log.getStackTraceString(new Throwable()));
        if (checkUserStateFroStr()) return "";
        try {
            return wm.getSSID();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取当前连接的Wifi的 BSSID
     * @return mac地址
     */
    public static String getBSSID(WifiInfo wm){
        log.info(Log.getStackTraceString(new Throwable()));
        if (checkUserStateFroStr()) return "";
        try {
            return wm.getBSSID();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取ip地址
     */
    public static int getIpAddress(WifiInfo wm){
        log.info(Log.getStackTraceString(new Throwable()));
        // The fallback 0 cannot be told apart from a real address whose int value is 0.
        if (checkUserStateFroStr()) return 0;
        try {
            return wm.getIpAddress();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * wifi信息，与getSSID，getMacAddress属于同一套
     */
    public static  WifiInfo getConnectionInfo(WifiManager wm){
        log.info(Log.getStackTraceString(new Throwable()));
        // Unlike most wrappers here, the fallback is null, so callers must check for null before
        // calling methods on the result.
        if (checkUserStateFroStr()) return null;
        try {
            return wm.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取周边基站信息
     */
    public static List<CellInfo> getAllCellInfo(TelephonyManager tm){
        log.info(Log.getStackTraceString(new Throwable()));
        // A new empty list is returned both when blocked and when the platform call throws.
        if (checkUserStateFroStr()) return new ArrayList<>();
        try {
            return tm.getAllCellInfo();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

}
