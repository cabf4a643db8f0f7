/*
 * Public face of the fused-location engine. Callers feed it GPS fixes, Bluetooth locations, NMEA
 * lines, satellite status, map-matching and tunnel data, control it with start, stop and
 * destroyFLP, and receive results through a listener. getInstance lazily creates one instance of
 * the v2 subclass and hands it back on every later call.
 */
package com.didi.flp;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;

import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;

import java.util.Map;

public abstract class FusionLocationProvider {

    /**
     * Once set, it is returned for the rest of the process, and later getInstance calls ignore
     * their Context.
     */
    private static FusionLocationProvider mProvider = null;

    public static final int ORDER_STATE_DRIVER_ONLINE = 0;
    public static final int ORDER_STATE_DRIVER_OFFLINE = 1;
    public static final int ORDER_STATE_GET_ORDER = 2;
    public static final int ORDER_STATE_ARRIVE_PICKUP = 3;
    public static final int ORDER_STATE_PICKUP_PASSENGERS = 4;
    public static final int ORDER_STATE_ARRIVE_DESTINATION = 5;
    public static final int ORDER_STATE_CANCEL = 6;
    public static final int LOC_ERROR_NO_RESULT = 0;
    public static final int TUNNEL_STATUS_EXIT = 0;
    public static final int TUNNEL_STATUS_READY = 1;
    public static final int TUNNEL_STATUS_IN = 2;

    public abstract void setUid(String id);

    public abstract void setSlopeStatus(int status);

    public abstract void setVDRInertialConfig(boolean useVDRInertialLoc, Map<String, String> config);

    public abstract void setTunnelFlag(int isInTunnel);

    public abstract void updateBluetoothLoc(Location vLoc);

    public abstract void updateGPS(Location location);

    public abstract void updateNmeaInfo(long timeStamp, String nmea);

    public abstract void updateGpsStatus(GpsStatus gpsStatus, long time);

    public abstract void setFLPLogInterface(IBamaiLogInterface logInterface);

    public abstract void start();

    public abstract void stop();

    public abstract void destroyFLP();

    public abstract void setFLPLocationListener(FLPLocationListener listener);


    public abstract void setMMInfo(VDRLinkInfo mMInfo);
    public abstract VDRLinkInfo getLastMMInfo();

    public abstract void setTunnelGeoPoints(GeoPoint[] ptrData);

    /**
     * Still abstract, so every subclass must implement it despite the deprecation.
     */
    @Deprecated
    public abstract void setNLPModel(FLPNlpManager.INLPModel iNlpModel);

    /**
     * Double-checked locking: the outer check avoids taking the lock after creation, and the inner
     * check stops two threads that both saw null from each building an instance.
     */
    public static FusionLocationProvider getInstance(Context context) {
        if (mProvider == null) {
            synchronized (FusionLocationProvider.class) {
                if (mProvider == null) {
                    mProvider = new com.didi.flp.v2.FusionLocationProvider(context);
                }
            }
        }
        return mProvider;
    }
}
