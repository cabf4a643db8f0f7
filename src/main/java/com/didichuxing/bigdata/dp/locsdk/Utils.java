/*
 * Static helpers for a location SDK that check Android location permissions, the location switch
 * and airplane mode, validate fixes, read cell and operator data, and hold process-wide flags.
 * Everything is static; the shared state is a one-second cache of the permission result, the last
 * valid MCC/MNC pair, the coordinate type, and the mock and abroad flags, none of them
 * synchronized. The permission-strategy methods read Config.sPermissionStrategy and combine
 * isLocationPermissionGranted with isLocationSwitchOff. Several short methods only delegate to
 * others under a second name.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.didichuxing.bigdata.dp.locsdk.impl.v3.NRCellLocation;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.math.BigDecimal;
import java.util.List;

public class Utils {
    private static int iSdk = 0;
    /**
     * Coordinate system selector, default 1, read through getCoordinateType and isGlobal, where 0
     * means global; setCoordinateType accepts any int without a range check.
     */
    private static int mCoordinateType = 1;

    // 发现模拟定位，或者感觉到可能在模拟定位时，在LocationApplication里set一下
    // 此标志应该只从true过渡到false
    private static boolean mIsGpsMocked = false;
    /**
     * Wall-clock time of the last real permission query. Together with mLastLocPermissionValue it
     * forms a one-entry cache for isLocationPermissionGranted, and through it for every
     * permission-strategy check below.
     */
    private static long mLastCheckLocPermissionTimeMills = 0;
    private static boolean mLastLocPermissionValue = false;
    /**
     * A result is reused for 1000 ms, so a grant or revocation made within that second is only
     * seen on a query after the window.
     */
    private static final int CHECK_LOC_PERMISSION_ENABLE_BUFFER = 1000;     // 判断权限信息有效的最小时间间隔差
    private static volatile String sChipInfo;

    // 在海外App的特殊设置，只用系统定位，不混合定位(单独自定义标志位，不放到配置里)
    private final static boolean ONLY_OS_LOC_ABROAD_DEFAULT_VALUE = false;   // 海外的默认值
    /**
     * Starts false and is only written and read through the two accessors near the end; nothing
     * else in this class consults it.
     */
    private static boolean onlyOSLocationAbroad = ONLY_OS_LOC_ABROAD_DEFAULT_VALUE;

    /**
     * Last MCC/MNC pair whose two parts were both non-zero. getMccMnc stores and returns this same
     * array instance, so a caller that modifies the returned array also changes the cache.
     */
    private static String[] saCacheMccMnc = null;

    public static long getTimeBoot() {
        return SystemClock.elapsedRealtime();
    }

    public static int getSdk() {
        return Build.VERSION.SDK_INT;
    }

    // 系统位置开关是否是关着的
    public static boolean isLocationSwitchOff(Context context) {
        // getLocationSwitchLevel yields -1 on error and before KitKat, so only an explicit mode of
        // 0 counts as off; failures report the switch as on.
        return getLocationSwitchLevel(context) == 0;
    }

    //  获取当前位置开关的模式，返回含义： -1 获取出错；0 关闭位置信息；1 仅仅使用设备；2 仅仅是wifi/移动网络；3 蜂窝、Wifi、GPS三种模式都可以
    public static int getLocationSwitchLevel(Context context) {
        int level = -1;
        try {
            // Below KitKat the secure setting is not read and level stays -1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // getInt without a default throws when the setting is absent; the catch below then
                // leaves level at -1.
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                // Every mode, known or not, comes back unchanged, so the cases only document the
                // meanings of 0 to 3.
                switch (locationMode) {
                    case 0:
                        level = 0;
                        break;
                    case 1:
                        level = 1;
                        break;
                    case 2:
                        level = 2;
                        break;
                    case 3:
                        level = 3;
                        break;
                    default:
                        // 其他取值原样返回
                        level = locationMode;
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //此处要注意一下，返回-1作为默认值.
        return level;
    }

    // 是否授予了位置权限
    public static boolean isLocationPermissionGranted(Context ctx) {
        // 加一层缓存，间隔内直接返回上次结果
        long mills = System.currentTimeMillis();
        // Example: last check at 5000 ms and a call at 5800 returns the cached value, while a call
        // at 6001 queries again. If the wall clock moves backwards, the difference is negative and
        // the cached value is kept until the clock passes the stored time plus 1000 ms.
        if (mills - mLastCheckLocPermissionTimeMills > CHECK_LOC_PERMISSION_ENABLE_BUFFER) {
            mLastCheckLocPermissionTimeMills = mills;
            // Either fine or coarse suffices; coarse is only queried when fine is not granted,
            // because || short-circuits.
            mLastLocPermissionValue = (checkSystemPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    || (checkSystemPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
            return mLastLocPermissionValue;
        } else {
            return mLastLocPermissionValue;
        }
    }

    // 是否有后台定位权限
    public static boolean isLocateAllTheTimePermissionGranted(Context context) {
        // 旧版本是默认有后台定位权限的，返回true
        // 未授权基础位置权限时，永远视作未授权
        if (!isLocationPermissionGranted(context)) {
            return false;
        }
        // Android 9 and lower, unless the build's codename is "Q", have no separate background
        // permission, so foreground permission implies it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && !"Q".equals(Build.VERSION.CODENAME)) {
            return true;
        } else {
            return (checkSystemPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED);
        }
    }

    // 判定当前权限状态：NO_PERMISSION = 0  LOC_COARSE_PERMISSION = 1  LOC_FINE_PERMISSION = 2; LOC_BG_PERMISSION = 4;
    // 返回值是以上单个或多个的或运算
    public static int getLocationPermissionLevel(Context context) {
        // Example: fine, coarse and background give 2|1|4 = 7; coarse alone on Android 9 gives 1|4
        // = 5, because the background check returns true there. The background bit depends on the
        // cached result of isLocationPermissionGranted, while the first two bits are queried
        // fresh.
        int checkResult = 0;
        if (checkSystemPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            checkResult |= 2;
        }
        if (checkSystemPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            checkResult |= 1;
        }
        if (isLocateAllTheTimePermissionGranted(context)) {
            checkResult |= 4;
        }
        return checkResult;
    }

    public static int getNetT(NetworkInfo ni) {
        // Returns the ConnectivityManager type from getType only for a network that is both
        // available and connected; a null, unavailable or disconnected network gives -1.
        int iNetT = -1;
        if (ni == null)
            return iNetT;
        if (!ni.isAvailable())
            return iNetT;
        if (!ni.isConnected())
            return iNetT;
        iNetT = ni.getType();
        return iNetT;
    }

    /*
     * 存储应用的当前版本. 使用SharedPreference
     */
    public static void saveAppVersion(Context context, String verStr) {
        // The file name and key are the same string, matching readAppVersion. apply updates memory
        // at once and writes to disk in the background.
        SharedPreferences settings = context.getSharedPreferences("prefs_name_appversion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("prefs_name_appversion", verStr);
        editor.apply();
    }

    public static String readAppVersion(Context context) {
        SharedPreferences settings = context.getSharedPreferences("prefs_name_appversion", Context.MODE_PRIVATE);
        String ver = "";
        try {
            // Returns "" when nothing was saved or when reading fails, for example when the stored
            // value is not a String.
            ver = settings.getString("prefs_name_appversion", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ver;
    }

    public static Object getServ(Context ctx, String strServName) {
        if (ctx == null)
            return null;

        Object obj = null;
        try {
            // Looks the service up on the application context, so the result is not tied to an
            // activity. A null context, an unknown service name or any Throwable gives null.
            obj = ctx.getApplicationContext().getSystemService(strServName);
        } catch (Throwable t) {
        }
        return obj;
    }

    /*
     * @params: null参数加异常捕获
     */
    public static boolean hasGpsProvider(LocationManager locMf) {
        if (locMf == null)
            return false;

        try {
            // Exceptions from the provider query are logged and reported as no GPS provider.
            List<String> lstProviders = locMf.getAllProviders();
            if (lstProviders == null)
                return false;
            return lstProviders.contains(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            LogHelper.forceLogBamai("hasGpsProvider Exception" + ex.getMessage());
        }
        return false;
    }

    /*
     * @params: 需要判空
     */
    @SuppressLint("NewApi")
    public static boolean hasPassiveProvider(LocationManager locMf) {

        if (locMf == null)
            return false;

        // Unlike hasGpsProvider, no exception is caught here, so a failure in getAllProviders
        // reaches the caller.
        List<String> lstProviders = locMf.getAllProviders();
        if (lstProviders == null)
            return false;

        return lstProviders.contains(LocationManager.PASSIVE_PROVIDER);
    }

    public static boolean locCorrect(Location loc) {
        if (loc == null) {
            LogHelper.forceLogBamai("sys loc null!");
            return false;
        }

        boolean bFine = true;

        double dLon = loc.getLongitude();
        double dLat = loc.getLatitude();

        // A fix at exactly (0, 0) is rejected only when it has no accuracy; with an accuracy value
        // it passes this test.
        if (dLon == 0 && dLat == 0 && (!loc.hasAccuracy())) {
            LogHelper.forceLogBamai("invalid loc: lon&lat 0, no acc.");
            bFine = false;
        } else if (dLon > 180 || dLat > 90) {
            LogHelper.forceLogBamai("invalid loc lon:lat : " + dLon + ":" + dLat);
            bFine = false;
        } else if (dLon < -180 || dLat < -90) {
            LogHelper.forceLogBamai("invalid loc lon:lat : " + dLon + ":" + dLat);
            bFine = false;
        } else if (Double.isNaN(dLon) || Double.isNaN(dLat)) {
            LogHelper.forceLogBamai("invalid loc lon:lat : " + dLon + ":" + dLat);
            bFine = false;
        }

        return bFine;
    }

    public static boolean isDIDILocationCorrect(DIDILocation loc) {
        if (loc == null)
            return false;
        // Any non-zero error code marks the fix as failed.
        if (loc.getError() != 0)
            return false;
        // Unlike locCorrect, coordinates within 1e-7 degrees of (0, 0) are rejected whatever the
        // accuracy.
        if (Math.abs(loc.getLongitude()) < 1e-7 && Math.abs(loc.getLatitude()) < 1e-7)
            return false;
        if (Math.abs(loc.getLongitude()) > 180 || Math.abs(loc.getLatitude()) > 90)
            return false;
        return true;
    }

    public static int getCellLocT(CellLocation cellLoc, Context ctx) {
        // Result codes: 0 for airplane mode or no cell, 1 GSM, 4 LteCellLocation, 6
        // NRCellLocation, 2 for any other type when the CDMA class can be loaded.
        int iType = 0;
        // Airplane mode is tested first, so even a non-null cell location reports 0 while it is
        // on.
        if (airPlaneModeOn(ctx)) {
            iType = 0;
        } else {
            if (cellLoc == null) {
                iType = 0;
            } else {
                if (cellLoc instanceof GsmCellLocation) {
                    iType = 1;
                } else if (cellLoc instanceof LteCellLocation) {
                    // always 4g
                    iType = 4;
                } else if (cellLoc instanceof NRCellLocation) {
                    iType = 6;
                } else {
                    try {
                        // This only checks that the CDMA class exists on the device, not that
                        // cellLoc is an instance of it. Any other subtype is therefore reported as
                        // 2, and if loading throws, the result stays 0.
                        Class.forName("android.telephony.cdma.CdmaCellLocation");
                        iType = 2;
                    } catch (Exception e) {
                        LogHelper.logBamai(e.toString());
                    }
                }
            }
        }
        return iType;
    }

    // 判断飞行模式是否开启
    public static boolean airPlaneModeOn(Context ctx) {
        boolean bOn = false;
        if (ctx == null)
            return bOn;
        ContentResolver cr = ctx.getContentResolver();
        int ret = -1;
        // Before Android 4.2 the flag is read from Settings.System, and from then on from
        // Settings.Global. A missing setting throws and is treated as off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                ret = Settings.System.getInt(cr, Settings.System.AIRPLANE_MODE_ON);
                bOn = (ret == 1);
            } catch (Exception e) {
                LogHelper.logBamai("AIRPLANE_MODE: exceptioin 0: " + e.toString());
                bOn = false;
            }
        } else {
            try {
                ret = android.provider.Settings.Global.getInt(cr, Settings.Global.AIRPLANE_MODE_ON);
                bOn = (ret == 1);
            } catch (Exception e) {
                LogHelper.logBamai("AIRPLANE_MODE: exceptioin 1: " + e.toString());
                bOn = false;
            }
        }
        return bOn;
    }

    /**
     * Get cell network operator.
     */
    @SuppressLint("NewApi")
    public static String[] getMccMnc(Context context) {

        // The operator string is expected to be a 3-digit MCC followed by the MNC digits.
        String strNO = WsgSecInfo.networkOperator(context);
        String[] saMccMnc = {"0", "0"};

        boolean bNoFine = true;
        // Empty strings, strings with non-digits and strings of 4 characters or fewer all leave
        // {"0","0"}. For example "4600" is rejected and "46001" is accepted.
        if (TextUtils.isEmpty(strNO)) {
            bNoFine = false;
        } else if (!TextUtils.isDigitsOnly(strNO)) {
            bNoFine = false;
        } else if (strNO.length() <= 4) {
            // mcc专用3
            bNoFine = false;
        }

        if (bNoFine) {
            // Example: "46001" gives mcc "460" and mnc "01", and "310260" gives "310" and "260".
            // The string is digits only, so the loop below never breaks and the mnc is the whole
            // remainder.
            saMccMnc[0] = strNO.substring(0, 3);
            // 这里mnc_sid不写死了，防止后面mnc变成4位数
            char[] caNo = strNO.substring(3).toCharArray();
            int i;
            for (i = 0; i < caNo.length; i++) {
                if (!Character.isDigit(caNo[i])) {
                    break;
                }
            }
            saMccMnc[1] = strNO.substring(3, i + 3);
        }

        // 这里做兼容处理，如果取值不是数字，置为0
        int iMcc = 0;
        try {
            // An mcc of "000" parses to 0 and is normalized to "0"; a parse failure also leaves 0.
            iMcc = Integer.parseInt(saMccMnc[0]);
        } catch (Exception e) {
        }
        if (iMcc == 0) {
            saMccMnc[0] = "0";
        }

        // An mnc of "00" is not equal to "0", so it counts as valid and is cached. When exactly
        // one part is "0", the pair is returned as it is and the cache is untouched.
        if (!saMccMnc[0].equals("0") && !saMccMnc[1].equals("0")) {
            // 有正常取值时，更新缓存值
            saCacheMccMnc = saMccMnc;
        } else if (saMccMnc[0].equals("0") && saMccMnc[1].equals("0") && saCacheMccMnc != null) {
            // 仅当缓存有合法值时，更新为合法值
            saMccMnc = saCacheMccMnc;
            LogHelper.logBamai("try to fix mnc_sid mcc");
        }

        return saMccMnc;
    }

    public static int asu2Dbm(int iAsu) {
        // Applies the linear mapping dBm = 2·asu − 113: asu 0 gives -113 dBm and asu 31 gives -51
        // dBm.
        return iAsu * 2 - 113;
    }

    // 获取用户是连接移动网络还是WiFi网络，返回0/1/2
    public static int getConnectedType(Context context) {
        String networkType = WsgSecInfo.networkType(context);
        // A null type matches neither "UNKNOWN" nor "WIFI", so it falls through to 2, the same as
        // any mobile type.
        if ("UNKNOWN".equalsIgnoreCase(networkType))
            return 0;
        if ("WIFI".equalsIgnoreCase(networkType))
            return 1;
        else
            return 2;
    }

    // 判断位置是否来自模拟定位
    @SuppressLint("NewApi")
    public static boolean isMockLocation(Location location) {
        // Below Android 4.3 this always returns false. On newer versions the location must not be
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (location.isFromMockProvider()) {
                return true;
            }
        }
        return false;
    }

    // 坐标系类型
    public static int getCoordinateType() {
        return mCoordinateType;
    }

    // 坐标系类型是否为0（全球）
    public static boolean isGlobal() {
        return mCoordinateType == 0;
    }

    public static void setCoordinateType(int type) {
        mCoordinateType = type;
    }

    // 判断模拟地点开关是否打开
    /** Time since boot in ms (the clock the location timestamps compare against). */
    public static long getElapsedRealtime() {
        // Uses the same clock as getTimeBoot: milliseconds since boot, including deep sleep.
        return android.os.SystemClock.elapsedRealtime();
    }

    public static long getTimeMillis() {
        return System.currentTimeMillis();
    }

    /** Another build's name of {@link #locCorrect(Location)}. */
    public static boolean isValidLocation(Location loc) {
        // Pure delegation, so logging and null handling are those of locCorrect.
        return locCorrect(loc);
    }

    /** Another build's name of {@link #isLocationPermissionGranted(Context)}. */
    public static boolean hasLocationPermission(Context context) {
        return isLocationPermissionGranted(context);
    }

    /** Another build's name of {@link #setIsGpsMocked(boolean)}. */
    public static void setMockLocationDetected(boolean mocked) {
        setIsGpsMocked(mocked);
    }

    /** Another build's name of {@link #isMockSettingsON(Context)}. */
    public static boolean isMockSettingEnabled(Context context) {
        return isMockSettingsON(context);
    }

    public static boolean isMockSettingsON(Context context) {
        // Defers entirely to MockLocationChecker.
        return MockLocationChecker.isMockSettingsOn(context);
    }

    public static int checkSystemPermission(Context ctx, String permissionName) {
        // PERMISSION_DENIED is -1, so the -1 set on exception also reads as denied. Callers
        // comparing with GRANTED or DENIED cannot tell a failed check from a refusal.
        int ret = PackageManager.PERMISSION_DENIED;
        try {
            ret = ContextCompat.checkSelfPermission(ctx, permissionName);
        } catch (Exception e) {
            ret = -1;
        }
        return ret;
    }

    public static void setIsGpsMocked(boolean isGpsMocked) {
        // Overwrites the value unconditionally; nothing here enforces a direction of change.
        Utils.mIsGpsMocked = isGpsMocked;
    }

    public static boolean isGpsMocked() {
        return Utils.mIsGpsMocked;
    }

    public static void setOnlyOSLocationAbroad(boolean onlyOSLocationAbroad) {
        Utils.onlyOSLocationAbroad = onlyOSLocationAbroad;
    }

    public static boolean isOnlyOSLocationAbroad() {
        return Utils.onlyOSLocationAbroad;
    }

    // 定位前判定，在各个权限策略的判断
    public static boolean isPermissionStrategyAllowed(Context context) {
        // The strategy is read from the global Config.sPermissionStrategy on each call, and any
        // unlisted constant yields false. Example: under the ALL strategy, a granted permission
        // with location mode 0 gives false.
        switch (Config.sPermissionStrategy) {
            case LOCATE_INGORE_PERMISSION:
                return true;
            case LOCATE_IF_APP_PERMISSON_ALLOWED:
                return Utils.isLocationPermissionGranted(context);
            case LOCATE_IF_SYSTEM_PERMISSON_ALLOWED:
                return !Utils.isLocationSwitchOff(context);
            case LOCATE_IF_ALL_PERMISSION_ALLOWED:
                return Utils.isLocationPermissionGranted(context) && !Utils.isLocationSwitchOff(context);
            default:
                return false;
        }
    }

    // 无位置权限或位置开关关闭
    public static boolean isLocPermissionOrLocSwitchOff(Context context) {
        // On a pre-KitKat device the switch level is -1, so only the permission decides.
        return !Utils.isLocationPermissionGranted(context) || Utils.isLocationSwitchOff(context);
    }

    public static boolean isPermissionAllowAPTrace(Context context) {
        if (Utils.isLocPermissionOrLocSwitchOff(context)) {
            return false;
        } else {
            // Uses the same version test as isLocateAllTheTimePermissionGranted. Below, the
            // comparison is != PERMISSION_DENIED, so a failed check (-1) counts as denied. Without
            // background permission, the trace is allowed only while
            // WsgSecInfo.isBackgroundBoolean reports false.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && !"Q".equals(Build.VERSION.CODENAME)) {
                // 旧版本不判定可以传AP
                return true;
            } else {
                // 新版本若后台定位有权限，可以传AP；若后台没权限，则需要判断是否后台定位，然后判断是否传AP
                return (Utils.checkSystemPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_DENIED)
                        || !WsgSecInfo.isBackgroundBoolean(context);
            }
        }
    }

    public static boolean needCheckAppPermissionStrategy() {
        // LOCATE_IF_ALL_PERMISSION_ALLOWED appears in both this and
        // needCheckSystemPermissionStrategy, so it requires both checks; LOCATE_INGORE_PERMISSION
        // requires neither.
        return (Config.sPermissionStrategy == Config.LocatePermissonStrategy.LOCATE_IF_APP_PERMISSON_ALLOWED
                || Config.sPermissionStrategy == Config.LocatePermissonStrategy.LOCATE_IF_ALL_PERMISSION_ALLOWED);
    }

    public static boolean needCheckSystemPermissionStrategy() {
        return (Config.sPermissionStrategy == Config.LocatePermissonStrategy.LOCATE_IF_SYSTEM_PERMISSON_ALLOWED
                || Config.sPermissionStrategy == Config.LocatePermissonStrategy.LOCATE_IF_ALL_PERMISSION_ALLOWED);
    }

    static boolean getSystemLocationNTPFlag(Location location) {
        try {
            // A missing location, missing extras, an absent key or any exception all read as
            // false.
            if (location != null && location.getExtras() != null) {
                return location.getExtras().getBoolean("com.didichuxing.bigdata.dp.locsdk.EXTRA_KEY_USE_NTP_TIMESTAMP", false);
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    // 通过setExtras置位一个tag，标记timestamp是否经过NTP校准
    public static void setSystemLocationNTPFlag(Location location, boolean flag) {
        if (location != null) {
            try {
                Bundle bundle;
                // Reuses the existing extras bundle so its other keys survive, then stores it back
                // with setExtras. Exceptions are swallowed, in which case the flag may stay unset.
                if (location.getExtras() != null) {
                    bundle = location.getExtras();
                } else {
                    bundle = new Bundle();
                }
                bundle.putBoolean("com.didichuxing.bigdata.dp.locsdk.EXTRA_KEY_USE_NTP_TIMESTAMP", flag);
                location.setExtras(bundle);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 选取置信度最大的点
     */
    public static LocData getMaxConfiLoc(List<LocData> locCaches) {
        // The list must be non-empty, since get(0) throws on an empty list. The strict < keeps the
        // earliest element on ties: confidences 0.3, 0.8, 0.8 select the second item.
        LocData ret = locCaches.get(0);
        for (LocData locData : locCaches) {
            LogHelper.write("-getMaxConfiLoc- confi=" + locData.confidence);
            if (ret.confidence < locData.confidence) {
                ret = locData;
            }
        }
        return ret;
    }

    /**
     * 选取置信度与移动概率乘积最大的点
     */
    public static LocData getMaxConfiTransprobLoc(List<LocData> locCaches) {
        // Example: confidence 0.9 with transprob 0.5 gives 0.45, which loses to 0.6 with 0.8,
        // giving 0.48. The non-empty and tie rules are the same as in getMaxConfiLoc.
        LocData ret = locCaches.get(0);
        for (LocData locData : locCaches) {
            LogHelper.write("-getMaxConfiTransprobLoc- confi*transprob=" + locData.confidence * locData.transprob);
            if ((ret.confidence * ret.transprob) < (locData.confidence * locData.transprob)) {
                ret = locData;
            }
        }
        return ret;
    }

    /**
     * 判定当前appId是否是车机版
     */
    public static boolean isOnViechleMounted(Context context) {
        // Compares the host package name with a fixed name, the same one isDrivingRecorder checks
        // against a given id.
        String appId = WsgSecInfo.packageName(context);
        return "com.didi.drivingrecorder".equals(appId);
    }

    public static boolean isDrivingRecorder(String appId) {
        return "com.didi.drivingrecorder".equals(appId);
    }

    @SuppressLint("NewApi")
    public static long getSystemLocationElapsedRealtime(Location loc) {
        if (loc != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Converts the fix's time from nanoseconds to milliseconds since boot: 5 000 000 000
            // ns becomes 5000 ms.
            return loc.getElapsedRealtimeNanos() / 1000000;
        }
        // The fallback is the current time since boot, not the fix's own time, so a null location
        // or an older device makes the fix look brand new.
        return SystemClock.elapsedRealtime();
    }

    public static double float2double(float f) {
        // Going through the decimal string keeps the short printed form: 0.1f becomes 0.1 rather
        // than 0.10000000149011612, which a plain widening cast would give.
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(f));
        return bigDecimal.doubleValue();
    }

    public static float double2float(double d) {
        // Parses the double's decimal string and rounds it to the nearest float.
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(d));
        return bigDecimal.floatValue();
    }

    public static boolean isHuawei(Context context) {
        // Compares with a fixed brand name, ignoring case; a null brand gives false.
        String brand = WsgSecInfo.brand(context);
        if ("Huawei".equalsIgnoreCase(brand))
            return true;
        else {
            return false;
        }
    }

    public static boolean isHonor(Context context) {
        // Same test as isHuawei with another brand name.
        String brand = WsgSecInfo.brand(context);
        if ("HONOR".equalsIgnoreCase(brand))
            return true;
        else {
            return false;
        }
    }
}
