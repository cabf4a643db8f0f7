/*
 * Decides, when enabled, whether a server network result should be used over GPS and whether a GPS
 * fix should be filtered out, using a passive GPS listener to know whether a real fix arrived
 * recently. start and stop register and unregister that listener with GpsManager. When disabled,
 * every method is a no-op and both checks return false.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;

public class DIDINLPFilter {
    private Context context;
    /**
     * 被动定位监听器
     */
    private PassiveGpsListener passiveListener;
    private boolean enabled;

    public DIDINLPFilter(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    public void start() {
        if (enabled) {
            startPassive();
        }
    }

    public void stop() {
        if (enabled) {
            stopPassive();
        }
    }

    public boolean shouldUseServerLocation(DIDILocation serverLocation, Location gps) {

        if (enabled) {
            if (serverLocation == null) {
                return false;
            } else if (gps == null) {  //没有当前的gps,保留定位服务的结果
                return true;
            } else {
                // With a GPS fix present, the server result is kept unless its provider is exactly
                // "didi_cell".
                return !TextUtils.equals(serverLocation.getProvider(), "didi_cell");
            }
        } else {
            return false;
        }
    }

    /**
     * Example: a fix without bearing, with the passive fix 5000 ms old and maxAge 3000 ms, is
     * filtered; the same fix with a bearing, or any fix while a passive fix is fresh, is kept.
     */
    public boolean shouldFilter(Location gps) {
        if (!enabled) {
            return false;
        } else if (gps == null) {  //当前gps无信息时，过滤上传此数据
            return true;
        } else if (passiveListener == null) {  //没有被动定位监听时不过滤
            // Before start registers the listener, non-null fixes are never filtered.
            return false;
        } else {

            //被动定位时间距离当前时间不超过Apollo配置的时长时，视为最近一次有效的被动定位
            Location recentPassiveGps = null;
            long maxAge = ApolloProxy.getInstance().getPassiveGpsValidTime();
            if (passiveListener.getLastLocation() != null
                    && SystemClock.elapsedRealtime() - passiveListener.getLastFixTime() <= maxAge) {
                recentPassiveGps = passiveListener.getLastLocation();
            }

            return !gps.hasBearing() && recentPassiveGps == null;
        }
    }

    //GPS被动定位监听
    private void startPassive() {
        // A new listener is made on each start, and stopPassive unregisters the current one.
        passiveListener = new PassiveGpsListener();
        if (context != null && passiveListener != null) {
            GpsManager.getInstance().addPassiveListener(context, passiveListener);
        }

    }

    private void stopPassive() {
        if (context != null && passiveListener != null) {
            GpsManager.getInstance().removePassiveListener(context, passiveListener);
        }
    }

    private class PassiveGpsListener implements GpsManager.GPSListener {

        private transient Location lastLocation;
        private transient long lastFixTime;

        @Override
        public void onLocation(Location location) {
            lastLocation = location;
            // elapsedRealtime is used so the age check in shouldFilter, which uses the same clock,
            // is unaffected by wall-clock changes.
            lastFixTime = SystemClock.elapsedRealtime();
        }

        Location getLastLocation() {
            return lastLocation;
        }

        long getLastFixTime() {
            return lastFixTime;
        }
    }

}
