/*
 * Runs one recording session that collects inertial sensor samples, raw GNSS measurements, NMEA
 * sentences, and locations and satellite status supplied by the caller, and writes them into a
 * VDRTraceManager. start needs init and a nonzero setMaxTraceTime first. It then subscribes to
 * VDRSensorManager and, on API level 24 and up, to NMEA and GNSS measurement callbacks on the init
 * handler. Sensor samples and GNSS measurements are forwarded as they arrive; NMEA sentences are
 * only cached, one per sentence type, and attached when updateGPS writes a location.
 * updateGpsStatus fills the shared mNewestGPS record that the next updateGPS sends, and stop
 * removes the subscriptions and clears the cache.
 */
package com.didi.vdr;

import android.content.Context;
import android.location.GnssMeasurementsEvent;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import com.didi.vdr.TraceInfoProtoBuf.NmeaInfo;
import com.didi.vdr.TraceSensorData.VDRTraceManager;
import com.didi.vdr.entity.GPSData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VDRSensorTraceManager {
    private Context mContext;
    private LocationManager mLocationManager;
    private VDRSensorManager mVDRSensorManager;

    private VDRTraceManager mVDRTraceManager;

    /**
     * Guards start and stop against repeats; it becomes true only after every step of start has
     * succeeded.
     */
    private volatile boolean mIsRunning = false;

    /**
     * While this is zero, start does nothing; start passes it to the trace manager multiplied by
     * 1000.
     */
    private long mSensorSampleTimeS = 0L;

    private volatile Handler mWorkHandler = null;

    /**
     * A single record reused for every location. updateGpsStatus fills its satellite fields,
     * transOSGPS2GPSData fills its position fields, and updateGPS hands it to the trace manager.
     */
    private GPSData mNewestGPS = new GPSData(); // 最近一次的gps信息

    /**
     * 最近一次更新坡道状态的时间
     */
    private long mUpdateSlopeStatusTime = 0L;

    /**
     * Held as Object and cast to OnNmeaMessageListener only inside SDK_INT >= N checks.
     */
    private Object mNmeaMessageListener;

    private GnssMeasurementsEvent.Callback mGnssMeasurementsCallback;

    /**
     * Each of these four holds the latest sentence of its type. A new sentence replaces the
     * previous one, and stop sets all four back to null.
     */
    private NmeaInfo mGGANmeaInfo; // 最近一次的GGA信息
    private NmeaInfo mGSANmeaInfo; // 最近一次的GSA信息
    private NmeaInfo mRMCNmeaInfo; // 最近一次的RMC信息
    private NmeaInfo mVTGNmeaInfo; // 最近一次的VTG信息

    private static class InstanceHolder {
        static final VDRSensorTraceManager sInstance = new VDRSensorTraceManager();
    }

    private VDRSensorTraceManager() {

    }

    public static VDRSensorTraceManager getInstance() {
        return InstanceHolder.sInstance;
    }

    public void init(Context context, Handler handler) {
        mContext = context;
        mWorkHandler = handler;
    }


    /**
     * Must be given a nonzero value before start, which reads it once when it sets up the trace
     * session.
     */
    public void setMaxTraceTime(long time) {
        mSensorSampleTimeS = time;
    }

    /**
     * Ignored until start has created the trace manager.
     */
    public void setUID(String uid){
        if (mVDRTraceManager != null){
            mVDRTraceManager.setUID(uid);
        }
    }

    public void setOrderId(String orderId){
        if (mVDRTraceManager != null){
            mVDRTraceManager.setOrderId(orderId);
        }
    }

    /**
     * Order matters here. The trace manager and the location manager must exist before the NMEA
     * and GNSS callbacks are added, because those callbacks use both. The sensor subscription
     * comes first, so samples delivered before mVDRTraceManager is set are dropped by
     * updateSensorData.
     */
    public void start() {
        if (mSensorSampleTimeS == 0) {
            return;
        }

        if (mIsRunning) {
            return;
        }

        try {
            //打开传感器采样
            mVDRSensorManager = VDRSensorManager.getInstance();
            mVDRSensorManager.init(mContext, mWorkHandler);
            mVDRSensorManager.requestListenSensor(sensorListener);

            //初始TraceManger
            mVDRTraceManager = VDRTraceManager.getInstance(mContext);
            // The stored value is multiplied by 1000 here; for example, 600 becomes 600000.
            mVDRTraceManager.setTraceTimeOneDay(mSensorSampleTimeS * 1000);

            mLocationManager = (LocationManager) mContext
                    .getSystemService(Context.LOCATION_SERVICE);

            mVDRTraceManager.startTrace();

            addNmeaInfoListener();
            addGnssMeasurementsCallback();

            // mIsRunning is set only if every step succeeds. After a failure part way, the
            // listeners already registered are removed here, since a later stop() returns early.
            mIsRunning = true;
        } catch (Throwable t) {
            removeNmeaInfoListener();
            if (mVDRSensorManager != null) {
                mVDRSensorManager.removeListenSensor(sensorListener);
            }
            mIsRunning = false;
        }
    }


    /**
     * Requires API level 24. On older versions nothing is registered, and
     * mGnssMeasurementsCallback stays null.
     */
    private void addGnssMeasurementsCallback(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mGnssMeasurementsCallback = new GnssMeasurementsEvent.Callback(){
                @Override
                public void onGnssMeasurementsReceived(GnssMeasurementsEvent eventArgs) {
                    updateGnssMeasurements(eventArgs);
                }
            };

            mLocationManager.registerGnssMeasurementsCallback(mGnssMeasurementsCallback);
        }
    }

    private void updateGnssMeasurements(GnssMeasurementsEvent eventArgs){
        mVDRTraceManager.insertGnssMeasurements(eventArgs);
    }

    private void removeGnssMeasurementsCallback(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mLocationManager.unregisterGnssMeasurementsCallback(mGnssMeasurementsCallback);
        }
    }


    /**
     * Exceptions are swallowed, so a failed registration leaves the session running without NMEA
     * data.
     */
    private void addNmeaInfoListener() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mNmeaMessageListener = new OnNmeaMessageListener() {
                    @Override
                    public void onNmeaMessage(String message, long timestamp) {
                        updateNmeaInfo(message, timestamp);
                    }
                };
                mLocationManager.addNmeaListener((OnNmeaMessageListener)mNmeaMessageListener,
                                                 mWorkHandler);
            }
        } catch (Exception e) {
        }
    }

    private void removeNmeaInfoListener() {


        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (mLocationManager != null && mNmeaMessageListener != null) {
                    mLocationManager
                            .removeNmeaListener((OnNmeaMessageListener)mNmeaMessageListener);
                }
            }
        } catch (Exception e) {
        }
    }

    public void updateNmeaInfo(long timeStamp, String message){
    }

    /**
     * Only sentences that start with $G are considered. The three letters after the two-character
     * talker id name the sentence, so both $GNVTG and $GPVTG map to VTG. A first field shorter
     * than six characters throws, and the sentence is ignored. Types other than GGA, GSA, RMC and
     * VTG are discarded.
     */
    private void updateNmeaInfo(String message, long timeStamp) {

        if (message == null){
            return;
        }

        if (message.startsWith("$G") == false){
            return;
        }

        try {
            //收到这样的数据 $GNVTG,70.36,T,64.35,M,0.22,N,0.40,K,D*2C 去掉$GN
            String sentenceName = message.split(",")[0].substring(3, 6);

            if ("GGA".equals(sentenceName)) {
                mGGANmeaInfo = new NmeaInfo.Builder().mMessage(message).mTimeStamp(timeStamp)
                        .build();
            } else if ("GSA".equals(sentenceName)) {
                mGSANmeaInfo = new NmeaInfo.Builder().mMessage(message).mTimeStamp(timeStamp)
                        .build();
            } else if ("RMC".equals(sentenceName)) {
                mRMCNmeaInfo = new NmeaInfo.Builder().mMessage(message).mTimeStamp(timeStamp)
                        .build();
            } else if ("VTG".equals(sentenceName)) {
                mVTGNmeaInfo = new NmeaInfo.Builder().mMessage(message).mTimeStamp(timeStamp)
                        .build();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Listeners are removed before the NMEA cache is reset, so a late sentence cannot refill it.
     * Failures are printed, and mLocationManager and mIsRunning are reset anyway, so start can run
     * again.
     */
    public void stop() {
        if (!mIsRunning) {
            return;
        }

        try {

            removeNmeaInfoListener();
            removeGnssMeasurementsCallback();

            resetNmeaInfo();

            if (mVDRTraceManager != null && mVDRTraceManager.isTracing()) {
                mVDRTraceManager.stopTrace();
                mVDRTraceManager = null;
            }

            if (mVDRSensorManager != null) {
                mVDRSensorManager.removeListenSensor(sensorListener);
                mVDRSensorManager = null;
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
        mLocationManager = null;

        mIsRunning = false;
    }


    /**
     * Copies the location into mNewestGPS, tags it with the current order id and writes it
     * together with the cached NMEA sentences. Before start, only the copy happens.
     */
    public void updateGPS(Location location){
        transOSGPS2GPSData(location);

        if (mVDRTraceManager != null && mNewestGPS != null) {
            mNewestGPS.mOrderId = mVDRTraceManager.getOrderId();
            mVDRTraceManager.insertGPSData(mNewestGPS, getAllNmeaInfo());
        }
    }

    /**
     * Builds a new list on every call in the fixed order GGA, GSA, RMC, VTG. Types not yet
     * received are skipped, so the list can be empty.
     */
    private List<NmeaInfo> getAllNmeaInfo(){
        List<NmeaInfo> ret = new ArrayList<>();

        if (mGGANmeaInfo != null){
            ret.add(mGGANmeaInfo);
        }
        if (mGSANmeaInfo != null){
            ret.add(mGSANmeaInfo);
        }
        if (mRMCNmeaInfo != null){
            ret.add(mRMCNmeaInfo);
        }
        if (mVTGNmeaInfo != null){
            ret.add(mVTGNmeaInfo);
        }

        return ret;
    }

    private void resetNmeaInfo(){
        mGGANmeaInfo = null;
        mGSANmeaInfo = null;
        mRMCNmeaInfo = null;
        mVTGNmeaInfo = null;
    }

    public void setTunnelFlag(int tunnelFlag) {

        if (mVDRTraceManager != null) {
            mVDRTraceManager.insertTunnelFlag(tunnelFlag);
        }
    }

    /**
     * Records the time of this status on the elapsedRealtime clock, which updateGpsStatus uses to
     * widen satellite logging. Nothing is recorded while no trace manager is held.
     */
    public void setSlopeStatus(int status) {

        if (mVDRTraceManager != null) {
            mVDRTraceManager.insertSlopeStatus(status);
            mUpdateSlopeStatusTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Rebuilds every satellite field of mNewestGPS on each call: all counters restart at zero, and
     * the snr list is emptied in place or created. Only satellites used in the fix add an SNR
     * entry, while mSatelliteNumber counts every satellite reported.
     */
    public void updateGpsStatus(GpsStatus gpsStatus) {
        if (mNewestGPS == null || gpsStatus == null) {
            return;
        }
        Iterable<GpsSatellite> sate = gpsStatus.getSatellites();
        Iterator<GpsSatellite> satellites = sate.iterator();

        mNewestGPS.mSatelliteNumber = 0;
        mNewestGPS.mHasAlmanacNumber = 0;
        mNewestGPS.mHasEphemerisNumber = 0;
        mNewestGPS.mUseInFixNumber = 0;
        mNewestGPS.mSatelliteInfos = "";

        if (mNewestGPS.snr != null) {
            mNewestGPS.snr.clear();
        } else {
            mNewestGPS.snr = new ArrayList<Float>();
        }

        StringBuilder satelliteInfosSringBuilder = new StringBuilder();
        while (satellites.hasNext()) {
            GpsSatellite gpsSatellite = (GpsSatellite) satellites.next();
            if (gpsSatellite.usedInFix()) {
                mNewestGPS.mUseInFixNumber++;
                mNewestGPS.snr.add(gpsSatellite.getSnr());
            }

            if (gpsSatellite.hasAlmanac()) {
                mNewestGPS.mHasAlmanacNumber++;

            }
            if (gpsSatellite.hasEphemeris()) {
                mNewestGPS.mHasEphemerisNumber++;
            }

            mNewestGPS.mSatelliteNumber++;

            // 坡道状态更新后的90秒内记录全部卫星，否则只记录参与定位的卫星
            long timeIntervalSinceStatusupdate = SystemClock.elapsedRealtime() - this.mUpdateSlopeStatusTime;
            // Example: the slope status was set at elapsed time 1000000 ms. A status at 1050000 ms
            // gives 50000, which is below 90000, so all satellites are logged; one at 1100000 ms
            // logs only the satellites used in the fix. The clock is read again for each
            // satellite.
            boolean logAll = timeIntervalSinceStatusupdate  < 90L * 1000L;
            StringBuilder currentSatelliteInfo = loadSatelliteInfo(gpsSatellite, logAll);
            satelliteInfosSringBuilder.append(currentSatelliteInfo);
        }
        mNewestGPS.mSatelliteInfos = satelliteInfosSringBuilder.toString();
    }

    /**
     * Returns an empty builder for a null satellite, or for one not used in the fix when logAll is
     * false. Otherwise the entry reads [used almanac ephemeris azimuth elevation prn snr], with
     * the three flags written as 1 or 0, for example [1 1 0 123.0 45.0 7 38.5]. updateGpsStatus
     * joins the entries with no separator.
     */
    private StringBuilder loadSatelliteInfo(GpsSatellite gpsSatellite, boolean logAll ) {
        StringBuilder satelliteInfo = new StringBuilder();
        if (gpsSatellite != null) {
            if (gpsSatellite.usedInFix() == false && logAll == false){
                return satelliteInfo;
            }

            satelliteInfo.append("[");
            if (gpsSatellite.usedInFix())
                satelliteInfo.append(1).append(" ");
            else
                satelliteInfo
                        .append(0).append(" ");

            if (gpsSatellite.hasAlmanac())
                satelliteInfo.append(1).append(" ");
            else
                satelliteInfo
                        .append(0).append(" ");

            if (gpsSatellite.hasEphemeris())
                satelliteInfo.append(1).append(" ");
            else
                satelliteInfo
                        .append(0).append(" ");

            satelliteInfo.append(gpsSatellite.getAzimuth()).append(" ");
            satelliteInfo.append(gpsSatellite.getElevation()).append(" ");
            satelliteInfo.append(gpsSatellite.getPrn()).append(" ");
            satelliteInfo.append(gpsSatellite.getSnr());
            satelliteInfo.append("]");
        }
        return satelliteInfo;
    }

    /**
     * Maps each callback to the type code passed to insertSensorData: 0 for acceleration, 1 for
     * gyroscope, 2 for pressure and 3 for magnetic field. Each array has the four-element form
     * built by VDRSensorManager.
     */
    private VDRSensorManager.VDRSensorListener sensorListener = new VDRSensorManager.VDRSensorListener() {

        @Override
        public void onSensorAccChanged(float[] sensor) {
            updateSensorData(sensor, 0);
        }

        @Override
        public void onSensorGyroChanged(float[] sensor) {
            updateSensorData(sensor, 1);
        }

        @Override
        public void onSensorPresChanged(float[] sensor) {
            updateSensorData(sensor, 2);
        }

        @Override
        public void onSensorMagChanged(float[] sensor) {
            updateSensorData(sensor, 3);
        }

    };

    /**
     * Samples that arrive while no trace manager is held are dropped.
     */
    private void updateSensorData(float[] value, int sensorType) {
        if (mVDRTraceManager != null) {
            mVDRTraceManager.insertSensorData(value, sensorType);
        }
    }


    /**
     * 获取当前Location对应的GPSDATA信息
     *
     * @param location
     */
    private void transOSGPS2GPSData(Location location) {
        // An exception ends the copy partway, so fields after that point keep their previous
        // values. A bearing of 360 or more is stored as 0, and a missing bearing or speed is
        // stored as -1.
        try {
            //更新经纬度
            mNewestGPS.mLon = location.getLongitude();
            mNewestGPS.mLat = location.getLatitude();
            mNewestGPS.mAltitude = location.getAltitude();
            mNewestGPS.mAccuracy = location.getAccuracy();
            mNewestGPS.mTimestamps = location.getTime();

            //gps方向角度
            if (location.hasBearing()) {
                mNewestGPS.mBearing = location.getBearing();
                //过滤一下,gps方向角视角360这样的数值
                if (mNewestGPS.mBearing >= 360.0f) {
                    mNewestGPS.mBearing = 0.0f;
                }
            } else {
                mNewestGPS.mBearing = -1.0f;
            }

            if (location.hasSpeed()) {
                mNewestGPS.mSpeed = location.getSpeed();
            } else {
                mNewestGPS.mSpeed = -1.0f;
            }

            // gps时间戳
            mNewestGPS.mTimestamps = location.getTime();
            if (location.getExtras() != null) {
                // The extras key is read as an int, with 0 when it is absent.
                mNewestGPS.mGpsSource = location.getExtras().getInt("didi_gps_source", 0);

            }
        }catch (Throwable t){}
    }




}
