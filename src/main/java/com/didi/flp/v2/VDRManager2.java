/*
 * A process-wide singleton that passes positioning input to two collaborators: a VDR location
 * provider and a sensor trace recorder. init must run first, because until then both references
 * are null and the null-checked methods do nothing. GPS fixes go to both collaborators, while GPS
 * status and NMEA text go only to the recorder. Map-matching, tunnel, slope and fused-location
 * input goes to the provider. Results come back through getVDRLocation, which drops locations
 * whose source tag is not accepted.
 */
package com.didi.flp.v2;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Handler;

import com.didi.flp.IBamaiLogInterface;
import com.didi.flp.data_structure.FLPLocation;
import com.didi.flp.utils.ApolloProxy;
import com.didi.flp.utils.StringUtils;
import com.didi.vdr.DidiVDRLocationProvider;
import com.didi.vdr.VDRLogInterface;
import com.didi.vdr.VDRSensorTraceManager;
import com.didi.vdr.entity.DidiVDRLocation;
import com.didi.vdr.entity.FLPPosition;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;

import java.util.Map;

public class VDRManager2 {

    private DidiVDRLocationProvider mVDRProvider;
    private VDRSensorTraceManager mVDRSensorManager;

    private Context mContext;

    private VDRManager2() {

    }

    private static class InstanceHolder {
        /**
         * The holder class is initialized only on the first getInstance call, and class
         * initialization runs once, so concurrent first calls still get the same instance.
         */
        static final VDRManager2 sInstance = new VDRManager2();
    }

    public static VDRManager2 getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Both collaborator references are set here together; setSlopeStatus and setTunnelFlag rely on
     * this by checking only the provider before using the recorder too.
     */
    void init(Context context, Handler handler) {
        mContext = context;
        mVDRProvider = DidiVDRLocationProvider.getInstance(context, handler, true);
        mVDRSensorManager = VDRSensorTraceManager.getInstance();
        mVDRSensorManager.init(mContext, handler);
    }

    void setTraceUID(String uid) {
        if (null != mVDRSensorManager) {
            mVDRSensorManager.setUID(uid);
        }
    }

    void setPhoneType(String version) {
        if (null != mVDRProvider) {
            mVDRProvider.setPhoneType(version);
        }
    }

    void setBaMaiLogInterface(final IBamaiLogInterface baMaiLogInterface) {
        // This call has no null check, so init must have run before it. The anonymous adapter
        // passes log and forceLog text unchanged to the given interface.
        mVDRProvider.setVDRLogInterface(new VDRLogInterface() {
            @Override
            public void log(String logContent) {
                baMaiLogInterface.log(logContent);
            }

            @Override
            public void forceLog(String logContent) {
                baMaiLogInterface.forceLog(logContent);
            }
        });
    }

    /**
     * 启动传感器数据采集
     */
    synchronized void startSensorTrace() {
        // A trace starts only when the remote-configured maximum time is positive; a value of 0 or
        // below skips both the start and the log line.
        long maxTraceTime = ApolloProxy.getInstance().requestSensorTraceApollo();
        if (null != mVDRSensorManager && maxTraceTime > 0) {
            mVDRSensorManager.setMaxTraceTime(maxTraceTime);
            mVDRSensorManager.start();

            StringBuilder sb = new StringBuilder();
            sb.append("[FLP.VDR]").append(" --> ").append("start sensor trace with ").append(maxTraceTime);
            StringUtils.force2Bamai(sb.toString());
        }
    }

    /**
     * 停止传感器采集
     */
    synchronized void stopSensorTrace() {
        if (null != mVDRSensorManager) {
            // stop is issued whenever the recorder exists, even if startSensorTrace skipped
            // starting because the configured time was not positive.
            mVDRSensorManager.stop();

            StringBuilder sb = new StringBuilder();
            sb.append("[FLP.VDR]").append(" --> ").append("stop sensor trace at ").append(System.currentTimeMillis());
            StringUtils.force2Bamai(sb.toString());
        }
    }

    /**
     * gps更新
     */
    void updateGPS(Location location) {
        // The recorder receives each fix before the provider does.
        if (null != mVDRSensorManager) {
            mVDRSensorManager.updateGPS(location);
        }
        if (null != mVDRProvider) {
            mVDRProvider.updateGPS(location);
        }
    }

    void updateGpsStatus(GpsStatus gpsStatus) {
        if (null != mVDRSensorManager) {
            mVDRSensorManager.updateGpsStatus(gpsStatus);
        }
    }

    void updateNmeaInfo(long timestamp, String nmeaInfo) {
        if (null != mVDRSensorManager) {
            mVDRSensorManager.updateNmeaInfo(timestamp, nmeaInfo);
        }
    }

    /**
     * 设置mm info
     */
    void setMMInfo(VDRLinkInfo vdrLinkInfo) {
        if (null != mVDRProvider) {
            mVDRProvider.setMMInfo(vdrLinkInfo);
        }
    }

    void setSlopeStatus(int status) {
        if (null != mVDRProvider) {
            mVDRProvider.setSlopeStatus(status);
            // This line is guarded only by the provider check, so it depends on init having set
            // both references.
            mVDRSensorManager.setSlopeStatus(status);
        }
    }

    /**
     * 开启VDR数据处理
     */
    void startVDR() {
        if (null != mVDRProvider) {
            mVDRProvider.start();
        }
    }

    /**
     * 停止VDR数据处理
     */
    void stopVDR() {
        if (null != mVDRProvider) {
            mVDRProvider.stop();
        }
    }

    public void setTunnelGeoPoints(GeoPoint[] geoPoints) {
        if (null != mVDRProvider) {
            mVDRProvider.setTunnelGeoPoints(geoPoints);
        }
    }

    public void setVDRInertialConfig(boolean enable, Map<String,String> param) {
        if (null != mVDRProvider) {
            mVDRProvider.setVDRInertialConfig(enable, param);
        }
    }
    
    void setTunnelFlag(int tunnelFlag) {
        if (null != mVDRProvider) {
            mVDRProvider.setTunnelFlag(tunnelFlag);
            // As in setSlopeStatus, the recorder call depends on init having set it alongside the
            // provider.
            mVDRSensorManager.setTunnelFlag(tunnelFlag);
        }
    }

    /**
     * 更新FLP结果
     */
    public void updateFLPLoc(FLPLocation loc) {
        if (mVDRProvider != null) {
            // loc must not be null. Longitude, latitude, timestamp, accuracy, bearing and
            // coordinate type are copied into a new FLPPosition, and the strategy version is set
            // separately.
            FLPPosition flpPosition = new FLPPosition(loc.getLongitude(), loc.getLatitude(), loc.getTimestamp(), loc.getAccuracy(), loc.getBearing(),
                    loc.getCoordinateType());
            flpPosition.setFlpStrategyVersion(loc.getFlpStrategyVersion());
            mVDRProvider.updateFLP(flpPosition);
        }
    }

    /**
     * 获取定位结果：只有src是1、2、5时才认为是VDR的数据，否则返回null
     *
     * @return DidiVDRLocation or null
     */
    public DidiVDRLocation getVDRLocation() {
        if (mVDRProvider != null) {
            DidiVDRLocation location = mVDRProvider.getVDRLocation();
            if (null != location) {
                // A location with src 3 produces a forced log line ending in "src tag invalid:3"
                // and a null return. A null location, or a missing provider, returns null without
                // logging.
                if (location.src == 1
                        || location.src == 2
                        || location.src == 5) {
                    return location;
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("[FLP.VDR]").append(" --> ").append("VDRManager2.getVDRLocation src tag invalid:").append(location.src);
                    StringUtils.force2Bamai(sb.toString());
                    return null;
                }
            }
        }

        return null;
    }
}
