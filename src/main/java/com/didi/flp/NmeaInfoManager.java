/*
 * Keeps a short history of GGA sentences from the NMEA stream and reports the HDOP of the newest
 * one, but only when its position matches the latest system Location. updateNmeaInfo filters
 * sentences and appends them, updateGps stores the location, and getNewestHdop reads both. A value
 * other than -1 therefore needs at least one GGA sentence and one location since the last clear.
 */
package com.didi.flp;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.didi.flp.utils.CoordinateUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 缓存最近的GGA语句，并结合系统定位结果提供hdop
 */
public class NmeaInfoManager {

    private Context mContext = null;

    public NmeaInfoManager(Context context) {
        mContext = context;
    }

    /**
     * Caps the history. The size check runs before the add, so the list can reach six messages
     * before the oldest is dropped.
     */
    private static final int NMEA_INFO_SAVE_SIZE = 5;

    /**
     * A copy-on-write list, so getNewestGGAMessage can read the size and the last element while
     * NMEA callbacks keep appending.
     */
    private CopyOnWriteArrayList<NmeaMessage> mGGAMessageList = new CopyOnWriteArrayList<>();

    private Location mSystemLocation;

    public void updateGps(Location location) {
        mSystemLocation = location;
    }

    public void updateNmeaInfo(String nmeaStr, long timeMillis) {
        if (nmeaStr == null) {
            return;
        }

        if (!nmeaStr.startsWith("$G")) {
            return;
        }

        try {
            String[] strings = nmeaStr.split(",");

            // Characters 3 to 5 of the first field give the sentence type: "$GPGGA" gives "GGA". A
            // first field shorter than six characters throws, and the catch drops that sentence
            // without a trace.
            String nmeaType = strings[0].substring(3, 6);

            if ("GGA".equals(nmeaType)) {
                updateNmeaInfo(mGGAMessageList, nmeaStr, timeMillis);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Returns -1 when there is no GGA or no location, when a field is empty or does not parse, or
     * when the two positions differ.
     */
    public float getNewestHdop() {
        Location location = mSystemLocation;
        NmeaMessage ggaMessage = getNewestGGAMessage();
        if (ggaMessage == null) {
            return -1.0f;
        }
        String ggaMessageStr = ggaMessage.getMessage();

        //需要保证GGA位置信息与当前系统位置信息相同
        if (location == null) {
            return -1.0f;
        }
        try {
            // These are the standard GGA fields: 2 and 3 hold latitude and its hemisphere, 4 and 5
            // hold longitude and its hemisphere, and 8 holds HDOP.
            String[] strings = ggaMessageStr.split(",");
            String latStr = strings[2];
            String lonStr = strings[4];

            if (TextUtils.isEmpty(latStr) || TextUtils.isEmpty(lonStr)) {
                return -1;
            }

            double lat = Double.parseDouble(latStr);
            double lon = Double.parseDouble(lonStr);
            lat = getFormatCoordinate(lat);
            lon = getFormatCoordinate(lon);
            char latType = strings[3].charAt(0);
            char lonType = strings[5].charAt(0);
            if ('S' == latType) {
                lat = -lat;
            }
            if ('W' == lonType) {
                lon = -lon;
            }
            // transform takes longitude first and returns longitude at index 0 and latitude at
            // index 1. That converted pair is what gets compared with the system Location.
            double[] latLon = CoordinateUtils.transform(lon, lat);
            lon = latLon[0];
            lat = latLon[1];

            // Both axes must agree within 0.000001 degrees, so an HDOP is reported only for a GGA
            // that describes the same fix as the stored Location.
            if (Math.abs(lat - location.getLatitude()) < 0.000001 && Math.abs(lon - location.getLongitude()) < 0.000001) {
                String hdop = strings[8];
                if (!TextUtils.isEmpty(hdop)) {
                    return Float.parseFloat(hdop);
                }

            }
        } catch (Exception e) {
        }
        return -1.0f;
    }

    public NmeaMessage getNewestGGAMessage() {
        if (mGGAMessageList.size() > 0) {
            return mGGAMessageList.get(mGGAMessageList.size() - 1);
        }
        return null;
    }

    //格式化nmea经纬度信息
    private double getFormatCoordinate(double rawCoordinate) {
        // NMEA packs degrees and minutes together as dddmm.mmmm. For example, 3958.5 gives 39
        // degrees plus 58.5 / 60 = 0.975, which is 39.975. The caller applies the hemisphere sign
        // afterwards.
        int degrees = (int) (rawCoordinate / 100);
        double minutes = (rawCoordinate - degrees * 100) / 60;

        return degrees + minutes;
    }

    private void updateNmeaInfo(CopyOnWriteArrayList<NmeaMessage> mNMEAMessageList, String message, long timestamp) {
        // With six stored, one is removed and one is added, so the count stays at six.
        if (mNMEAMessageList.size() > NMEA_INFO_SAVE_SIZE) {
            mNMEAMessageList.remove(0);
        }
        // callbackTime is the wall-clock arrival time taken here. timestamp is the value the
        // caller supplied.
        mNMEAMessageList.add(new NmeaMessage(System.currentTimeMillis(), timestamp, message));
    }

    /**
     * Afterwards getNewestHdop returns -1 until a new GGA sentence and a new location both arrive.
     */
    public synchronized void clear() {
        mGGAMessageList.clear();
        mSystemLocation = null;
    }

    /**
     * 包装NMEA字符串，同时记录其时间戳和回调时间(System.currentTimeMillis())
     */
    public static class NmeaMessage {
        private long callbackTime;
        private long timestamp;
        private String message;

        public NmeaMessage(long callbackTime, long timestamp, String message) {
            this.callbackTime = callbackTime;
            this.timestamp = timestamp;
            this.message = message;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return "NmeaMessage{" +
                    "callbackTime=" + callbackTime +
                    ", timestamp=" + timestamp +
                    ", message='" + message + '\'' +
                    '}';
        }
    }
}
