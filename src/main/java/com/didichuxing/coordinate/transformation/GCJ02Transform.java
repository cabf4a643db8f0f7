/*
 * Converts WGS84 longitude and latitude to GCJ02, trying a native JNI conversion before a
 * pure-Java formula. The public transform first calls isUseOldTransform, which compares the
 * current time with a cutoff chosen by VDRApolloProxy.useOLDSO. The current time comes from the
 * interface registered through init, or from the system clock if none is set. Past the cutoff, or
 * if that check throws, only the Java formula is used. Otherwise the scaled coordinates and the
 * GPS week values from TimeUtil go to JniUtils.wgToChinaGjc. The native result is kept only when
 * it is non-zero and within 30 m of the Java result, and each outcome is logged through
 * LogHelper.printForceLog.
 */
package com.didichuxing.coordinate.transformation;

import android.util.Log;

import com.didi.vdr.VDRApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.jni.JniUtils;

import java.util.Calendar;

/**
 * Package : com.didichuxing.coordinate.transformation
 * <p/>
 * <p/>
 * 84坐标系-国家标准坐标系
 * <p/>
 *
 */
public class GCJ02Transform {


    private static NTPTimeSyncInterface sNTPTimeSyncInterface = null;

    /**
     * Calling init again replaces the time source, and passing null restores the system clock.
     */
    public static void init (NTPTimeSyncInterface ntpTimeSyncInterface){
        sNTPTimeSyncInterface = ntpTimeSyncInterface;
    }


    public static long getNTPTime(){
        if(sNTPTimeSyncInterface != null){
            return sNTPTimeSyncInterface.getNTPCurrentTimeMillis();
        }
        return System.currentTimeMillis();
    }

    //定义常量
    /* Krasovsky 1940
     *
     * a = 6378245.0, 1/f = 298.3
     * b = a * (1 - f)
     * ee = (a^2 - b^2) / a^2;
     */
    private static final double semiMajorAxis = 6378245.0; //长半轴
    private static final double eccentricitySquared = 6.69342162296594323e-3; // 偏心率平方
    private static final double pi = 3.14159265358979323830d; //圆周率

    /**
     * The offsets from transformLon and transformLat are measured from 105°E, 35°N. They are
     * turned into degrees as 180·d/(R·pi), where R is the radius of the parallel
     * (semiMajorAxis/sqrtMagic·cos lat) for longitude and the meridian radius for latitude.
     */
    private static double[] transform(double wgLon, double wgLat) {
        double[] latlng = new double[2];
        //经度差
        double dLng = transformLon(wgLon - 105.0, wgLat - 35.0);
        //纬度差
        double dLat = transformLat(wgLon - 105.0, wgLat - 35.0);
        double radLat = wgLat / 180.0 * pi;
        double magic = Math.sin(radLat);
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        //GPS->gcj经度差
        dLng = (180.0 * dLng) / ((semiMajorAxis / sqrtMagic) * Math.cos(radLat) * pi);
        //GPS->gcj纬度差
        dLat = (180.0 * dLat) / ((semiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtMagic) * pi);
        //最终gcj经纬度
        latlng[0] = wgLon + dLng;
        latlng[1] = wgLat + dLat;
        // Index 0 holds longitude and index 1 holds latitude, the same order the public transform
        // returns.
        return latlng;
    }

    // 首次调用 JNI 时为 0，之后置为 1
    private static int flag;

    /**
     * @param wgLon WGS84坐标系经度信息
     * @param wgLat WGS84坐标系纬度信息
     * @param wgHeight WGS84坐标系高度信息
     * @return GCJ02坐标系下的入参的经纬度，double[0]为经度，double[1]为纬度
     */
    public static double[] transform(double wgLon, double wgLat, double wgHeight) {

        // tranVersion only labels the log messages.
        String tranVersion = "";
        if (VDRApolloProxy.useOLDSO()) {
            tranVersion = "v1";
        } else {
            tranVersion = "v2";
        }
        try {
            if (isUseOldTransform()) {
                LogHelper.getInstance().printForceLog("use old transform" + "" + tranVersion);
                return transform(wgLon, wgLat);
            }
        } catch (Exception e) {
            LogHelper.getInstance().printForceLog("isUseOldTransform has exception , so use old transform" + tranVersion);
            return transform(wgLon, wgLat);
        }

        double[] latlng = new double[2];
        //因为接口传参是int，而非字符串，将所有double类型的值 扩大1024*3600倍
        int lng = (int) (wgLon * 1024 * 3600);
        int lat = (int) (wgLat * 1024 * 3600);
        int height = (int) wgHeight;
        int week = (int)TimeUtil.getWeekParams()[0];
        int weekSeconds = (int)TimeUtil.getWeekParams()[1];

        try {
            // On the first call the native function runs with flag 0 and then again with flag 1,
            // and only the second result is used. Later calls make a single call with flag 1.
            int[] ret = JniUtils.wgToChinaGjc(flag, lng, lat, height, week, weekSeconds);
            if (flag == 0) {
                flag = 1;
                ret = JniUtils.wgToChinaGjc(flag, lng, lat, height, week, weekSeconds);
            }
            // This reverses the 1024·3600 scaling. A zero in either coordinate is treated as a
            // native failure, and the Java formula is used instead.
            double gcjLng = ((double) ret[0]) / (1024d * 3600d);
            double gcjLat = ((double) ret[1]) / (1024d * 3600d);
            if (gcjLng != 0 && gcjLat != 0) {
                double[] oldResult = transform(wgLon, wgLat);
                // The native result is trusted only if it lies within 30 m of the Java result;
                // otherwise the Java result is returned.
                if (isMoreThan30m(oldResult[0], oldResult[1], gcjLng, gcjLat)) {
                    LogHelper.getInstance().printForceLog("transform" + tranVersion + "  more than 30m");
                    return oldResult;
                } else {
                    LogHelper.getInstance().printForceLog("transform" + tranVersion + " success: newTrans:" + gcjLng + "," + gcjLat + " oldTrans:" + oldResult[0] + "," + oldResult[1]);

                    latlng[0] = gcjLng;
                    latlng[1] = gcjLat;
                    return latlng;
                }
            } else {
                LogHelper.getInstance().printForceLog("transform" + tranVersion + " fail: " + "use old wg to gcj");
                return transform(wgLon, wgLat);
            }
        } catch (Exception e) {
            LogHelper.getInstance().printForceLog(Log.getStackTraceString(e));
            LogHelper.getInstance().printForceLog("transform" + tranVersion + "use old wg to gcj");
            return transform(wgLon, wgLat);
        }
    }

    /**
     * This is a fixed polynomial-plus-sine function of x (longitude minus 105) and y (latitude
     * minus 35), and transformLon has the same structure.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Both Calendars use the default time zone, so the cutoff instant is read in local time. The
     * method returns true only when the current time is strictly after it.
     */
    private static boolean isUseOldTransform() {
        Calendar ntpCal = Calendar.getInstance();
        ntpCal.setTimeInMillis(GCJ02Transform.getNTPTime());

        Calendar check = Calendar.getInstance();
        if (VDRApolloProxy.useOLDSO()) {
            check.set(2023, 4, 1, 0, 0, 0);
        } else {
            check.set(2024, 5, 1, 0, 0, 0);
        }
        if (ntpCal.after(check)) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isMoreThan30m(double lngA, double latA, double lngB, double latB) {
        // The comparison is strict, so a difference of exactly 30 m still accepts the native
        // result.
        return calcdistance(lngA, latA, lngB, latB) > 30d;
    }

    /**
     * Flat-plane approximation: dx uses the radius of the parallel at the first point's latitude.
     * For example, at 60°N Ec is about 6363862 and Ed about 3181931, so 0.0001° of longitude gives
     * about 5.55 m.
     */
    public static double calcdistance(double lon1, double lat1, double lon2, double lat2) {
        double Rc = 6378137;//赤道半径(单位m)
        double Rj = 6356725;//极半径(单位m)
        double r_lat_1 = (lat1 * pi) / 180.0;
        double r_lng_1 = (lon1 * pi) / 180.0;
        double r_lat_2 = (lat2 * pi) / 180.0;
        double r_lng_2 = (lon2 * pi) / 180.0;
        double Ec = Rj + (Rc - Rj) * (90.0 - lat1) / 90.0;
        double Ed = Ec * Math.cos(r_lat_1);
        double dx = (r_lng_2 - r_lng_1) * Ed;
        double dy = (r_lat_2 - r_lat_1) * Ec;
        double distance = Math.sqrt(dx * dx + dy * dy);
        return distance;
    }
}
