/*
 * Adapts a native dead-reckoning engine, reached through VDRUtils, to the base location-provider
 * API. start() prepares sensors, model files and the engine, and stop() releases them and clears
 * the timing state. Sensor callbacks feed accelerometer, gyroscope, magnetometer and pressure
 * samples and repair abnormal sample gaps. Only the accelerometer's gaps advance the shared
 * microsecond clock mTimestampUs and, once a GPS fix has arrived, the running GPS clock
 * mGpsTimeStampUS. updateGPS and updateFLP pass fixes to the engine stamped with that clock, and
 * getVDRLocation polls the engine and packs position, attitude, speed and state into a
 * DidiVDRLocation with fixed decimal precision. When remote config enables it, an optional model
 * is loaded through AoeSDK with retries and connectivity monitoring, and its yaw and speed
 * override the engine's when present.
 */
package com.didi.vdr.v2p;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.didi.aoe.core.AoeClient;
import com.didi.aoe.didivdr.AoeSDK;
import com.didi.aoe.maplib.IFXLicenseManger;
import com.didi.aoe.utils.MD5Util;
import com.didi.vdr.FileUtils;
import com.didi.vdr.LogHelper;
import com.didi.vdr.OmegaUtils;
import com.didi.vdr.TCNVersionSelector;
import com.didi.vdr.VDRApolloProxy;
import com.didi.vdr.VDRLocationListener;
import com.didi.vdr.VDRLogInterface;
import com.didi.vdr.VDRSensorManager;
import com.didi.vdr.entity.CarAttitude;
import com.didi.vdr.entity.DidiVDRLocation;
import com.didi.vdr.entity.EKFVdrPosition;
import com.didi.vdr.entity.FLPPosition;
import com.didi.vdr.entity.GPSData;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.Speed;
import com.didi.vdr.entity.VDRElevatedRoadDecRes;
import com.didi.vdr.entity.VDRLinkInfo;
import com.didi.vdr.entity.VDRPosition;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every engine call goes through VDRUtils and catches Throwable, so a native failure ends in a
 * skipped update or a null location.
 */
public class DidiVDRLocationProvider  extends  com.didi.vdr.DidiVDRLocationProvider{
    // 是否启用VDR工作单元
    private boolean mIsRunning = false;
    private VDRSensorManager mVDRSensorManager;

    private Context mContext;
    /**
     * Version returned by the native init; a negative value means init failed, and start() sets
     * Integer.MIN_VALUE when init throws. It is copied into every returned location as v.
     */
    private float mVersion = 0;

    /**
     * Gaps between consecutive samples, in the unit added to mTimestampUs, collected until
     * samplePeriod has 200 of them; a list is only filled while its matching estimated gap is
     * still negative.
     */
    private List<Float> mAcceTimeGaps = new ArrayList<>();
    private List<Float> mGyroscopeTimeGaps = new ArrayList<>();
    private List<Float> mMagnetometerTimeGaps = new ArrayList<>(); 

    private float mAcceEstimatedGap = -1; // 采样的加速度的TS间隔
    private float mGyroscopeEstimatedGap = -1;  // 采样的陀螺仪的TS间隔
    /**
     * Averaged magnetometer gap from samplePeriod, or -1 while fewer than 200 normal gaps have
     * been seen.
     */
    private float mMagnetometerEstimatedGap = -1;

    private long mLastAcceSystemTimeMs = 0; // 上次加速度系统时间
    private long mLastGyroscopeSystemTimeMs = 0; // 上次陀螺仪系统时间
    /**
     * Wall-clock ms of the previous magnetometer sample; 0 means no sample yet, which turns off
     * gap repair for the first one.
     */
    private long mLastMagnetometerSystemTimeMs = 0;

    /**
     * Sensor-driven clock in microseconds: it starts at 0 and grows only by each accelerometer
     * sample's gap, possibly repaired, so it counts from the first sample rather than from epoch.
     * Its ms value stamps GPS and FLP input.
     */
    private long mTimestampUs = 0;
    /**
     * GPS time in microseconds: set to the fix time × 1000 by updateGPS, then advanced by the same
     * accelerometer gaps so it keeps running between fixes; 0 means no fix yet.
     */
    private long mGpsTimeStampUS = 0;
    /**
     * Last whole GPS second pushed to the engine, so setTimeManagerCurGPSMS is called at most once
     * per second and only with increasing values.
     */
    private long mLastGpsTimeStampS = 0;
    /**
     * Platform time in ms of the latest fix; together with mGpsTimeStampUS it makes getVDRLocation
     * return null until a first fix arrives.
     */
    private long mLastTrueGpsTimeStampMs = 0;

    /**
     * Nominal sample gap in microseconds. Five times it (100000) is the limit: larger gaps count
     * as abnormal, and only smaller positive ones are used for averaging.
     */
    private int mSensorDelay = 20000;
    private String mPhoneType = "";

    /**
     * Lets only the first successful location after construction be logged in full; stop() does
     * not reset it.
     */
    private boolean mFirstUpdateGPS = true;

    /**
     * Channel id passed to every native position, attitude and angle query made from the public
     * getVDRLocation.
     */
    private final int GET_POSITION_WITH_NO_GPS = 2;
    
    /**
     * Handler passed to the sensor manager and used to post model-load results and the 2000 ms
     * load retries.
     */
    private volatile Handler mWorkHandler = null;

    // 隧道标志
    private int mTunnelFlag = 0;
    /**
     * Static, so the most recently constructed provider's remote setting applies to all instances;
     * true when the first TCN parameter is 1, which also starts model loading in the constructor.
     */
    private static boolean mUseTCN = false;

    /**
     * Chosen model version config; null or invalid makes initAOE skip loading and report code 106.
     */
    private TCNVersionSelector.TCNConfig mTCNConfig = null;
    /**
     * Set once the connectivity receiver has been registered after an offline load failure, so it
     * is not registered twice.
     */
    private boolean mMonitored = false;
    /**
     * Number of load attempts started; loadTCNModelFileAsync starts at most 3, and a fourth call
     * reports error -3 instead.
     */
    private int mLoadCount = 0;

    /**
     * Yaw source code written into the attitude when the model's yaw replaces the engine's.
     */
    private final int YAW_SRC_TCN = 3;

    /**
     * Forwards each non-null sample array to the matching update method; element 3 of each array
     * is its time gap, which those methods read and may rewrite.
     */
    private VDRSensorManager.VDRSensorListener sensorListener = new VDRSensorManager.VDRSensorListener() {
        @Override
        public void onSensorAccChanged(float[] arrayFloat) {
            if (null != arrayFloat) {
                updateAcceleration(arrayFloat);
            }
        }

        @Override
        public void onSensorGyroChanged(float[] arrayFloat) {
            if (null != arrayFloat) {
                updateGyroscope(arrayFloat);
            }
        }

        @Override
        public void onSensorPresChanged(float[] arrayFloat) {
            if (null != arrayFloat) {
                updatePressure(arrayFloat);
            }
        }

        @Override
        public void onSensorMagChanged(float[] arrayFloat) {
            if (null != arrayFloat) {
                updateMagnetometer(arrayFloat);
            }
        }
    };

    /**
     * Does nothing: no listener is stored, so locations are obtained only by polling
     * getVDRLocation.
     */
    @Deprecated
    @Override
    public void setVDRLocationListener(VDRLocationListener listener) {
    }

    @Override
    public void setTunnelFlag(int tunnelFlag) {
        // Stored here so invalid-position reports in getVDRLocation can include the tunnel flag;
        // failures of the engine call are ignored.
        mTunnelFlag = tunnelFlag;
        try {
            VDRUtils.setTunnelStatus(tunnelFlag);
        } catch (Throwable e) {
        }
    }

    @Override
    public void setSlopeStatus(int slopeFlag) {
        try {
            VDRUtils.setSlopeStatus(slopeFlag);
        } catch (Throwable e) {
        }
    }

     @Override
    public void setMMInfo(VDRLinkInfo info){
        try {
            VDRUtils.setMMInfo(info);
        } catch (Throwable e) {
        }
    }

    @Deprecated
    @Override
    public void setTunnelGeoPoints(GeoPoint[] arrayPoints) {
    }

    @Deprecated
    @Override
    public void setVDRInertialConfig(boolean forceStatic, Map<String, String> map){
    }

    /**
     * Reads remote config once: the TCN version selector and TCN params decide whether model
     * loading starts right away. With a null context it returns at once and leaves every field at
     * its default.
     */
    public  DidiVDRLocationProvider(Context context, Handler workHandler) {
        if(context == null) {
            return;
        }

        mContext = context;
        mWorkHandler = workHandler;
        FileUtils.setContext(context);

        mTCNConfig = TCNVersionSelector.getUseTCNVersion(VDRApolloProxy.getTcnVersionSelector());

        long[] tcnParams = VDRApolloProxy.getTCNParamsV2();
        // Only the first element is read; a value of 1 turns on the optional model.
        mUseTCN = tcnParams[0] == 1;
        if(mUseTCN){
            try {
                // Failures here are only logged, so the provider still works without the model.
                initAOE();
            } catch (Throwable throwable) {
                forceBamaiLog("aoe init fail : "+throwable.getMessage());
            }
        }
    }

    @Override
    public void setVDRLogInterface(VDRLogInterface logInterface) {
        LogHelper.getInstance().setLogInterface(logInterface);
    }

    @Override
    public void setPhoneType(String type) {
        this.mPhoneType = type;
    }

    /**
     * Each failing step reports its own code (101 to 105) through OmegaUtils and returns with
     * mIsRunning false; code 0 is reported only after the time manager type is set. Custom params
     * are applied, sensors start listening and model assets are copied to the VDR directory, in
     * that order, before initDiDiVDR is given the model path.
     */
    @Override
    public void start() {
        if(mIsRunning) {
            OmegaUtils.trackVdrInitResult(mContext,101,"running=true",null);
            return;
        }

        String msg = "VDR: Recognize phone type: " + mPhoneType;
        bamaiLog(msg);

        // An empty type, including the default when setPhoneType was never called, aborts start
        // with code 102.
        if(mPhoneType.length() == 0) {
            msg = "VDR: Unspport phone type!";
            forceBamaiLog(msg);
            OmegaUtils.trackVdrInitResult(mContext,102,"unsupported phone type",null);
            return;
        }

        setApolloModelCustomParams();

        if(!startSensorListener()) {
            // Removes any listener that was registered before the failure.
            stopSensorListener();
            msg = "VDR: Failed to enable VDR sensor!";
            forceBamaiLog(msg);
            OmegaUtils.trackVdrInitResult(mContext,103,"failed to enable vdr sensor",null);
            return;
        }

        FileUtils.copyAssetsToDest(mContext.getApplicationContext(),"models", FileUtils.getVDRDIr());
        Throwable initThrowable = null;
        try {
            mVersion = VDRUtils.initDiDiVDR(mPhoneType, FileUtils.getModelPath(), true);
        } catch (Throwable throwable) {
            msg = "VDR: Failed to init VDR:\n"+Log.getStackTraceString(throwable);
            forceBamaiLog(msg);
            // Sends a thrown init into the same negative-version branch as a negative returned
            // version.
            mVersion = Integer.MIN_VALUE;
            initThrowable = throwable;
        }

        if(mVersion < 0){
            forceBamaiLog("VDR: Failed to init VDR mVersion="+ mVersion);
            stopSensorListener();
            OmegaUtils.trackVdrInitResult(mContext,104,"invaild version="+mVersion,initThrowable);
            return;
        }

        try {
            VDRUtils.setTimeManagerType(1);
            // mIsRunning becomes true only once setTimeManagerType succeeds; after this point
            // further failures are logged but do not stop the provider.
            mIsRunning = true;
            OmegaUtils.trackVdrInitResult(mContext,0,"succ",null);
        } catch (Throwable throwable) {
            forceBamaiLog("VDR: Failed to init VDR setTimeManagerType fail");
            mIsRunning = false;
            OmegaUtils.trackVdrInitResult(mContext,105,"set time manager error",throwable);
            return;
        }

        // Model path setup failures are only logged; the engine keeps running without those
        // models.
        try {
            VDRUtils.setModelPath(FileUtils.getElevatedPath());
            VDRUtils.setTcnXgbPath(FileUtils.getTcnXgbPath());
            VDRUtils.setTcnDnnPath(FileUtils.getTcnDnnPath());
        } catch (Throwable throwable) {
            msg = "VDR: Failed to init elev or TcnXgb model:\n"+Log.getStackTraceString(throwable);
            forceBamaiLog(msg);
        }

        setApolloSpeedLimitConfig();

        msg = "VDR: V2P Succeed to start!";
        forceBamaiLog(msg);
        forceBamaiLog("use tcn:" + mUseTCN);
    }

    /**
     * Initializes AoeSDK with the chosen version, tells the engine which engine version to use,
     * then starts the first asynchronous load.
     */
    private void initAOE() throws Throwable{
        if(this.mTCNConfig == null || this.mTCNConfig.invalid()){
            OmegaUtils.trackVdrInitResult(mContext, 106,"unknown tcn version", null);
            return;
        }
        AoeSDK.getInstance().init(mContext, this.mTCNConfig.getAoeVersion());
        VDRUtils.setAoeVersion(mTCNConfig.getTcnEngineVersion());
        loadTCNModelFileAsync();
    }

    /**
     * On success the model file is hashed for logging, license-verified and handed to the engine
     * on mWorkHandler. On failure with a network it retries after 2000 ms; without one it
     * registers the connectivity receiver once and reports -2. Calls 1 to 3 start a load, so after
     * three failed online attempts the fourth call stops monitoring if it is active and reports
     * -3.
     */
    private void loadTCNModelFileAsync() {
        if(mLoadCount < 3){
            AoeSDK.getInstance().loadModelAsync(new AoeClient.ReadyListener() {
                @Override
                public void notify(boolean success) {
                    if(success){
                        mWorkHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                String modelFilePath = AoeSDK.getInstance().getModelFilePath();
                                String md5_str = MD5Util.md5sum(modelFilePath);
                                bamaiLog(String.format("VDR:tcn model md5: %s;choosed tcn version: %s", md5_str, mTCNConfig == null ? "null" : mTCNConfig.toString()));
                                IFXLicenseManger licenseManger = IFXLicenseManger.getInstance(mContext);
                                //设置是否开启联网license认证
                                licenseManger.setOnlineLicenseSwitch(true);
                                // Only a verified file is given to the engine; a failed check
                                // reports -1 and the model goes unused.
                                boolean isSuccess = licenseManger.licenseInitAndVerify(modelFilePath);
                                if(isSuccess){
                                    try {
                                        VDRUtils.setTCNModelPath(modelFilePath);
                                    } catch (Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                }else{
                                    trackTCNLoadFileErr(-1, false);
                                }
                                // After a successful load the connectivity receiver is no longer
                                // needed.
                                if(mMonitored){
                                    stopMonitorConnectivity();
                                }
                            }
                        });
                    }else{
                        boolean isNetConnected = checkNetworkConnected(mContext);
                        if(isNetConnected){
                            mWorkHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadTCNModelFileAsync();
                                }
                            }, 2000);
                        }else{
                            if(!mMonitored){
                                startMonitorConnectivity();
                                mMonitored = true;
                                trackTCNLoadFileErr(-2, true);
                            }
                        }
                    }
                }
            });
            // Counted when the attempt starts, not when it ends, so a retry triggered by
            // connectivity also uses up an attempt.
            mLoadCount++;
        }else{
            if(mMonitored){
                stopMonitorConnectivity();
            }
            trackTCNLoadFileErr(-3, mMonitored);
        }
    }

    /**
     * Reports an error code (-1 license failure, -2 offline, -3 attempts used up) together with
     * whether monitoring was active.
     */
    private void trackTCNLoadFileErr(int err_no, boolean monitored){
        Map<String, Integer> params = new HashMap<>();
        params.put("err_no", err_no);
        params.put("monitored", monitored? 1:0);
        OmegaUtils.trackTCNLoadFileErr(params);
        LogHelper.getInstance().printLog("load tcn file fail:"+err_no);
    }

    /**
     * Sends per-model calibration params only when the first two values are both positive;
     * otherwise nothing is sent.
     */
    private void setApolloModelCustomParams() {
        long[] params = VDRApolloProxy.getPhoneModelCustomParams();
        if ((params[0] > 0) && (params[1] > 0)) {
            try {
                VDRUtils.setPhoneModelCustomParams(params);
                forceBamaiLog(String.format("VDR:model: %s, customization: %d, %d", WsgSecInfo.model(mContext), params[0], params[1]));
            } catch (Throwable e) {
                bamaiLog("VDR: exception when set custom params 4 phone model:\n"+Log.getStackTraceString(e));
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when not running; otherwise removes the sensor listener, releases the engine
     * and clears all timing state so the next start begins with a fresh clock.
     */
    @Override
    public void stop() {
        if(!mIsRunning)
            return;

        stopSensorListener();

        VDRUtils.releaseDiDiVDR();

        mIsRunning = false;
        String msg = "VDR: Release VDR!";
        forceBamaiLog(msg);
        resetAllTS();
    }

    @Override
    public boolean isRunning() {
        return mIsRunning;
    }

    /**
     * Returns every clock and gap estimate to its unstarted value, so getVDRLocation returns null
     * again until the next fix. The gap lists are not cleared, so a partly filled list keeps
     * counting toward its 200 samples.
     */
    private void resetAllTS() {
        mLastGpsTimeStampS = 0;
        mGpsTimeStampUS = 0;
        mAcceEstimatedGap = -1;
        mGyroscopeEstimatedGap = -1;
        mMagnetometerEstimatedGap = -1;
        mLastAcceSystemTimeMs = 0;
        mLastGyroscopeSystemTimeMs = 0;
        mLastMagnetometerSystemTimeMs = 0;
        mTimestampUs = 0;
        mLastTrueGpsTimeStampMs = 0;
    }

    /**
     * 打开sensor监听
     */
    private boolean startSensorListener() {
        try {
            // Returns false when any step throws, letting start() clean up and abort.
            mVDRSensorManager = VDRSensorManager.getInstance();
            mVDRSensorManager.init(mContext, mWorkHandler);
            mVDRSensorManager.requestListenSensor(sensorListener);
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 停止sensor监听
     */
    private void stopSensorListener() {
        // Null-safe, so it can run after a failed or never-started listen.
        if(mVDRSensorManager != null) {
            mVDRSensorManager.removeListenSensor(sensorListener);
            mVDRSensorManager = null;
        }
    }

    /**
     * Builds a location straight from a platform fix: bearing as yaw, longitude, latitude and
     * altitude, accuracy for both horizontal and vertical, speed, fix time as both tg and ts,
     * source 1, and every other field zeroed.
     */
    private DidiVDRLocation transGPS2VDR(Location location) {

        DidiVDRLocation vdrLocation = new DidiVDRLocation();
        vdrLocation.a[0] = location.getBearing();
        vdrLocation.a[1] = 0;
        vdrLocation.a[2] = 0;

        vdrLocation.ac[0] = 0;
        vdrLocation.ac[1] = 0;
        vdrLocation.ac[2] = 0;

        vdrLocation.as[0] = 0;
        vdrLocation.as[1] = 0;
        vdrLocation.as[2] = 0;

        vdrLocation.pos[0] = location.getLongitude();
        vdrLocation.pos[1] = location.getLatitude();
        vdrLocation.pos[2] = location.getAltitude();

        vdrLocation.posa[0] = location.getAccuracy();
        vdrLocation.posa[1] = location.getAccuracy();

        vdrLocation.poss[0] = 0;
        vdrLocation.poss[1] = 0;

        vdrLocation.phoa[0] = 0;
        vdrLocation.phoa[1] = 0;
        vdrLocation.phoa[2] = 0;

        vdrLocation.phoac[0] = 0;
        vdrLocation.phoac[1] = 0;
        vdrLocation.phoac[2] = 0;

        vdrLocation.s = location.getSpeed();
        vdrLocation.sc = 0;
        vdrLocation.ss = 0;

        vdrLocation.cs = 0;
        vdrLocation.csc = 0;

        vdrLocation.ps = 0;
        vdrLocation.psc = 0;

        vdrLocation.tg =  location.getTime();
        vdrLocation.ts =  location.getTime();
        vdrLocation.v  =  mVersion;

        vdrLocation.src = 1;
        return vdrLocation;
    }

    /**
     * Copies a fix into GPSData for the engine; a missing bearing or speed becomes -1, and a
     * bearing of 360 or more becomes 0. It also restarts both GPS clocks from the fix time, which
     * is what lets getVDRLocation produce results.
     */
    @Override
    public void updateGPS(Location location) {

        if (location == null)
            return ;

        if (!mIsRunning) {
            bamaiLog("VDR: called updateGps but vdr not running");
            return;
        }

        GPSData gpsData = new GPSData();
        gpsData.mLon = location.getLongitude();
        gpsData.mLat = location.getLatitude();
        gpsData.mAltitude = location.getAltitude();
        gpsData.mAccuracy = location.getAccuracy();
        gpsData.mTimestamps = location.getTime();

        if (location.hasBearing()) {
            gpsData.mBearing = location.getBearing();
            if (gpsData.mBearing >= 360.0f) {
                gpsData.mBearing = 0.0f;
            }
        } else {
            gpsData.mBearing = -1;
        }

        if(location.hasSpeed()) {
            gpsData.mSpeed = location.getSpeed();
        } else {
            gpsData.mSpeed = -1;
        }

        // Example: a fix at 5000123 ms sets the running GPS clock to 5000123000 µs, which
        // accelerometer gaps then advance.
        mGpsTimeStampUS = location.getTime() * 1000;
        mLastTrueGpsTimeStampMs = location.getTime();
        Bundle bundle = location.getExtras();
        if (bundle != null) {
            // Satellite count and HDOP come from extras and are -1 when their key is absent.
            gpsData.mUseInFixNumber = bundle.getInt("didi_fix_satellite_num", -1);
            gpsData.hdop = bundle.getFloat("didi_nmea_gga_hdop", -1f);
        }

        // The timestamp passed on is the sensor clock in ms, replacing the fix time set above, so
        // GPS and sensor samples share one time base.
        gpsData.mTimestamps = mTimestampUs/1000;
        try {
            VDRUtils.updateGps(gpsData);
        } catch (Throwable e) {
            bamaiLog("VDR：updateGps error : "+e.getMessage());
        }
    }

    /**
     * Returns null when stopped or before the first fix; otherwise it queries channel
     * GET_POSITION_WITH_NO_GPS, stamped with the running GPS time in ms and the current elapsed
     * realtime.
     */
    @Override
    public DidiVDRLocation getVDRLocation() {
        if(!mIsRunning)
            return null;

        DidiVDRLocation vdrLocation = null;
        int channel = GET_POSITION_WITH_NO_GPS;
        if (mLastTrueGpsTimeStampMs == 0 || mGpsTimeStampUS == 0) {
            //gps还未建立,不出位置
            return null;
        }
        vdrLocation = getVDRLocation(channel, mGpsTimeStampUS / 1000, SystemClock.elapsedRealtime());
        if (vdrLocation != null) {
            return vdrLocation;
        }
        return null;
    }

    /**
     * Collects engine output in a fixed order: position first, because its source selects the
     * attitude and speed, then car and phone state, EKF position and the elevated-road result. Any
     * thrown call or null result returns null, so the caller gets either a complete location or
     * none.
     */
    private DidiVDRLocation getVDRLocation(int channel, long ts, long ts_elapsed_realtime) {
        // 需要设置的属性
        // a, ac, as, pos, posa,  poss, phoa, phoac, s, sc, ss, cs, csc, ps, psc, ts, v
        DidiVDRLocation vdrLocation = new DidiVDRLocation();
        vdrLocation.ts = ts;
        vdrLocation.ts_elapsed_realtime = ts_elapsed_realtime;
        vdrLocation.v  = mVersion;
        // 位置: pos
        VDRPosition pos;
        // 姿态: a, ac, as
        CarAttitude carAttitude;
        // 速度: s, sc, ss
        Speed speed;

        try {

            pos = VDRUtils.getPosition(channel);
            carAttitude = VDRUtils.getCarAttitude(channel, pos.mLonLatSrc);
            speed = VDRUtils.getSpeed(pos.mLonLatSrc);

        } catch (Throwable e) {
            return null;
        }

        if (carAttitude != null && speed != null && pos != null) {
            // A non-negative model yaw or speed replaces the engine value and its confidence; a
            // negative one leaves the engine's value in place.
            if (pos.mTCNYaw >= 0) {
                carAttitude.mYaw = pos.mTCNYaw;
                carAttitude.mYawVDR = pos.mTCNYaw;
                carAttitude.mYawSrc = (short) YAW_SRC_TCN;
                carAttitude.mYawConfidence = pos.mTCNYawConfidence;
                carAttitude.mYawVDRConfidence = pos.mTCNYawConfidence;
            }

            if (pos.mTCNSpeed >= 0) {
                speed.mSpeed = pos.mTCNSpeed;
                speed.mConfidence = pos.mTCNSpeedConfidence;
            }
        } else {
            return null;
        }

        // 角度, 0.01精度
        vdrLocation.a[0] = (int) (carAttitude.mYaw * 100.0f) / 100.0f;
        vdrLocation.a[1] = (int) (carAttitude.mPitch * 100.0f) / 100.0f;
        vdrLocation.a[2] = (int) (carAttitude.mRoll * 100.0f) / 100.0f;

        vdrLocation.ac[0] = (int) (carAttitude.mYawConfidence * 100.0f) / 100.0f;
        vdrLocation.ac[1] = (int) (carAttitude.mPitchConfidence * 100.0f) / 100.0f;
        vdrLocation.ac[2] = (int) (carAttitude.mRollConfidence * 100.0f) / 100.0f;

        vdrLocation.as[0] = carAttitude.mYawSrc;
        vdrLocation.as[1] = carAttitude.mPitchSrc;
        vdrLocation.as[2] = carAttitude.mRollSrc;

        vdrLocation.phoa[0] = (int) (carAttitude.mGyroscopeYaw * 100.0f) / 100.0f;
        vdrLocation.phoa[1] = (int) (carAttitude.mGyroscopePitch * 100.0f) / 100.0f;
        vdrLocation.phoa[2] = (int) (carAttitude.mGyroscopeRoll * 100.0f) / 100.0f;

        vdrLocation.phoac[0] = (int) (carAttitude.mGyroscopeYawConfidence * 100.0f) / 100.0f;
        vdrLocation.phoac[1] = (int) (carAttitude.mGyroscopePitchConfidence * 100.0f) / 100.0f;
        vdrLocation.phoac[2] = (int) (carAttitude.mGyroscopeRollConfidence * 100.0f) / 100.0f;

        // 位置, 1E06精度
        vdrLocation.pos[0] = (int) (pos.mLon * 1E6) / 1E6;
        vdrLocation.pos[1] = (int) (pos.mLat * 1E6) / 1E6;
        vdrLocation.pos[2] = (long) (pos.mAltitude * 1E6) / 1E6;

        vdrLocation.poss[0] = pos.mLonLatSrc;
        vdrLocation.poss[1] = pos.mAltitudeSrc;

        //位置精度
        vdrLocation.posa[0] = (int) (pos.mHorizontalAccuracy * 100.0f) / 100.0f;
        vdrLocation.posa[1] = (int) (pos.mVerticalAccuracy * 100.0f) / 100.0f;
        //位置可用置信度
        vdrLocation.confidence4Use = pos.mConfidence4Use;
        // 速度
        vdrLocation.s = (int) (speed.mSpeed * 100.0f) / 100.0f;
        vdrLocation.ss = speed.mSrc;
        vdrLocation.sc = (int) (speed.mConfidence * 100.0f) / 100.0f;

        //在这里添加VDR当前的最新行车状态和手机状态
        try {
            vdrLocation.cs = VDRUtils.getCarState();
            vdrLocation.csc = (int) (VDRUtils.getCarStateConfidence() * 100.0f) / 100.0f;
            vdrLocation.ps = VDRUtils.getPhoneState();
            vdrLocation.psc = (int) (VDRUtils.getPhoneStateConfidence() * 100.0f) / 100.0f;
            vdrLocation.tg = VDRUtils.getTimeGapForLastGpsUpdate();
            vdrLocation.src = VDRUtils.getVDRStatus();
        } catch (Throwable e) {
            return null;
        }

        int vdr_status;
        try {
            // The bearing fields copy the rounded yaw and its confidence before the clamping
            // below, so they can still be negative or below 0.01.
            vdrLocation.vdr_bearing = vdrLocation.a[0];
            vdrLocation.vdr_bearing_confidence = vdrLocation.ac[0];
            vdrLocation.staticStatus = VDRUtils.getStaticStatus();
            // Kept to four decimals, e.g. 1.23456 becomes 1.2345.
            vdrLocation.vdr_angle_diff = (int) (VDRUtils.getRelativeDiffAngle(channel) * 10000.0f) / 10000.0f;
            vdrLocation.vdr_recall_state = VDRUtils.getRecallState();

            vdr_status = VDRUtils.getVDRStatus();
            VDRElevatedRoadDecRes elvRes = VDRUtils.getElevatedRoadDetectionResult();
            vdrLocation.slopeStatus = (int)elvRes.isElevated;
            vdrLocation.slopeStatusConfidence = elvRes.confidence;
            vdrLocation.relativeAltitude = elvRes.relativeAltitude;

            DidiVDRLocation extrasLocation = new DidiVDRLocation();

            //位置, 1E06精度
            EKFVdrPosition ekfVdrPosition = VDRUtils.getEKFPostion();
            extrasLocation.pos[0] = (int) (ekfVdrPosition.mLon * 1E6) / 1E6;
            extrasLocation.pos[1] = (int) (ekfVdrPosition.mLat * 1E6) / 1E6;
            extrasLocation.ekfGpsAccuracy = ekfVdrPosition.mGpsAccuracy;

            vdrLocation.extraVdrPos = extrasLocation;

        } catch (Throwable e) {
            return null;
        }

        // Status 3 results are still returned; they are only logged with the tunnel flag and
        // reported with their CSV form and channel.
        if (vdr_status == 3) {
            String VDRLoc = vdrLocation.getCSV();
            bamaiLog("VDR loc filter : tunnel flag is " + mTunnelFlag + ";vdr loc is " + VDRLoc);
            HashMap<String, String> invaildParams = new HashMap<String, String>();
            invaildParams.put("tf", String.valueOf(mTunnelFlag));
            invaildParams.put("vdrloc", String.valueOf(VDRLoc));
            invaildParams.put("channel", String.valueOf(channel));
            OmegaUtils.trackVDRInvalidPos(invaildParams);
        }

        // Clamps each angle: negatives become 0 and values in [0, 0.01) become 0.01, e.g. -2.5 to
        // 0 and 0.004 to 0.01, so a returned angle is 0 or at least 0.01.
        for (int i = 0; i < vdrLocation.a.length; i++) {
            if (vdrLocation.a[i] < 0) {
                vdrLocation.a[i] = 0;
            } else if (vdrLocation.a[i] < 0.01f) {
                vdrLocation.a[i] = 0.01f;
            }
        }

        for (int i = 0; i < vdrLocation.phoa.length; i++) {
            if (vdrLocation.phoa[i] < 0) {
                vdrLocation.phoa[i] = 0;
            } else if (vdrLocation.phoa[i] < 0.01f) {
                vdrLocation.phoa[i] = 0.01f;
            }
        }

        // Logs the first successful location in full to both the engine log and the provider log;
        // a failing engine log call is ignored.
        if (mFirstUpdateGPS) {
            mFirstUpdateGPS = false;
            String log = "VDR: first update gps " + vdrLocation.toJson();
            try {
                VDRUtils.printSDKLog(log);
            } catch (Throwable e) {
            }

            bamaiLog(log);
        }

        return vdrLocation;
    }

    private void bamaiLog(String log) {
        LogHelper.getInstance().printLog(log);
    }

    private void forceBamaiLog(String log) {
        LogHelper.getInstance().printForceLog(log);
    }

    /**
     * Drives the shared clock. A gap equal to Integer.MAX_VALUE drops the sample, and a normal gap
     * (0 < gap < 100000 µs) feeds the average until samplePeriod returns one. After the first
     * sample, a gap over 100000 is replaced by the average, or else by the wall-clock gap in ms ×
     * 1000. Example: with an average of 20000, a reported 350000 becomes 20000 and the clock moves
     * by 20000 µs.
     */
    private void updateAcceleration(float[] arrayFloat) {
        if(arrayFloat[3] == Integer.MAX_VALUE) {
            return;
        }

        if(mAcceEstimatedGap < 0 && arrayFloat[3] < mSensorDelay * 5 && arrayFloat[3] > 0) {
            mAcceTimeGaps.add(arrayFloat[3]);
            mAcceEstimatedGap = samplePeriod(mAcceTimeGaps);
            if(mAcceEstimatedGap > 0) {
                bamaiLog("[VDR] acce estimated gap " + mAcceEstimatedGap);
            }
        }

        long curAcceSystemTimeMS = System.currentTimeMillis();
        //TS间隔大于阈值(5倍采样间隔), 由于是多帧输出所以阈值设置的很宽松
        if (mLastAcceSystemTimeMs != 0 && arrayFloat[3] > mSensorDelay * 5) {
            // 有效地估计间隔, 就使用估计间隔
            if (mAcceEstimatedGap > 0) {
                bamaiLog("[VDR] acce time gap exception, adjust by estimated gap from " + arrayFloat[3] + " to " + mAcceEstimatedGap);
                arrayFloat[3] = mAcceEstimatedGap;
            } else {
                // 否则就计算系统时间间隔
                float sensorDelayMs = (curAcceSystemTimeMS - mLastAcceSystemTimeMs) * 1000;
                bamaiLog("[VDR] acce time gap exception, adjust by system time from " + arrayFloat[3] + " to " + sensorDelayMs);
                arrayFloat[3] = sensorDelayMs;
            }
        }

        mTimestampUs += (long) arrayFloat[3];

        // 开始更新
        try {
            VDRUtils.setTimeManagerCurUS(mTimestampUs);
            VDRUtils.updateAcceleration(arrayFloat);
        } catch (Throwable e) {
        }

        mLastAcceSystemTimeMs = curAcceSystemTimeMS;

        // Runs only after a first fix: the GPS clock moves by the same gap, and a whole second,
        // taken 0.2 s late, is pushed once it passes the last one. Example: 5000000.5 s minus 0.2
        // is 5000000.3, truncated to 5000000 and sent as 5000000000 ms if it is larger than the
        // previous second.
        if (mGpsTimeStampUS > 0) {
            mGpsTimeStampUS += (long) arrayFloat[3];
            double float_cur_gps_time_s = (mGpsTimeStampUS / 1e6);
            double float_cur_gps_time_ms = (mGpsTimeStampUS / 1e3);
            long cur_gps_time_s = (long)(float_cur_gps_time_s - 0.2);
            if ((cur_gps_time_s) > (mLastGpsTimeStampS)) { // time second should be increase
                try {
                    VDRUtils.setTimeManagerCurGPSMS(cur_gps_time_s * 1000);
                } catch (Throwable e) {
                }
                mLastGpsTimeStampS = cur_gps_time_s;
            }
        }
    }

    /**
     * Same as the accelerometer path, but it moves no clock. An abnormal gap arriving more than
     * 1000 ms of wall time after the previous sample makes the engine handle a stream interruption
     * and is passed on unchanged. Shorter pauses get the gap replaced by the average or by the
     * wall-clock gap.
     */
    private void updateGyroscope(float[] arrayFloat) {
        if(arrayFloat[3] == Integer.MAX_VALUE) {
            return;
        }

        if(mGyroscopeEstimatedGap < 0 && arrayFloat[3] < mSensorDelay * 5 && arrayFloat[3] > 0) {
            mGyroscopeTimeGaps.add(arrayFloat[3]);
            mGyroscopeEstimatedGap = samplePeriod(mGyroscopeTimeGaps);
            if(mGyroscopeEstimatedGap > 0) {
                bamaiLog("[VDR] gyro estimated gap " + mGyroscopeEstimatedGap);
            }
        }

        long curGyroSystemTimeMS = System.currentTimeMillis();
        //TS间隔大于阈值(5倍采样间隔), 由于是多帧输出所以阈值设置的很宽松
        if (mLastGyroscopeSystemTimeMs != 0 && arrayFloat[3] > mSensorDelay * 5) {
            if (curGyroSystemTimeMS - mLastGyroscopeSystemTimeMs > 1000) {
                try {
                    //尝试处理sensor断流
                    VDRUtils.handleSensorException();
                } catch (Throwable e) {
                }
                bamaiLog("[VDR] handleSensorException 1s");
            } else {
                if(mGyroscopeEstimatedGap > 0) {
                    arrayFloat[3] = mGyroscopeEstimatedGap;
                } else {
                    float sensorDelayMs = (curGyroSystemTimeMS - mLastGyroscopeSystemTimeMs) * 1000;
                    arrayFloat[3] = sensorDelayMs;
                }
            }
        }

        try {
            VDRUtils.updateGyroscope(arrayFloat);
        } catch (Throwable e) {
        }

        mLastGyroscopeSystemTimeMs = curGyroSystemTimeMS;
    }

    /**
     * Same gap repair as the gyroscope, with its own average and last-sample time, ending in
     * updateMag.
     */
    private void updateMagnetometer(float[] arrayFloat) {
        if(arrayFloat[3] == Integer.MAX_VALUE) {
            return;
        }

        if(mMagnetometerEstimatedGap < 0 && arrayFloat[3] < mSensorDelay * 5 && arrayFloat[3] > 0) {
            mMagnetometerTimeGaps.add(arrayFloat[3]);
            mMagnetometerEstimatedGap = samplePeriod(mMagnetometerTimeGaps);
            if(mMagnetometerEstimatedGap > 0) {
                bamaiLog("[VDR] gyro estimated gap " + mMagnetometerEstimatedGap);
            }
        }

        long curGyroSystemTimeMS = System.currentTimeMillis();
        //TS间隔大于阈值(5倍采样间隔), 由于是多帧输出所以阈值设置的很宽松
        if (mLastMagnetometerSystemTimeMs != 0 && arrayFloat[3] > mSensorDelay * 5) {
            if (curGyroSystemTimeMS - mLastMagnetometerSystemTimeMs > 1000) {
                try {
                    //尝试处理sensor断流
                    VDRUtils.handleSensorException();
                } catch (Throwable e) {
                }
                bamaiLog("[VDR] handleSensorException 1s");
            } else {
                if(mMagnetometerEstimatedGap > 0) {
                    arrayFloat[3] = mMagnetometerEstimatedGap;
                } else {
                    float sensorDelayMs = (curGyroSystemTimeMS - mLastMagnetometerSystemTimeMs) * 1000;
                    arrayFloat[3] = sensorDelayMs;
                }
            }
        }

        try {
            VDRUtils.updateMag(arrayFloat);
        } catch (Throwable e) {
        }

        mLastMagnetometerSystemTimeMs = curGyroSystemTimeMS;
    }

    /**
     * Stamps the fused position with the sensor clock in ms before forwarding it; ignored while
     * stopped, and engine errors are swallowed.
     */
    @Override
    public void updateFLP(FLPPosition position) {
        if(!mIsRunning)
            return;

        try {            position.setTimestamp(mTimestampUs/1000);
            VDRUtils.updateFLP(position);
        } catch (Throwable e) {
        }
    }

    /**
     * Pressure samples get no gap checks; only the Integer.MAX_VALUE marker drops one.
     */
    private void updatePressure(float[] pres) {
        if(pres[3] == Integer.MAX_VALUE) {
            return;
        }

        try {
            VDRUtils.updatePressure(pres);
        } catch (Throwable e) {
        }
    }

    /**
     * Returns -1 until 200 gaps are collected, then returns their mean and clears the list. Each
     * gap is divided by 1000 before summing and the mean is multiplied back, e.g. 200 gaps of
     * 20000 sum to 4000 and give 20000.
     */
    private static float samplePeriod(List<Float> timeGaps) {
        if(timeGaps.size() < 200)
            return -1;

        float result = 0;
        for(int i = 0; i < timeGaps.size(); ++i) {
            result += timeGaps.get(i) / 1000;
        }

        result = result / timeGaps.size() * 1000;
        timeGaps.clear();

        return result;
    }

    /**
     * Fix time on the elapsed-realtime clock in ms; before API 17, or for a null fix, it falls
     * back to the current elapsed realtime.
     */
    private long getSystemLocationElapsedRealtime(Location location) {
        if (location != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return location.getElapsedRealtimeNanos() / 1000000l;
        } else {
            return SystemClock.elapsedRealtime();
        }
    }

    /**
     * Reads speed limits and an enable flag from the remote toggle, using the given default for
     * any missing param. A parse or engine error is logged and no limit is set, and when the
     * toggle is off nothing is sent.
     */
    private void setApolloSpeedLimitConfig() {

        String apolloName = "vdrsdk_tunnel_speed_limit";
        IToggle mToggle = Apollo.getToggle(apolloName);
        if (mToggle.allow()) {
            IExperiment experiment = mToggle.getExperiment();
            try {
                float lowLimit =  Float.parseFloat(experiment.getParam("speed_low_limit", "2.78"));
                float highLimit = Float.parseFloat(experiment.getParam("speed_high_limit", "41.67"));
                float percent = Float.parseFloat(experiment.getParam("speed_percent", "0.9"));

                int enable = Integer.parseInt(experiment.getParam("enable_speed_limit", "0"));
                VDRUtils.setSpeedLimit(  lowLimit,  highLimit,  percent,   enable );

            } catch (Throwable e) {
                forceBamaiLog("set Apollo Speed Limit Error");
            }

        } else {
            forceBamaiLog("check SpeedLimit apollo toggle.allow=false");
        }
    }

    /**
     * Registers mNetworkReceiver for connectivity changes; registration errors are ignored.
     */
    public void startMonitorConnectivity() {
        if(mContext == null){
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mNetworkReceiver, intentFilter);
        }catch (Exception e){
        }
    }

    /**
     * The platform throws when unregistering a receiver that is not registered; the catch here
     * makes repeated calls harmless.
     */
    public void stopMonitorConnectivity() {
        if(mContext == null){
            return;
        }
        try {
            mContext.unregisterReceiver(mNetworkReceiver);
        }catch (Exception e){
        }
    }

    /**
     * Retries the model load once, on the first broadcast that finds a connected network; later
     * broadcasts do nothing because the flag is never reset.
     */
    private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {

        private boolean mHasRetriedOnConnected = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                boolean isNetConnected = checkNetworkConnected(context);
                if (isNetConnected && !mHasRetriedOnConnected) {
                    loadTCNModelFileAsync();
                    mHasRetriedOnConnected = true;
                }
            }
        }
    };

    /**
     * True only when an active network exists and is both available and connected.
     */
    private boolean checkNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }
}
