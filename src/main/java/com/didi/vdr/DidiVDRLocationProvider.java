/*
 * Defines what a VDR location engine offers clients: start, stop and isRunning for its lifecycle,
 * and setters for GPS fixes, tunnel flag, slope, phone type, map-matching info and a log sink.
 * Results arrive through the deprecated listener or by polling getVDRLocation. Output-status and
 * tunnel-status codes are shared constants. getInstance lazily creates one process-wide instance,
 * always of the v2p subclass.
 */
package com.didi.vdr;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.didi.vdr.entity.DidiVDRLocation;
import com.didi.vdr.entity.FLPPosition;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;

import java.util.Map;

public abstract class DidiVDRLocationProvider {

    public static final boolean FOR_DEBUG = false;

    //VDR输出状态：0.未输出,1.GPS,2.VDR,3.过滤,4.惯导,5.融合
    public static final int VDR_OUTPUT_STATUS_NO_OUTPUT = 0;

    /**
     * Output-status codes run 0 to 5 in the order listed in the comment above.
     */
    public static final int VDR_OUTPUT_STATUS_SRC_GPS = 1;

    public static final int VDR_OUTPUT_STATUS_SRC_VDR = 2;

    public static final int VDR_OUTPUT_STATUS_FILTER = 3;

    public static final int VDR_OUTPUT_STATUS_SRC_INERTIAL = 4;

    public static final int VDR_OUTPUT_STATUS_SRC_FUSED = 5;

    //进出隧道状态标识
    public static final int TUNNEL_STATUS_EXIT = 0;
    /**
     * Same values that setTunnelFlag takes.
     */
    public static final int TUNNEL_STATUS_READY = 1;
    public static final int TUNNEL_STATUS_IN = 2;

    //是否正在运行
    public abstract boolean isRunning();

    public abstract void start();

    public abstract void stop();

    /**
     * 设置坡度状态
     *
     * @param slopeStatus
     */
    public abstract void setSlopeStatus(int slopeStatus);

    /**
     * GPS 更新，更新频率client决定
     *
     * @param location
     */
    public abstract void updateGPS(Location location);

    /**
     * FLP 更新，更新频率client决定
     *
     * @param position
     */
    public void updateFLP(FLPPosition position) {

    }

    /**
     * 获取VDR位置，默认返回null
     */
    public DidiVDRLocation getVDRLocation() {
        // The base class has no position, so callers must handle null unless a subclass overrides
        // this.
        return null;
    }

    /**
     * 设置VDRSDK状态监听事件
     *
     * @param listener
     */
    @Deprecated
    public abstract void setVDRLocationListener(VDRLocationListener listener);


    /**
     * 设置隧道标记
     *
     * @param flag 0：脱离隧道；1：进出隧道；2：隧道内
     */
    public abstract void setTunnelFlag(int flag);

    /**
     * 设置Tunnel轨迹的首尾点
     *
     * @param points [0]：进口点:[1]:出口点
     */
    @Deprecated
    public abstract void setTunnelGeoPoints(GeoPoint[] points);

    /**
     * 设置是否启用VDR惯导功能及其配置
     */
    @Deprecated
    public abstract void setVDRInertialConfig(boolean enable, Map<String, String> config);

    /***
     * 设置手机型号
     * @param phoneType
     */
    public abstract void setPhoneType(String phoneType);

    /***
     * 设置日志接口
     */
    public abstract void setVDRLogInterface(VDRLogInterface vdrlogInterface);

    /***
     * 设置高精度定位地图匹配
     * */
    public abstract void setMMInfo(VDRLinkInfo vdrLinkInfo);


    /**
     * Written only inside the synchronized block in getInstance.
     */
    private static DidiVDRLocationProvider PROVIDER = null;

    /**
     * Double-checked creation: the first call's context and handler build the instance, and later
     * calls return that same object without using their own arguments.
     */
    public static DidiVDRLocationProvider getInstance(Context context, Handler handler, boolean v2p) {
        if(PROVIDER == null) {
            synchronized (DidiVDRLocationProvider.class) {
                if (PROVIDER == null) {
                    // Uses the application context so the long-lived instance does not hold on to
                    // a shorter-lived context.
                    PROVIDER = new com.didi.vdr.v2p.DidiVDRLocationProvider(context.getApplicationContext(), handler);
                }
            }
        }
        return PROVIDER;
    }

}
