/*
 * Feeds phone sensor samples, GPS locations and fused positions into the native engine reached
 * through VDRUtils, and reads its position, attitude and speed estimates back as DidiVDRLocation
 * objects. start() must run first: it enables sensors, copies model assets, initialises the engine
 * and its time manager; stop() releases the engine and clears the timing state. Accelerometer
 * intervals advance the microsecond clock timeUs, which also stamps incoming GPS and FLP data,
 * while gyroscope intervals advance gpsTimeUs, the clock that getLocation reports. When the TCN
 * flag is on, the constructor starts loading a TCN model file, retrying on a timer or after
 * connectivity returns.
 */
package com.didi.vdr.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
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
import com.didi.vdr.VDRApolloProxy;
import com.didi.vdr.VDRLocationListener;
import com.didi.vdr.VDRLogInterface;
import com.didi.vdr.VDRSensorManager;
import com.didi.vdr.entity.CarAttitude;
import com.didi.vdr.entity.DidiVDRLocation;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DidiVDRLocationProvider extends com.didi.vdr.DidiVDRLocationProvider {

    /**
     * Set from the first TCN parameter being 1; the field is static, so every instance shares the
     * last value written.
     */
    private static boolean useTcn = false;
    private Context context;
    /**
     * Replaced in the constructor by the configured model name; "a_model" selects SIXTH_MODEL in
     * initAoeSdk and any other value selects NINTH_MODEL.
     */
    private static String apolloModel = "a_model";
    private VDRSensorManager sensorManager;
    /**
     * Result of initDiDiVDR; a negative value means start failed, and the value is copied into
     * every location built.
     */
    private float version = 0;
    /**
     * Running sum of accelerometer intervals; updateGps and updateFlp divide it by 1000 to stamp
     * their data on the same timeline.
     */
    private long timeUs = 0;//time us
    /**
     * Multiplied by gapLimitFactor this gives 100000, compared directly with the sample interval
     * in index 3: smaller positive intervals feed the gap estimate, larger ones are treated as
     * time gap exceptions.
     */
    private int gapLimitMs = 20000;// 20000 * 5
    private String deviceInfo = Build.MODEL + " " + Build.FINGERPRINT;
    private boolean running = false;
    /**
     * Collects in-range intervals until estimateGap has 200 of them; estimateGap clears the list
     * when it returns an average.
     */
    private List<Float> acceGaps = new ArrayList<>();
    private List<Float> gyroGaps = new ArrayList<>();

    /**
     * Once estimateGap returns a positive average, the collection branch stops running, so the
     * estimate stays fixed until resetState puts it back to -1.
     */
    private float acceGap = -1;// <0 means do not use
    private float gyroGap = -1;// <0 means do not use

    /**
     * Wall-clock time of the previous sample; 0 means no previous sample, which turns off gap
     * correction for the first one.
     */
    private long lastAcceTimeMs = 0;
    private long lastGyroTimeMs = 0;

    /**
     * Set to the GPS time in microseconds by updateGps and advanced by every gyroscope interval
     * afterwards.
     */
    private long gpsTimeUs = 0;// gps时间校准
    /**
     * Last value sent to setTimeManagerCurGPSMS, used to keep the values sent strictly increasing.
     */
    private long lastGpsTimeMs = 0;

    /**
     * Stays 0 until the first GPS update, and getLocation returns null while it is 0.
     */
    private long gpsTimestamp = 0;//gps时间戳

    private String phoneType = "";
    /**
     * Cleared by the first location buildLocation completes and never set again, so only that one
     * location is logged.
     */
    private boolean firstUpdatePending = true;
    private final int defaultChannel = 2;
    private final int gapLimitFactor = 5;
    /**
     * Limits loadTcnModel to three load requests before it reports failure code -3.
     */
    private final int maxRetryCount = 3;

    /**
     * With a null context the constructor returns at once, leaving context and mainHandler unset.
     */
    public DidiVDRLocationProvider(Context context, Handler handler) {
        if (context == null) {
            return;
        }
        this.context = context;
        mainHandler = handler;

       // initVdrFileUtils
        FileUtils.init(context);
        
        // sdk apollo
        apolloModel = VDRApolloProxy.getTcnModelName();
        // mainHandler is assigned above before this point because the TCN load callbacks post
        // their work to it.
        useTcn = VDRApolloProxy.getTcnParams()[0] == 1;
        if (useTcn) {
            // 初始化aoesdk
            initAoeSdk();
        }
    }


    /**
     * Used both as the sensor callback handler and for TCN load results and retries; volatile so
     * threads other than the writer see the assigned handler.
     */
    private volatile Handler mainHandler = null;
    /**
     * Kept here only so buildLocation can add it to the location filter report.
     */
    private int tunnelStatus = 0;

    @Override
    public void setTunnelStatus(int tunnelStatus) {
        // The local copy is updated even when the native call throws, since the error is swallowed
        // after the assignment.
        this.tunnelStatus = tunnelStatus;
        try {
            VDRUtils.setTunnelStatus(tunnelStatus);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void setSlopeStatus(int slopeStatus) {
        try {
            VDRUtils.setSlopeStatus(slopeStatus);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void setLinkInfo(VDRLinkInfo linkInfo) {
        try {
            VDRUtils.setMMInfo(linkInfo);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void setLogInterface(VDRLogInterface vdrLogInterface) {
        LogHelper.getInstance().setLogInterface(vdrLogInterface);
    }

    @Override
    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    /**
     * Each early return reports its own result code (101 to 105), and only the path that reaches
     * setTimeManagerType sets running.
     */
    @Override
    public void start() {
        if (running) {
            OmegaUtils.reportInitResult(context, 101, "running=true", null);
            return;
        }

        // check phone type
        logInfo("VDR: Recognize phone type: " + phoneType);
        // setPhoneType must be called before start; the default empty string stops start here with
        // code 102.
        if (phoneType.length() == 0) {
            logError("VDR: Unspport phone type!");
            OmegaUtils.reportInitResult(context, 102,
                    "unsupported phone type", null);
            return;
        }

        // custom params apollo
        applyCustomParams();

        // enable sensor
        if (!enableSensors()) {
            // enableSensors can fail after the listener was added, so the listener is removed
            // again before returning.
            disableSensors();
            logError("VDR: Failed to enable VDR sensor!");
            OmegaUtils.reportInitResult(context, 103, "failed to enable vdr sensor", null);
            return;
        }
        // The bundled models assets are copied before the engine is initialised and before the
        // elevated model path is set from the same root.
        FileUtils.copyAssets(context.getApplicationContext(), "models", FileUtils.getRootDir());
        // init VDR
        Throwable sdkErr = null;
        try {
            version = VDRUtils.initDiDiVDR(phoneType, FileUtils.getDataDir(), true);
        } catch (Throwable t) {
            sdkErr = t;
            logError("VDR: Failed to init VDR:\n" + Log.getStackTraceString(t));
            // A thrown init error is turned into a negative version so the check below reports it
            // as code 104 with the throwable attached.
            version = Integer.MIN_VALUE;
        }

        if (version < 0) {
            logError("VDR: Failed to init VDR mVersion=" + version);
            // Sensors are detached again because the engine is unusable, and running stays false.
            disableSensors();
            OmegaUtils.reportInitResult(context, 104,
                    "invaild version=" + version, sdkErr);
            return;
        }

        try {
            VDRUtils.setTimeManagerType(1);
            // running becomes true only once the time manager type is set; if that call throws,
            // start reports 105 and returns.
            running = true;
            OmegaUtils.reportInitResult(context, 0, "succ", null);
        } catch (Throwable t) {
            logError("VDR: Failed to init VDR setTimeManagerType fail");
            running = false;
            OmegaUtils.reportInitResult(context, 105,
                    "set time manager error", t);
            return;
        }

        try {
            // A failure here is only logged; start still completes and reports success.
            VDRUtils.setModelPath(FileUtils.getElevatedModelPath());
        } catch (Throwable t) {
            logError("VDR: Failed to init elevated model:\n" + Log.getStackTraceString(t));
        }

        applySpeedLimitConfig();

        logError("VDR: V2 Succeed to start!");
        logError("use tcn:" + useTcn);
    }

    /**
     * Chooses the model version from apolloModel, then starts the first TCN load attempt.
     */
    private void initAoeSdk() {
        if (apolloModel.equals("a_model")) {
            AoeSDK.a().a(context, AoeSDK.Version.SIXTH_MODEL);
        } else {
            AoeSDK.a().a(context, AoeSDK.Version.NINTH_MODEL);
        }
        loadTcnModel();
    }

    private int retryCount = 0;
    private boolean tcnLoadFailed = false;

    /**
     * Each call under the limit issues one asynchronous load request and counts it at once. A
     * successful load posts to mainHandler, logs the model checksum and hands the path to the
     * engine only when licenseManger.a(modelFilePath) returns true, otherwise reports -1. A failed
     * load retries after 2 s when the network is up, or registers the connectivity receiver and
     * reports -2 once when it is down.
     */
    private void loadTcnModel() {
        if (retryCount < maxRetryCount) {
            AoeSDK.a().b(new AoeClient.ReadyListener() {
                @Override
                public void a(boolean success) {
                    if (success) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                String modelFilePath = AoeSDK.a().d();
                                String md5 = MD5Util.c(modelFilePath);
                                logInfo(String.format("VDR:tcn model md5: %s;choosed apollo %s", md5, apolloModel));
                                IFXLicenseManger licenseManger = IFXLicenseManger.a(context);
                                licenseManger.a(true);
                                if (licenseManger.a(modelFilePath)) {
                                    try {
                                        VDRUtils.setTCNModelPath(modelFilePath);
                                    } catch (Throwable th) {
                                        th.printStackTrace();
                                    }
                                } else {
                                    reportLoadFailure(-1, false);
                                }
                                // The receiver is only registered after a no-network failure, so
                                // it is only removed in that case.
                                if (tcnLoadFailed) {
                                    unregisterConnectivityReceiver();
                                }
                            }
                        });
                    } else {
                        // 检测是否连接网络
                        if (isNetworkConnected(context)) {
                            // The retry goes back through loadTcnModel and therefore consumes one
                            // of the remaining attempts.
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadTcnModel();
                                }
                            }, 2 * 1000);
                        } else {
                            // tcnLoadFailed makes sure the receiver is registered and -2 is
                            // reported only once, however many offline failures follow.
                            if (!tcnLoadFailed) {
                                registerConnectivityReceiver();
                                tcnLoadFailed = true;
                                reportLoadFailure(-2, true);
                            }
                        }
                    }
                }
            });
            // Counted when the request is issued, so three requests exhaust the limit even if
            // their callbacks have not run yet.
            retryCount++;
        } else {
            if (tcnLoadFailed) {
                unregisterConnectivityReceiver();
            }
            // After the limit the receiver is removed and -3 is reported, with the flag showing
            // whether an offline failure was seen.
            reportLoadFailure(-3, tcnLoadFailed);
        }
    }

    /**
     * errNo is -1 when the license check rejects the file, -2 when a load fails offline and -3
     * when attempts run out; monitored is 1 only when the connectivity receiver was in use.
     */
    private void reportLoadFailure(int errNo, boolean isNoNetwork) {
        Map<String, Integer> params = new HashMap<>();
        params.put("err_no", errNo);
        params.put("monitored", isNoNetwork ? 1 : 0);
        OmegaUtils.reportTcnLoadFail(params);
        LogHelper.getInstance().info("load tcn file fail:" + errNo);
    }

    /**
     * The custom parameter array is sent to the engine only when both of its first two entries are
     * positive; errors are logged and ignored.
     */
    private void applyCustomParams() {
        long[] vdrParamCustom = VDRApolloProxy.getCustomParams();
        if (vdrParamCustom[0] > 0 && vdrParamCustom[1] > 0) {
            try {
                VDRUtils.setPhoneModelCustomParams(vdrParamCustom);
                logError(String.format("VDR:model: %s, customization: %d, %d",
                        Build.MODEL, vdrParamCustom[0], vdrParamCustom[1]));
            } catch (Throwable e) {
                logInfo("VDR: exception when set custom params 4 phone model:\n"
                        + Log.getStackTraceString(e));
                e.printStackTrace();
            }
        }
    }

    /**
     * Sensors are detached before the engine is released, then all timing state is reset;
     * firstUpdatePending is not reset, so the first-location log happens once per instance.
     */
    @Override
    public void stop() {
        if (!running) {
            return;
        }
        disableSensors();
        VDRUtils.releaseDiDiVDR();
        running = false;
        logError("VDR: Release VDR!");
        resetState();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * Returns both gap estimates to -1 so the next start collects 200 fresh intervals, and zeroes
     * both clocks so getLocation returns null until a new GPS update.
     */
    private void resetState() {
        gpsTimeUs = 0;
        lastGpsTimeMs = 0;
        acceGap = -1;
        gyroGap = -1;
        lastAcceTimeMs = 0;
        lastGyroTimeMs = 0;
        timeUs = 0;
        gpsTimestamp = 0;
    }

    /**
     * Any throwable while getting, initialising or subscribing to the sensor manager makes this
     * return false.
     */
    private boolean enableSensors() {
        try {
            sensorManager = VDRSensorManager.getInstance();
            sensorManager.init(context, mainHandler);
            sensorManager.addListener(sensorListener);
        } catch (Throwable ignored) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing when sensorManager is null, so it can run after a partial enable or twice in a
     * row.
     */
    private void disableSensors() {
        if (sensorManager != null) {
            sensorManager.removeListener(sensorListener);
            sensorManager = null;
        }
    }

    /**
     * Builds a location straight from the platform Location without the engine: bearing, position,
     * accuracy, speed and time are copied, other values are zero, and src is set to 1.
     */
    private DidiVDRLocation convertLocation(Location location) {
        DidiVDRLocation loc = new DidiVDRLocation();
        loc.a[0] = location.getBearing();
        loc.a[1] = 0;
        loc.a[2] = 0;
        loc.ac[0] = 0;
        loc.ac[1] = 0;
        loc.ac[2] = 0;
        loc.as[0] = 0;
        loc.as[1] = 0;
        loc.as[2] = 0;
        loc.pos[0] = location.getLongitude();
        loc.pos[1] = location.getLatitude();
        loc.pos[2] = location.getAltitude();
        loc.posa[0] = location.getAccuracy();
        loc.phoa[1] = location.getAccuracy();
        loc.poss[0] = 0;
        loc.poss[1] = 0;
        loc.phoa[0] = 0;
        loc.phoa[1] = 0;
        loc.phoa[2] = 0;
        loc.phoac[0] = 0;
        loc.phoac[1] = 0;
        loc.phoac[2] = 0;
        loc.s = location.getSpeed();
        loc.sc = 0;
        loc.ss = 0;
        loc.cs = 0;
        loc.csc = 0.0f;
        loc.ps = 0;
        loc.psc = 0.0f;

        loc.tg = location.getTime();
        loc.ts = location.getTime();
        loc.v = version;
        loc.src = 1;
        return loc;
    }

    @Override
    public void updateGps(Location location) {
        if (location == null) {
            return;
        }

        if (!running) {
            logInfo("VDR: called updateGps but vdr not running");
            return;
        }

        GPSData gpsData = new GPSData();
        gpsData.mLon = location.getLongitude();
        gpsData.mLat = location.getLatitude();
        gpsData.mAltitude = location.getAltitude();
        gpsData.mAccuracy = location.getAccuracy();
        gpsData.mTimestamps = location.getTime();

        // A missing bearing is sent as -1, and a bearing of 360 or more is wrapped to 0.
        if (location.hasBearing()) {
            gpsData.mBearing = location.getBearing();
            if (gpsData.mBearing >= 360.0f) {
                gpsData.mBearing = 0f;
            }
        } else {
            gpsData.mBearing = -1;
        }

        // A missing speed is sent as -1.
        if (location.hasSpeed()) {
            gpsData.mSpeed = location.getSpeed();
        } else {
            gpsData.mSpeed = -1;
        }

        // These two fields enable getLocation and start the gyroscope-driven GPS clock from this
        // GPS time.
        gpsTimeUs = location.getTime() * 1000;//gps时间校准
        gpsTimestamp = location.getTime();
        // Overwrites the GPS time set above with the sensor clock in milliseconds, e.g. timeUs
        // 5000000 gives 5000, so the engine sees GPS on the same timeline as sensor samples.
        gpsData.mTimestamps = timeUs / 1000;

        try {
            VDRUtils.updateGps(gpsData);
        } catch (Throwable throwable) {
            logInfo("VDR：updateGps error : " + throwable.getMessage());
        }


    }

    @Override
    public DidiVDRLocation getLocation() {
        if(!running){
            return null;
        }

        // Both are set only by updateGps, so no location is produced before the first GPS update
        // after start.
        if (gpsTimestamp == 0 || gpsTimeUs == 0) {
            return null;
        }
        // The timestamp is the GPS time advanced by gyroscope intervals, e.g. a GPS time of T ms
        // followed by 50 intervals of 10000 gives T + 500.
        DidiVDRLocation vdrLocation = buildLocation(defaultChannel, gpsTimeUs / 1000, SystemClock.elapsedRealtime());
        if(vdrLocation != null){
            return vdrLocation;
        }
        return null;
    }

    /**
     * Reads position, attitude and speed for the channel from the engine, then copies them with
     * truncated precision. Any throwable or null result makes the whole call return null.
     */
    private DidiVDRLocation buildLocation(int channel, long gpsTimestampMs, long ts_elapsed_realtime) {
        DidiVDRLocation vdrLocation = new DidiVDRLocation();
        vdrLocation.ts = gpsTimestampMs;
        vdrLocation.ts_elapsed_realtime = ts_elapsed_realtime;
        vdrLocation.v = version;

        CarAttitude carAttitude;
        Speed speed;
        VDRPosition vdrPosition = null;
        try {
            vdrPosition = VDRUtils.getPosition(channel);
            carAttitude = VDRUtils.getCarAttitude(channel, vdrPosition.mLonLatSrc);
            speed = VDRUtils.getSpeed(vdrPosition.mLonLatSrc);
        } catch (Throwable e) {
            return null;
        }

        if (carAttitude == null || speed == null || vdrPosition == null) {
            return null;
        }

        // source 5: position comes from the TCN model
        if (vdrPosition.mLonLatSrc == 5) {
            carAttitude.mYaw = vdrPosition.mTCNYaw;
            carAttitude.mYawVDR = vdrPosition.mTCNYaw;
            carAttitude.mYawSrc = 3;
            carAttitude.mYawConfidence = vdrPosition.mTCNYawConfidence;
            carAttitude.mYawVDRConfidence = vdrPosition.mTCNYawConfidence;
            speed.mSpeed = vdrPosition.mTCNSpeed;
            speed.mConfidence = vdrPosition.mTCNSpeedConfidence;
        }

        // Values are truncated toward zero to two decimals by the int cast, e.g. 123.456 becomes
        // 12345 then 123.45, and -1.239 becomes -1.23.
        vdrLocation.a[0] = ((int) (carAttitude.mYaw * 100)) / 100.0f;
        vdrLocation.a[1] = ((int) (carAttitude.mPitch * 100)) / 100.0f;
        vdrLocation.a[2] = ((int) (carAttitude.mRoll * 100)) / 100.0f;
        vdrLocation.ac[0] = ((int) (carAttitude.mYawConfidence * 100)) / 100.0f;
        vdrLocation.ac[1] = ((int) (carAttitude.mPitchConfidence * 100)) / 100.0f;
        vdrLocation.ac[2] = ((int) (carAttitude.mRollConfidence * 100)) / 100.0f;
        vdrLocation.as[0] = carAttitude.mYawSrc;
        vdrLocation.as[1] = carAttitude.mPitchSrc;
        vdrLocation.as[2] = carAttitude.mRollSrc;
        vdrLocation.phoa[0] = ((int) (carAttitude.mGyroscopeYaw * 100)) / 100.0f;
        vdrLocation.phoa[1] = ((int) (carAttitude.mGyroscopePitch * 100)) / 100.0f;
        vdrLocation.phoa[2] = ((int) (carAttitude.mGyroscopeRoll * 100)) / 100.0f;
        vdrLocation.phoac[0] = ((int) (carAttitude.mGyroscopeYawConfidence * 100)) / 100.0f;
        vdrLocation.phoac[1] = ((int) (carAttitude.mGyroscopePitchConfidence * 100)) / 100.0f;
        vdrLocation.phoac[2] = ((int) (carAttitude.mGyroscopeRollConfidence * 100)) / 100.0f;

        // Longitude and latitude keep six decimals; 180 * 1000000 still fits in an int, while
        // altitude uses a long cast so large scaled values are not capped at the int maximum.
        vdrLocation.pos[0] = ((int) (vdrPosition.mLon * 1000000)) / 1000000.0d;
        vdrLocation.pos[1] = ((int) (vdrPosition.mLat * 1000000)) / 1000000.0d;
        vdrLocation.pos[2] = ((long) (vdrPosition.mAltitude * 1000000)) / 1000000.0d;
        vdrLocation.poss[0] = vdrPosition.mLonLatSrc;
        vdrLocation.poss[1] = vdrPosition.mAltitudeSrc;
        vdrLocation.posa[0] = ((int) (vdrPosition.mHorizontalAccuracy * 100)) / 100.0f;
        vdrLocation.posa[1] = ((int) (vdrPosition.mVerticalAccuracy * 100)) / 100.0f;
        vdrLocation.confidence4Use = vdrPosition.mConfidence4Use;

        vdrLocation.s = ((int) (speed.mSpeed * 100)) / 100.0f;
        vdrLocation.ss = speed.mSrc;
        vdrLocation.sc = ((int) (speed.mConfidence * 100)) / 100.0f;
        int vdrSta;
        try {
            vdrLocation.cs = VDRUtils.getCarState();
            vdrLocation.csc = ((int) (VDRUtils.getCarStateConfidence() * 100)) / 100.0f;
            vdrLocation.ps = VDRUtils.getPhoneState();
            vdrLocation.psc = ((int) (VDRUtils.getPhoneStateConfidence() * 100)) / 100.0f;
            vdrLocation.tg = VDRUtils.getTimeGapForLastGpsUpdate();
            vdrLocation.src = VDRUtils.getVDRStatus();
            vdrLocation.vdr_bearing = vdrLocation.a[0];
            vdrLocation.vdr_bearing_confidence = vdrLocation.ac[0];
            vdrLocation.staticStatus = VDRUtils.getStaticStatus();
            vdrLocation.vdr_angle_diff = ((int) (VDRUtils.getRelativeDiffAngle(channel) * 10000)) / 10000.0f;
            vdrLocation.vdr_recall_state = VDRUtils.getRecallState();
            // The status is read into a local so the telemetry check below can use it after the
            // try block.
            vdrSta = VDRUtils.getVDRStatus();
            VDRElevatedRoadDecRes vdrElevatedRoadDecRes = VDRUtils.getElevatedRoadDetectionResult();
            vdrLocation.slopeStatus = (int) vdrElevatedRoadDecRes.isElevated;
            vdrLocation.slopeStatusConfidence = vdrElevatedRoadDecRes.confidence;
            vdrLocation.relativeAltitude = vdrElevatedRoadDecRes.relativeAltitude;
        } catch (Throwable e) {
            return null;
        }
        // When the engine status is 3, the location in CSV form is logged and reported with the
        // tunnel flag and channel.
        if (vdrSta == 3) {
            String locStr = vdrLocation.getCSV();
            logInfo("VDR loc filter : tunnel flag is " + tunnelStatus + ";vdr loc is " + locStr);
            HashMap<String, String> params = new HashMap<>();
            params.put("tf", String.valueOf(tunnelStatus));
            params.put("vdrloc", String.valueOf(locStr));
            params.put("channel", String.valueOf(channel));
            OmegaUtils.reportLocFilter(params);
        }

        // Negative values become 0 and values below 0.01 become 0.01, e.g. -5.2 gives 0 and 0.004
        // (already truncated to 0) gives 0.01.
        for (int i = 0; i < vdrLocation.a.length; i++) {
            if (vdrLocation.a[i] < 0) {
                vdrLocation.a[i] = 0;
            } else if (vdrLocation.a[i] < 0.01f) {
                vdrLocation.a[i] = (float) 0.01;
            }
        }
        for (int i = 0; i < vdrLocation.phoa.length; i++) {
            if (vdrLocation.phoa[i] < 0) {
                vdrLocation.phoa[i] = 0;
            } else if (vdrLocation.phoa[i] < 0.01f) {
                vdrLocation.phoa[i] = (float) 0.01;
            }
        }
        if (firstUpdatePending) {
            firstUpdatePending = false;
            String logStr = "VDR: first update gps " + vdrLocation.toJson();
            try {
                VDRUtils.printSDKLog(logStr);
            } catch (Throwable throwable) {
            }
            logInfo(logStr);
        }

        return vdrLocation;
    }

    private void logInfo(String msg) {
        LogHelper.getInstance().info(msg);
    }

    private void logError(String msg) {
        LogHelper.getInstance().error(msg);
    }

    /**
     * Index 3 holds the interval since the previous sample; Integer.MAX_VALUE drops the sample
     * entirely, leaving the clock and last time unchanged.
     */
    private void onAcceleration(float[] accelerometer) {
        if (accelerometer[3] == Integer.MAX_VALUE) {
            return;
        }
        // Only positive intervals below 100000 are collected, and only while no estimate exists;
        // exactly 100000 is neither collected nor corrected.
        if ((acceGap < 0 && accelerometer[3] < gapLimitMs * gapLimitFactor) && accelerometer[3] > 0) {
            // estimated gap
            acceGaps.add(accelerometer[3]);
            acceGap = estimateGap(acceGaps);
            if (acceGap > 0) {
                try {
                    VDRUtils.printSDKLog("acce estimated gap " + acceGap);
                } catch (Throwable throwable) {
                }
                logInfo("[VDR] acce estimated gap " + acceGap);
            }
        }

        long nowTime = System.currentTimeMillis();
        // Correction needs a previous sample, so an oversized first interval is passed through as
        // is.
        if (lastAcceTimeMs != 0 && accelerometer[3] > gapLimitMs * gapLimitFactor) {
            // time gap exception
            if (acceGap > 0) {
                try {
                    VDRUtils.printSDKLog("acce time gap exception, adjust by estimated " +
                            "gap from " + accelerometer[3] + " to " + acceGap);
                } catch (Throwable throwable) {
                }
                logInfo("[VDR] acce time gap exception, adjust by estimated " +
                        "gap from " + accelerometer[3] + " to " + acceGap);
                accelerometer[3] = acceGap;
            } else {
                // The wall-clock gap in milliseconds is scaled to the interval unit, e.g. 30 ms
                // since the last sample gives 30000.
                float systemGap = (nowTime - lastAcceTimeMs) * 1000L;// us
                try {
                    VDRUtils.printSDKLog("acce time gap exception, adjust by system time from " + accelerometer[3] + " to " + systemGap);
                } catch (Throwable throwable) {
                }
                logInfo("[VDR] acce time gap exception, adjust by system time from " + accelerometer[3] + " to " + systemGap);
                accelerometer[3] = systemGap;
            }
        }
        // The clock advances by the corrected interval before the sample is sent, so the engine
        // time matches this sample.
        timeUs += (long) accelerometer[3];
        try {
            VDRUtils.setTimeManagerCurUS(timeUs);
            VDRUtils.updateAcceleration(accelerometer);
        } catch (Throwable throwable) {
        }
        // Updated even if the native calls threw, since those errors are swallowed.
        lastAcceTimeMs = nowTime;
    }

    /**
     * Unlike onAcceleration, this does not advance timeUs; it advances the GPS clock instead.
     */
    private void onGyroscope(float[] gyroscope) {
        if (gyroscope[3] == Integer.MAX_VALUE) {
            return;
        }

        if ((gyroGap < 0 && gyroscope[3] < gapLimitMs * gapLimitFactor) && gyroscope[3] > 0) {
            // estimated gap
            gyroGaps.add(gyroscope[3]);
            gyroGap = estimateGap(gyroGaps);
            if (gyroGap > 0) {
                try {
                    VDRUtils.printSDKLog("gyro estimated gap " + gyroGap);
                } catch (Throwable throwable) {
                }
                logInfo("[VDR] gyro estimated gap " + gyroGap);
            }
        }

        long nowTime = System.currentTimeMillis();
        if (lastGyroTimeMs != 0 && gyroscope[3] > gapLimitMs * gapLimitFactor) {
            // time gap exception
            if (nowTime - lastGyroTimeMs > 1000) {
                // sensor frozen
                try {
                    VDRUtils.handleSensorException();
                } catch (Throwable throwable) {
                }
                logInfo("[VDR] handleSensorException 1s");
            } else if (gyroGap > 0) {
                try {
                    VDRUtils.printSDKLog("gyro time gap exception, adjust by estimated " +
                            "gap from " + gyroscope[3] + " to " + gyroGap);
                } catch (Throwable throwable) {
                }
                logInfo("[VDR] gyro time gap exception, adjust by estimated " +
                        "gap from " + gyroscope[3] + " to " + gyroGap);
                gyroscope[3] = gyroGap;
            } else {
                float systemGap = (nowTime - lastGyroTimeMs) * 1000L;// us
                try {
                    VDRUtils.printSDKLog("gyro time gap exception, adjust by system time from " + gyroscope[3] + " to " + systemGap);
                } catch (Throwable throwable) {
                }
                logInfo("[VDR] gyro time gap exception, adjust by system time from " + gyroscope[3] + " to " + systemGap);
                gyroscope[3] = systemGap;

            }
        }
        try {
            VDRUtils.updateGyroscope(gyroscope);
        } catch (Throwable throwable) {
        }
        lastGyroTimeMs = nowTime;
        // do gps calibration
        if (gpsTimeUs > 0) {
            // The GPS clock moves by each gyroscope interval, including an uncorrected one from
            // the frozen-sensor branch.
            gpsTimeUs += (long) gyroscope[3];//计算相对偏移时间，
            // Traced example: gpsTimeUs 1000000500000 divided by 1000000 is 1000000.5, minus 0.2
            // is 1000000.3, truncated to 1000000, and 1000000000 is sent below.
            long actualGpsTimeMs = (long) (gpsTimeUs / 1000000.0 - 0.2);
            // Equal or smaller values are skipped, so the engine never receives a time that moves
            // backwards.
            if (actualGpsTimeMs > lastGpsTimeMs) {
                // only if current actualGpsTimestamp is larger than last
                try {
                    VDRUtils.setTimeManagerCurGPSMS(actualGpsTimeMs * 1000);//ms
                } catch (Throwable throwable) {
                }
                lastGpsTimeMs = actualGpsTimeMs;
            }
        }
    }

    @Override
    public void updateFlp(FLPPosition flpPosition) {
        if (!running) {
            return;
        }
        try {
            // The caller's timestamp is replaced by the sensor clock in milliseconds before the
            // position reaches the engine.
            long curTime = timeUs / 1000;
            flpPosition.setTimestamp(curTime);
            VDRUtils.updateFLP(flpPosition);
        } catch (Throwable throwable) {
        }
    }

    private void onPressure(float[] pressure) {
        // Integer.MAX_VALUE in index 3 drops the sample, as for the other sensors.
        if (pressure[3] == Integer.MAX_VALUE) {
            return;
        }
        try {
            VDRUtils.updatePressure(pressure);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Returns -1 and keeps the list until 200 intervals exist; then it averages them, clears the
     * list and returns the mean. Each value is divided by 1000 before summing and the mean is
     * scaled back, e.g. 200 values of 10000 give (-1 + 2000) / 200 * 1000 = 9995.
     */
    private static float estimateGap(List<Float> gaps) {
        float estimatedGap = -1;
        if (gaps.size() < 200) {
            return -1;
        }
        for (int i = 0; i < gaps.size(); i++) {
            estimatedGap += gaps.get(i) / 1000;
        }
        estimatedGap = estimatedGap / gaps.size() * 1000;
        gaps.clear();
        return estimatedGap;
    }

    /**
     * Uses the location's own elapsed-realtime stamp on API 17 and later, otherwise the current
     * elapsed realtime.
     */
    private long getLocationTimeMs(Location location) {
        if (location != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return location.getElapsedRealtimeNanos() / 1000000L;
        }
        return SystemClock.elapsedRealtime();
    }


    // apollo 标定限速
    private void applySpeedLimitConfig() {
        // When toggle.c() returns true the four speed limit values are read from the experiment
        // with string defaults and parsed; a missing experiment or bad number is caught and
        // logged.
        final IToggle toggle = Apollo.a("vdrsdk_tunnel_speed_limit");
        if (toggle.c()) {
            IExperiment experiment = toggle.d();
            try {
                VDRUtils
                        .setSpeedLimit(Float.parseFloat((String) experiment.a("speed_low_limit", (Object) "2.78")),
                                Float.parseFloat((String) experiment.a("speed_high_limit", (Object) "41.67")),
                                Float.parseFloat((String) experiment.a("speed_percent", (Object) "0.9")),
                                Integer.parseInt((String) experiment.a("enable_speed_limit", (Object) "0")));
            } catch (Throwable throwable) {
                logError("set Apollo Speed Limit Error");
            }
        } else {
            logError("check SpeedLimit apollo toggle.allow=false");
        }
    }

    public void registerConnectivityReceiver() {
        if (context == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registration errors are swallowed, so a failed registration leaves TCN loading
            // waiting with no retry.
            context.registerReceiver(connectivityReceiver, filter);
        } catch (Exception e) {
        }
    }

    public void unregisterConnectivityReceiver() {
        if (context == null) {
            return;
        }
        try {
            // Android throws when unregistering a receiver that is not registered; that exception
            // is swallowed here.
            context.unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * handled lets only the first connected broadcast start a new load; that load still counts
     * against maxRetryCount.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        private boolean handled = false;
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (isNetworkConnected(context)) {
                    if (!handled) {
                        loadTcnModel();
                        handled = true;
                    }
                }
            }
        }
    };

    /**
     * Returns true only when an active network exists and is both available and connected; a
     * missing ConnectivityManager counts as offline.
     */
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Routes each sensor array to its handler, dropping null arrays; microphone data is ignored.
     */
    private VDRSensorManager.VDRSensorListener sensorListener = new VDRSensorManager.VDRSensorListener() {
            @Override
            public void onAccelerometerChanged(float[] acce) {
                if (acce != null) {
                    onAcceleration(acce);
                }
            }

            @Override
            public void onGyroscopeChanged(float[] gyro) {
                if (gyro != null) {
                    onGyroscope(gyro);
                }
            }

            @Override
            public void onPressureChanged(float[] pressure) {
                if (pressure != null) {
                    onPressure(pressure);
                }
            }

            @Override
            public void onMicrophoneChanged(float[] microphone) {

            }
        };
    /**
     * Does nothing; callers obtain locations by polling getLocation.
     */
    @Deprecated
    @Override
    public void setLocationListener(VDRLocationListener listener) {
    }

    /**
     * Does nothing; both arguments are ignored.
     */
    @Deprecated
    @Override
    public void setExtraParams(boolean mrSpoofed, Map<String, String> flpInfo) {

    }

    /**
     * Does nothing; route points are ignored.
     */
    @Deprecated
    @Override
    public void setRoutePoints(GeoPoint[] geoPoints) {

    }
}
