/*
 * Fuses GPS, Bluetooth, VDR, map-match and network inputs into FLPLocation output, and does the
 * work on one HandlerThread. Most public entry points post to mWorkHandler, so the provider state
 * is read and written on that thread. Each fix passes a chain of filters and is then handed to the
 * native JniUtils layer. getFuseLocation returns the fused result, which locationOutPutStrategy
 * converts and delivers to the listener. Every accepted fix reschedules three timers: lost-GPS
 * output, the switch to Bluetooth relative location, and NLP shutdown. start must run before fixes
 * are fused, stop resets the state, and destroyFLP quits the thread only when the provider is not
 * running.
 */
package com.didi.flp.v2;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.didi.flp.Const;
import com.didi.flp.FLPLocationListener;
import com.didi.flp.FLPNlpManager;
import com.didi.flp.IBamaiLogInterface;
import com.didi.flp.NmeaInfoManager;
import com.didi.flp.NoFusionListener;
import com.didi.flp.data_structure.FLPLocation;
import com.didi.flp.data_structure.GpsStatusWrapper;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.Pos2TunnelDistResult;
import com.didi.flp.data_structure.TunnelInfo;
import com.didi.flp.gnss.GnssAssistManager;
import com.didi.flp.utils.ApolloProxy;
import com.didi.flp.utils.CoordinateUtils;
import com.didi.flp.utils.FileUtils;
import com.didi.flp.utils.StringUtils;
import com.didi.flp.v2.entity.InternalLocation;
import com.didi.flp.v2.gps_quality_estimate.GPSQualityEstimator;
import com.didi.flp.v2.scene_loc_fusion.BadGPSFusion;
import com.didi.vdr.entity.DidiVDRLocation;
import com.didi.vdr.entity.GeoPoint;
import com.didi.vdr.entity.VDRLinkInfo;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.weltetor.loc.transfer.adapter.BTLocTransferManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FusionLocationProvider extends com.didi.flp.FusionLocationProvider {

    /**
     * Each accepted fix pushes mHandleLostGps this far into the future, so it fires only after 1.5
     * s pass with no accepted fix.
     */
    private static final long CHECK_LOST_GPS_GAP_TIME_MS = 1500;
    /**
     * Once GPS is lost, mHandleLostGps reposts itself at this period and so emits one fused
     * location per second until a fix arrives.
     */
    private static final long OUTPUT_LOC_LOST_GPS_GAP_TIME_MS = 1000;

    /**
     * Loaded into mGpsCanFilterCount on a 2 to 0 tunnel exit. The counter drops before the test,
     * so at most 7 fixes (8 to 1 remaining) can be discarded.
     */
    private static final int GPS_CAN_FILTER_MAX_NUMBER = 8;

    /**
     * Stays null when the constructor receives a null context. In that case no thread or handler
     * is created either.
     */
    private Context mContext;

    // dispatch handler
    private volatile Handler mWorkHandler;
    /**
     * Owns the looper that mWorkHandler is bound to. destroyFLP quits it.
     */
    private HandlerThread mWorkThread;

    // 上传蓝牙位置给服务端统计, 以及是否启用蓝牙绝对位置
    private boolean mUploadBluetoothLocation4Statistics = false;
    /**
     * Any non-Bluetooth fix clears this flag. It is set again when mHandlerOutputBTLoc fires.
     * While it is false, Bluetooth locations are only stored.
     */
    private boolean mUsedBluetoothLoc = true;
    /**
     * When true, absolute Bluetooth locations are fed in as GPS. They are also passed straight
     * through while not running.
     */
    private boolean mUsedBluetoothAbsLoc = false;
    /**
     * When false, Bluetooth locations are ignored whenever mTunnelFlag is non-zero.
     */
    private boolean mUsedBluetoothLocInTunnel = true;
    /**
     * When false, Bluetooth input is cut off as soon as a 2 to 0 tunnel transition is seen.
     */
    private boolean mUsedBluetoothLocExitingTunnel = true;

    // 如果上一轮蓝牙定位时间 < 此范围认为有效使用蓝牙相对位置并切换为蓝牙定位,反之恢复gps
    // 默认300ms
    private long mBTLocSwitchValidGapTimeMs = 300;

    /**
     * Relative Bluetooth output is tried only after 1.2 s pass with no non-Bluetooth fix, because
     * only those fixes reschedule mHandlerOutputBTLoc.
     */
    private static final long CHECK_OUTPUT_BT_LOC_GAP_TIME_MS = 1200;
    /**
     * While true, each stored Bluetooth location immediately triggers outputBluetoothRelativeLoc.
     * The lost-GPS task and any non-Bluetooth fix clear it.
     */
    private boolean mIsRelativeBluetoothLoc = false;
    /**
     * Holds at most the two latest accepted Bluetooth locations. Once it is full, index 1 is the
     * newest, which is why readers check size >= 2 before get(1).
     */
    private ArrayList<Location> mBluetoothLocList = new ArrayList<>();

    // whether VDR is applied or not
    private volatile boolean mApplyVDR = false;

    /**
     * A fresh instance replaces this one on stop, so satellite data from one run never leaks into
     * the next.
     */
    private GpsStatusWrapper mGpsStatusWrapper = new GpsStatusWrapper();
    /**
     * Created only when the constructor receives a context. It supplies the newest HDOP for the
     * GPS extras and for the output location.
     */
    private NmeaInfoManager mNmeaInfoManager = null;

    /**
     * Both managers are null until startInternal and are set back to null by stopInternal.
     */
    private VDRManager2 mVDRManager;
    private NLPManager mDiDiNLPManager;

    /**
     * Cleared when Bluetooth input is cut off on a tunnel exit. The next GPS fix that passes the
     * Bluetooth estimator sets it again.
     */
    private boolean mIsReceiveBtLoc = true;
    /**
     * Written on the work thread and read by getLastMMInfo on the caller's thread. volatile makes
     * the latest reference visible to both threads.
     */
    private volatile VDRLinkInfo mLastVDRLinkInfo;

    // stop NLP when no GPS arrives within this time
    private static final long WITHOUT_GPS_STOP_WIFI = 8000L;

    // task list
    private Runnable mHandleLostGps;
    /**
     * Switches output to Bluetooth relative location after a GPS gap. See
     * CHECK_OUTPUT_BT_LOC_GAP_TIME_MS.
     */
    private Runnable mHandlerOutputBTLoc;
    /**
     * Stops NLP once 8 s pass with no accepted fix.
     */
    private Runnable mCheckStopNlpTask;

    // update flag
    private volatile boolean mIsRunning = false;
    private long mMinUpdateTime = 1000L;

    /**
     * 2 means in a tunnel and 0 means outside. 1 and 2 both enable tunnel logging. It is reset to
     * 0 on stop.
     */
    private volatile int mTunnelFlag = 0;
    /**
     * Holds the flag before the last change. A 2 to 0 pair marks a tunnel exit for the GPS and
     * Bluetooth exit rules.
     */
    private volatile int mPreviousTunnelFlag = 0;
    /**
     * Copied into every output location. It stays 0 unless elevated-road detection is enabled in
     * config.
     */
    private volatile int mSlopeStatus = 0;

    /**
     * Set by requestNLPApolloConfig: true only when the NLP configure array is present.
     */
    private volatile boolean mAllowPostQuery = false;   // 是否允许发送网络请求

    /**
     * Set from the caller's thread and read on the work thread. While it is null, no fused output
     * is delivered.
     */
    private FLPLocationListener mListener;

    // use for generate FLP location or get VDRLocation
    private FLPLocation mLastFlpLocation;
    /**
     * Attached to each output location. It becomes null whenever VDR returns nothing.
     */
    private DidiVDRLocation mLastVdrLocation;
    /**
     * History of recent outputs, capped at 11 by locationOutPutStrategy. It is passed to
     * FilterGpsInUsingBtLocEstimator.
     */
    private ArrayList<FLPLocation> mLocationList = new ArrayList<>();

    // add log to Bamai
    private boolean mLoggedFilterParams = false;
    /**
     * Log each filter parameter set only once per provider instance.
     */
    private boolean mLoggedfilterTunnelGpsParams = false;

    /**
     * Forwarded to the VDR sensor trace only at start, so changing it afterwards has no effect
     * until the next start.
     */
    private String mUid;

    private String mPhoneType = "";
    /**
     * Device model plus build fingerprint. requestFLPApollo maps it to mPhoneType.
     */
    private String mPhoneDescription;

    /**
     * Ends with a separator, or is empty when no files dir exists, in which case startInternal
     * aborts.
     */
    private String modelBaseDirPath = "";

    /**
     * Config switch for the post-tunnel direction filter in filterGpsOutInTunnel.
     */
    private boolean mIsAllowGpsOutTunnelFilter = false;
    // 出隧道的时间
    private long mOutTunnelTime;
    // 出隧道后多少个GPS点可以过滤掉, 避免正常点被过滤, 默认为0, 当退出隧道时设置
    private int mGpsCanFilterCount;

    private static final float QUALITY_THRESHOLD = 0.5f;

    /**
     * Called back by BadGPSFusion when it decides the current GPS cannot be fused.
     */
    private NoFusionListener mNoFusionListener;

    /**
     * The runnables are built before the context null check, so they exist even when no work
     * thread is created.
     */
    public FusionLocationProvider(Context context) {
        mPhoneDescription = WsgSecInfo.model(context) + " " + Build.FINGERPRINT;
        mOutTunnelTime = 0L;
        mGpsCanFilterCount = 0;

        // Tells native code to stop fusing on bad GPS and forces GPSQualityEstimator to change its
        // quality. A native failure is logged, and the estimator is still updated.
        mNoFusionListener = new NoFusionListener() {
            @Override
            public void onCanNotFusion() {
                try {
                    JniUtils.forceNotFusionOnBadGps();
                } catch (Throwable e) {
                    StringUtils.force2Bamai("[FLP] --> JniUtils.forceNotFusionOnBadGps:" + e.getMessage());
                }
                GPSQualityEstimator.getInstance().forceChangeQuality();
            }
        };

        // Self-repeating lost-GPS task. An accepted fix removes it and reschedules it 1.5 s out.
        // stop removes it with all other callbacks.
        mHandleLostGps = new Runnable() {
            /**
             * When this runnable executes, report the lost gps and output the fused location
             */
            @Override
            public void run() {
                StringUtils.toBamai("[FLP] --> lost gps !");
                // Leaves relative Bluetooth mode. mHandlerOutputBTLoc must fire again before
                // relative output resumes.
                mIsRelativeBluetoothLoc = false;

                try {
                    JniUtils.lostGps();
                } catch (Throwable e) {
                    StringUtils.force2Bamai("[FLP] --> JniUtils.lostGps:" + e.getMessage());
                }
                if (mWorkHandler != null) {
                    // Reposting happens before output, so the 1 s chain continues even when
                    // outputLocLostGps produces nothing.
                    mWorkHandler.postDelayed(mHandleLostGps, OUTPUT_LOC_LOST_GPS_GAP_TIME_MS);
                }

                outputLocLostGps();
            }
        };

        // Runs 1.2 s after the last non-Bluetooth fix and turns on relative mode first. Later
        // Bluetooth arrivals then drive output even if this attempt returns early.
        mHandlerOutputBTLoc = new Runnable() {
            /**
             * When this runnable executes, check bluetooth location status
             */
            @Override
            public void run() {
                StringUtils.toBamai("[FLP] try output bluetooth location ");
                mUsedBluetoothLoc = true;
                mIsRelativeBluetoothLoc = true;
                if (mBluetoothLocList.size() < 2) {
                    return;
                }

                // Stored entries always have extras, because updateBluetoothLocInternal rejects
                // locations without them before adding.
                Location lastBtLocation = mBluetoothLocList.get(1);
                long btLocationTime = lastBtLocation.getExtras().getLong("didi_bt_loc_elapsed_realtime");
                // Example: gap 300 ms, last Bluetooth stamp at 50,000 ms, now 50,450 ms; 450 >
                // 300, so no output this time.
                if (SystemClock.elapsedRealtime() - btLocationTime > mBTLocSwitchValidGapTimeMs) {
                    StringUtils.toBamai("[FLP] last bluetooth location time > 800");
                    return;
                }

                outputBluetoothRelativeLoc();
            }
        };

        // stopInternal removes this callback before nulling mDiDiNLPManager, so the task never
        // runs against a null manager.
        mCheckStopNlpTask = new Runnable() {
            @Override
            public void run() {
                mDiDiNLPManager.stop();

                // clear gps quality estimator history data of network location
                GPSQualityEstimator.getInstance().clear();
            }
        };

        // Without a context mWorkHandler stays null, so every posted entry point becomes a no-op.
        if (context == null) {
            return;
        }

        mContext = context;
        mWorkThread = new HandlerThread("FLP_INTERNAL_THREAD");
        mWorkThread.start();
        // All posted work runs serially on this looper, which is why the provider fields need no
        // locks among themselves.
        mWorkHandler = new Handler(mWorkThread.getLooper());

        // apollo configure
        requestNLPApolloConfig();
        // Sets mApplyVDR and mPhoneType, which startInternal reads later.
        requestFLPApollo();

        mUsedBluetoothAbsLoc = ApolloProxy.getInstance().requestAllowBluetoothAbsoluteLoc();
        mUsedBluetoothLocInTunnel = ApolloProxy.getInstance().requestUseBluetoothLocInTunnel();
        mUsedBluetoothLocExitingTunnel = ApolloProxy.getInstance().requestUseBluetoothLocExitingTunnel();
        mUploadBluetoothLocation4Statistics = ApolloProxy.getInstance().requestUploadBtLoc4Statistics();
        mBTLocSwitchValidGapTimeMs = ApolloProxy.getInstance().requestBluetoothRelativeLocTime();
        mUpdateTunnelFlag = ApolloProxy.getInstance().requestAllowUpdateTunnelFlag();

        mNmeaInfoManager = new NmeaInfoManager(mContext);

        // Copies the model assets once at construction. startInternal only appends file names to
        // this path.
        modelBaseDirPath = copyModel();

        StringUtils.toBamai("[FLP] --> V2 Init and Create Thread");

        mIsAllowGpsOutTunnelFilter = ApolloProxy.getInstance().requestGpsOutInTunnel();
    }

    // stop work thread
    @Override
    public void destroyFLP() {
        // Reads the volatile running flag from the caller's thread. While running, the call does
        // nothing, so stop must complete before destroy has any effect.
        if (!mIsRunning) {
            mWorkThread.quit();
            mWorkThread = null;
            mWorkHandler = null;
        }
    }

    @Override
    public void start() {
        // Does nothing without a handler; otherwise the actual start happens on the work thread.
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    startInternal();
                }
            });
        }
    }

    private void startInternal() {
        // Logs the config on every start call, even one that finds the provider already running.
        primaryApollo2Bamai();

        // The guard makes repeated starts harmless; components are set up only on the first start
        // after a stop.
        if (!mIsRunning) {
            StringUtils.force2Bamai("[FLP] --> FLP V2 start");
            BadGPSFusion badGPSFusion = BadGPSFusion.getInstance();
            badGPSFusion.setNoFusionListener(mNoFusionListener);
            // BadGPSFusion and NLPManager get the same handler, so their tasks run on this thread
            // too.
            badGPSFusion.setWorkHandler(mWorkHandler);

            mVDRManager = VDRManager2.getInstance();
            mVDRManager.init(mContext, mWorkHandler);
            mVDRManager.setPhoneType(mPhoneType);
            if (StringUtils.mLogInterface != null) {
                mVDRManager.setBaMaiLogInterface(StringUtils.mLogInterface);
            }

            mDiDiNLPManager = NLPManager.getInstance();
            mDiDiNLPManager.setPostInterval(Const.mNormalMinInterval);
            mDiDiNLPManager.setWorkHandler(mWorkHandler);
            mDiDiNLPManager.setNetLocationListener(mNetLocationListener);

            final String BASE_DIR = modelBaseDirPath;
            // Returning here leaves mIsRunning false. Later fixes then take the pass-through
            // branch of updateGPSInternal without fusion.
            if (BASE_DIR.equals("")) {
                StringUtils.force2Bamai("[FLP] --> Start error : Model Base Dir Path Get Error!!");
                return;
            }

            try {
                // Model load failures are only logged; start continues without the quality models.
                boolean success = JniUtils.initModel(BASE_DIR + "gps_quality_flp4.model");
                boolean successObs = JniUtils.initObsModel(BASE_DIR + "obs_flp4.model");
                StringUtils.toBamai("quality model" + BASE_DIR + " , " + success + " , " + successObs);
            } catch (Throwable throwable) {
                StringUtils.force2Bamai("quality model" + BASE_DIR + " , " + throwable.toString());
            }


            // VDR is started only when config enables it. updateGPSInternal reads VDR output only
            // under the same flag.
            if (mApplyVDR) {
                mVDRManager.startVDR();
            }

            // Set before the native start, so a failing startFlp still leaves the provider marked
            // running.
            mIsRunning = true;

            try {
                JniUtils.startFlp();
            } catch (Throwable e) {
                StringUtils.force2Bamai("[FLP] --> JniUtils.startFlp:" + e.getMessage());
            }

            // The trace UID is applied only if setUid was called before this point.
            mVDRManager.startSensorTrace();
            if (!TextUtils.isEmpty(mUid)) {
                mVDRManager.setTraceUID(mUid);
            }
        }
    }

    private void primaryApollo2Bamai() {
        StringUtils.force2Bamai("[FLP] --> apollo : flpsdk_vdr_strategy - " + mApplyVDR);
        StringUtils.force2Bamai("[FLP] --> apollo : flpsdk_upload_bluetooth_location_4_statistics - "
                + mUploadBluetoothLocation4Statistics);
        StringUtils.force2Bamai("[FLP] --> apollo : flpsdk_use_bluetooth_absolute_loc - " + mUsedBluetoothAbsLoc);
        StringUtils.force2Bamai("[FLP] --> apollo : locsdk_start_bluetooth_transfer#flp_use_loc_in_tunnel - " + mUsedBluetoothLocInTunnel);
        StringUtils.force2Bamai("[FLP] --> apollo : locsdk_start_bluetooth_transfer#flp_use_loc_exiting_tunnel - " + mUsedBluetoothLocExitingTunnel);
        StringUtils.force2Bamai("[FLP] --> apollo : flpsdk_use_bt_loc_relative_time#time_ms - " + mBTLocSwitchValidGapTimeMs);
        StringUtils.force2Bamai("[FLP] --> apollo : flpsdk_update_tunnel#enable - " + mUpdateTunnelFlag);
        StringUtils.force2Bamai("[FLP] --> apollo :flp_sdk_gps_out_tunnel - " + mIsAllowGpsOutTunnelFilter);
    }

    @Override
    public void updateGPS(final Location location) {
        // Fixes arriving while the handler is null are dropped silently.
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateSystemGpsInternal(location);
                }
            });
        }
    }

    private void updateSystemGpsInternal(Location location) {
        // The NMEA manager sees the fix first, so the HDOP read below reflects it.
        if (mNmeaInfoManager != null) {
            mNmeaInfoManager.updateGps(location);
        }

        FilterGpsInUsingBtLocEstimator filterGpsInUsingBtLocEstimator = FilterGpsInUsingBtLocEstimator.getInstance();
        // 取最新的hdop
        double newestHdop = (mNmeaInfoManager == null ? -1.0 : mNmeaInfoManager.getNewestHdop());
        // Drops fixes that the estimator judges against recent outputs and the last fused
        // location. The NMEA update above has already happened for a dropped fix.
        boolean is_filter = filterGpsInUsingBtLocEstimator.estimate(mLocationList, mLastFlpLocation, location , newestHdop);
        if (is_filter) {
            return;
        } else {
            // Any fix that is kept resets the estimator's internal state.
            FilterGpsInUsingBtLocEstimator.getInstance().reset();
        }

        // A GPS fix that passes the estimator re-enables Bluetooth input after a tunnel-exit
        // cutoff.
        if (!mIsReceiveBtLoc) {
            mIsReceiveBtLoc = true;
        }
        // Extras are created when absent so the three values below can always be stored.
        if (location.getExtras() == null) {
            location.setExtras(new Bundle());
        }
        Bundle extras = location.getExtras();
        // gps模块统一填充所需要的3个属性
        String fixSatelliteNumKey = "didi_fix_satellite_num";
        int fixSatelliteNum = mGpsStatusWrapper.getFixSatelliteNum();
        String signalLevelKey = "didi_signal_level";
        float signalLevel = mGpsStatusWrapper.getGpsSignalLevel();
        String hdopKey = "didi_nmea_gga_hdop";
        float nmeaGgaHdop = mNmeaInfoManager.getNewestHdop();
        if (extras.containsKey(fixSatelliteNumKey)){
            extras.remove(fixSatelliteNumKey);
        }
        if (extras.containsKey(signalLevelKey)){
            extras.remove(signalLevelKey);
        }
        if (extras.containsKey(hdopKey)){
            extras.remove(hdopKey);
        }
        // These keys travel with the fix into native code. The tunnel satellite filter also reads
        // didi_fix_satellite_num back in its logs.
        extras.putInt(fixSatelliteNumKey, fixSatelliteNum);
        extras.putFloat(signalLevelKey, signalLevel);
        extras.putFloat(hdopKey, nmeaGgaHdop);
        updateGPSInternal(location);
    }

    /**
     * Also entered directly with absolute and relative Bluetooth locations, so each check here
     * must handle both kinds.
     */
    private void updateGPSInternal(Location location) {
        if (location == null) {
            return;
        }

        // A real GPS fix ends both Bluetooth modes immediately.
        if (!LocUtils.isBluetoothLocation(location)) {
            mUsedBluetoothLoc = false;
            mIsRelativeBluetoothLoc = false;
        }

        // When not running, locations pass through converted with no filtering or fusion. A
        // Bluetooth location passes only when absolute Bluetooth use is enabled.
        if (!mIsRunning && mListener != null) {
            if (!LocUtils.isBluetoothLocation(location)) {
                mListener.onLocationChanged(FLPLocation.transOriginGPS2FLP(location));
            } else if (mUsedBluetoothAbsLoc) {
                mListener.onLocationChanged(FLPLocation.transBTGPS2FLP(location));
            }
            return;
        }

        if (mIsRunning && mListener != null) {
            // Order matters: the jump check, then the in-tunnel check, then the post-exit
            // direction check. A fix dropped here resets none of the timers below.
            if (filterJumpGps(location)) {
                return;
            }

            if (filterBadGpsInTunnel(location)) {
                return;
            }

            if (filterGpsOutInTunnel(location)) {
                return;
            }

            if (mWorkHandler != null) {
                // Re-arms lost-GPS detection, so mHandleLostGps fires only after 1.5 s without an
                // accepted fix.
                mWorkHandler.removeCallbacks(mHandleLostGps);
                mWorkHandler.postDelayed(mHandleLostGps, CHECK_LOST_GPS_GAP_TIME_MS);
            }

            // Bluetooth fixes do not reset this timer. A stream of Bluetooth-only input therefore
            // lets the switch to relative mode happen.
            if (mWorkHandler != null && !LocUtils.isBluetoothLocation(location)) {
                mWorkHandler.removeCallbacks(mHandlerOutputBTLoc);
                mWorkHandler.postDelayed(mHandlerOutputBTLoc, CHECK_OUTPUT_BT_LOC_GAP_TIME_MS);
            }

            // VDR receives the fix before its location is read, so the VDR output reflects this
            // fix.
            mVDRManager.updateGPS(location);

            DidiVDRLocation vdrLocation = null;
            if (mApplyVDR) {
                vdrLocation = mVDRManager.getVDRLocation();
                if (vdrLocation != null) {
                    try {
                        JniUtils.updateVDRLocation(vdrLocation);
                    } catch (Throwable e) {
                        StringUtils.force2Bamai("[FLP] --> JniUtils.updateVDRLocation:" + e.getMessage());
                    }
                }
                // Overwritten even with null, so the output never carries an older VDR location.
                mLastVdrLocation = vdrLocation;
            }

            // 更新到融合后台, 这里不应影响结果的输出
            updateGps2Jni(location);

            // The NLP stop timer is pushed 8 s out on every accepted fix.
            mDiDiNLPManager.setNewestLocation(location);
            if (mWorkHandler != null) {
                mWorkHandler.removeCallbacks(mCheckStopNlpTask);
                mWorkHandler.postDelayed(mCheckStopNlpTask, WITHOUT_GPS_STOP_WIFI);
            }

            // NLP starts lazily on the first fix, and only when config allowed network queries.
            if (mAllowPostQuery && !mDiDiNLPManager.isRunning()) {
                mDiDiNLPManager.start();
                StringUtils.toBamai("[FLP] --> get GPS and start NL " + location.getTime() + " , " + location.getLongitude() + " , " + location.getLatitude());
            }

            // Uses wall-clock time, while native updates use elapsed-realtime nanoseconds.
            BadGPSFusion.getInstance().updateGps(location, vdrLocation, System.currentTimeMillis());

            // generate location and output
            try {
                // Asks native for the fused location and hands it on for output. Native failures
                // are logged and produce no output.
                InternalLocation outputLocation = com.didi.flp.v2.JniUtils.getFuseLocation();
                locationOutPutStrategy(outputLocation);
            } catch (Throwable e) {
                StringUtils.force2Bamai("[FLP] --> JniUtils.getFuseLocation:" + e.getMessage());
            }
        } else {
            // Reached only when the listener is null, because a null location already returned and
            // a running provider with a listener took the branch above.
            HashMap<String, String> map = new HashMap<>();
            map.put("running", String.valueOf(mIsRunning));
            map.put("loc_null", String.valueOf(location == null));
            map.put("listener", String.valueOf(mListener == null));
            OmegaSDK.trackEvent("flp_update_gps_error", (Map) map);
        }
    }

    // 过滤出隧道未融合 VDR 或蓝牙定位的点
    private boolean filterGpsOutInTunnel(Location gpsLocation) {
        // Without any map-match result this filter never drops a fix.
        if (mLastVDRLinkInfo == null) {
            return false;
        }
        // A null fix counts as filtered.
        if( gpsLocation == null ) {
            return true;
        }

        // Applies only outside a tunnel; the counter and window below advance only on fixes seen
        // here.
        if (mTunnelFlag == 0) {
            if (mIsAllowGpsOutTunnelFilter) {
                // The counter is spent one per fix, whether or not that fix is then dropped.
                if (mGpsCanFilterCount > 0) {
                    mGpsCanFilterCount--;
                }
                // After 5 s from the exit, the remaining allowance is cancelled.
                if (SystemClock.elapsedRealtime() - mOutTunnelTime >= 5000) {
                    mGpsCanFilterCount = 0;
                }
                // Needs a planned link (id > 0), remaining allowance, and a recorded exit time
                // within 5 s.
                if (mLastVDRLinkInfo.mPlanLinkID > 0
                        && mGpsCanFilterCount > 0
                        && (mOutTunnelTime > 0 && SystemClock.elapsedRealtime() - mOutTunnelTime < 5000)) {
                    // Converts the planned-link projection from Mercator to lon/lat, then compares
                    // the bearing to the fix with the link direction. Example: link at 10°,
                    // bearing 120°, difference 110° ≥ 90°, so the fix is dropped.
                    double[] gpsInfo = CoordinateUtils
                            .transMercator2LonLat(mLastVDRLinkInfo.mPlanProjLon, mLastVDRLinkInfo.mPLanProjLat);
                    double planAngle = CoordinateUtils.computeLocAngle(gpsInfo[0], gpsInfo[1],
                            gpsLocation.getLongitude(), gpsLocation.getLatitude());
                    double diffAngle = CoordinateUtils.getAbsDiffAngle(planAngle, mLastVDRLinkInfo.mPlanDirection);
                    StringUtils.force2Bamai("[FLP] --> filterGpsOutInTunnel:" + diffAngle + "," +
                    mLastVDRLinkInfo.mPlanProjLon+","+mLastVDRLinkInfo.mPLanProjLat+","+gpsLocation.getLongitude()+","+gpsLocation.getLatitude());
                    if (diffAngle >= 90.0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean filterJumpGps(Location gpsLocation) {
        // A null fix counts as a jump. A native exception lets the fix through.
        if( gpsLocation == null ) {
            return true;
        }
        try {
            return JniUtils.isJump4Gps(gpsLocation, getLocationElapsedRealtime(gpsLocation));
        } catch (Throwable e) {
            StringUtils.force2Bamai("[FLP] --> JniUtils.isJump4Gps:" + e.getMessage());
        }
        return false;
    }

    /**
     * Returns nanoseconds. API 17+ reads them from the Location itself. Older releases scale the
     * stored Bluetooth milliseconds, or the current time, by 1,000,000: 1,234 ms becomes
     * 1,234,000,000 ns.
     */
    private long getLocationElapsedRealtime(Location location) {
        long elapsedTimeMs = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            elapsedTimeMs = location.getElapsedRealtimeNanos();
        } else {
            if (LocUtils.isBluetoothLocation(location)) {
                elapsedTimeMs = location.getExtras().getLong("didi_bt_loc_elapsed_realtime") * 1000000;
            } else {
                elapsedTimeMs = SystemClock.elapsedRealtime() * 1000000;
            }
        }
        return elapsedTimeMs;
    }

    /**
     * Any native failure is treated as not being in a continuous tunnel.
     */
    private boolean inContinuousTunnel() {
        boolean in = false;
        try {
            in = JniUtils.inContinuousTunnel();
        } catch (Throwable e) {
        }
        return in;
    }

    // 用来过滤隧道中路网映射距离很远的 GPS 点
    private boolean filterBadGpsInTunnel(Location gpsLocation) {
        // Acts only when mTunnelFlag is 2; every other flag lets the fix through.
        if (mTunnelFlag == 2) {             //隧道中
            if (mNmeaInfoManager != null) {
                NmeaInfoManager.NmeaMessage ggaNmeaMessage = mNmeaInfoManager.getNewestGGAMessage();
                if (ggaNmeaMessage != null) {
                    StringUtils.toBamai(ggaNmeaMessage.toString());
                }
            }

            // This default (dist -1) stays when native throws. The satellite check below is then
            // skipped because it requires dist >= 0.
            Pos2TunnelDistResult result = new Pos2TunnelDistResult(-1, false);
            try {
                result = JniUtils.mapPos2TunnelDist(gpsLocation);
            } catch (Throwable e) {
                StringUtils.toBamai("exception when compute dist:\n" + Log.getStackTraceString(e));
                e.printStackTrace();
            }

            // A null result or an out-of-tunnel match lets the fix through.
            if (result == null) {
                return false;
            }
            if (result.isOutTunnel()) {
                return false;
            }

            // Skipped inside a continuous tunnel. Example params {1, 30, 100}: dist 150 with
            // accuracy 40 is dropped; with accuracy 20 it is only reported as an analytics event.
            if (!inContinuousTunnel()) {
                long[] params = ApolloProxy.getFilterBadGpsParams();
                if (!mLoggedFilterParams) {
                    StringUtils.force2Bamai("FLP:v2 filter gps params:" + params[0] + "," + params[1] + "," + params[2]);
                    mLoggedFilterParams = true;
                }
                if (params[0] == 1 && result.getDist() > params[2]) {
                    HashMap<String, Object> paramMap = new HashMap<>();
                    paramMap.put("acc", gpsLocation.getAccuracy());
                    paramMap.put("lon", gpsLocation.getLongitude());
                    paramMap.put("lat", gpsLocation.getLatitude());
                    paramMap.put("dist", result.getDist());
                    paramMap.put("out_tunnel", result.isOutTunnel() ? 1 : 0);
                    Omega.trackEvent("long_mm_dist_gps_in_tunnel", paramMap);
                    if (gpsLocation.getAccuracy() > params[1]) {
                        StringUtils.toBamai(String.format("filter gps:%.6f,%.6f,%.6f,%.6f"
                                , gpsLocation.getLongitude(), gpsLocation.getLatitude(), gpsLocation.getAccuracy(), result.getDist()));
                        return true;
                    }
                }
            }

            // add filter GPS points without satellites
            if (result.getDist() < 200 && result.getDist() >= 0 && !LocUtils.isBluetoothLocation(gpsLocation)) {
                // Only non-Bluetooth fixes within 0–200 m of the tunnel get the satellite check.
                // Continuous-tunnel state is queried again here.
                return filterTunnelGpsWithoutSatellites(gpsLocation, inContinuousTunnel());
            }
        }
        return false;
    }

    /**
     * params[3] is the satellite minimum inside a continuous tunnel. Otherwise params[0] is the
     * switch, params[1] the satellite minimum and params[2] the minimum average signal. A zero
     * switch disables the matching branch.
     */
    private boolean filterTunnelGpsWithoutSatellites(Location sample, boolean inContinuousTunnel) {
        if (sample == null) {
            return false;
        }

        long[] params = ApolloProxy.getFilterTunnelGpsNoSatellites();
        if (!mLoggedfilterTunnelGpsParams) {
            StringUtils.force2Bamai("[FLP] --> filter no satellites params:" + params[0] + "," + params[1] + "," + params[2] + "," + params[3]);
            mLoggedfilterTunnelGpsParams = true;
        }

        int numSatellites = mGpsStatusWrapper.getFixSatelliteNum();
        float gpsSignalLevel = mGpsStatusWrapper.getFixGpsSignalLevel();

        // if not have satellites num and signal level, do not filter
        if (numSatellites == -1 && gpsSignalLevel < 0){
            // With no satellite count (-1) and a negative signal level there is nothing to judge,
            // so the fix is kept.
            return false;
        }

        try {
            if (inContinuousTunnel) {
                if (params[3] == 0) {
                    return false;
                }
                // Once the branch is enabled, an invalid status wrapper drops the fix.
                if (!mGpsStatusWrapper.valid()) {
                    return true;
                }
                if (numSatellites < params[3]) {
                    StringUtils.force2Bamai("[FLP] --> filter no satellites gps use satellite num in continuous tunnel,"
                            + Long.toString(sample.getTime()) + "," + Double.toString(sample.getLongitude()) + "," + Double.toString(sample.getLatitude())
                            + "," + Integer.toString(sample.getExtras().getInt("didi_fix_satellite_num"))
                    );
                    return true;
                }
            } else {
                if (params[0] == 0) {
                    return false;
                }
                if (!mGpsStatusWrapper.valid()) {
                    return true;
                }
                if (numSatellites < params[1]) {
                    StringUtils.force2Bamai("[FLP] --> filter no satellites gps use satellite num,"
                            + Long.toString(sample.getTime()) + "," + Double.toString(sample.getLongitude()) + "," + Double.toString(sample.getLatitude())
                            + "," + Integer.toString(sample.getExtras().getInt("didi_fix_satellite_num"))
                    );
                    return true;
                }
                // Guards the division below against zero satellites and missing signal data.
                if (numSatellites <= 0 || gpsSignalLevel < 0) {
                    return false;
                }

                // The level is divided by the satellite count. Example: 180 over 6 gives 30, which
                // is kept for params[2] = 25 and dropped for 35.
                float snrAvg = gpsSignalLevel / numSatellites;
                if (snrAvg < params[2]) {
                    StringUtils.force2Bamai("[FLP] --> filter no satellites gps use snr avg,"
                            + Long.toString(sample.getTime()) + "," + Double.toString(sample.getLongitude()) + "," + Double.toString(sample.getLatitude())
                            + "," + snrAvg);
                    return true;
                }
            }
        } catch (Throwable e) {
            // An exception here keeps the fix.
            StringUtils.force2Bamai("[FLP] --> filterTunnelGpsWithoutSatellites:" + e.getMessage());
        }
        return false;
    }

    @Deprecated
    private void estimateLocationQuality(InternalLocation location) {

        // Scores the location with GPSQualityEstimator and passes the score to native code under
        // the location's timestamp.
        int quality = GPSQualityEstimator.getInstance().estimateGPS(location);

        try {
            JniUtils.updateQuality(location.getTimestamp(), quality);
        } catch (Throwable e) {
            StringUtils.force2Bamai("[FLP] --> JniUtils.updateQuality:" + e.getMessage());
        }

    }

    /**
     * Refreshes VDR and requests a fused location with no new fix. It is run from the lost-GPS
     * task every second.
     */
    private void outputLocLostGps() {
        if (mApplyVDR) {
            DidiVDRLocation vdrLocation = mVDRManager.getVDRLocation();
            if (vdrLocation != null) {
                try {
                    JniUtils.updateVDRLocation(vdrLocation);
                } catch (Throwable e) {
                    StringUtils.force2Bamai("[FLP] --> JniUtils.updateVDRLocation:" + e.getMessage());
                }
            }
            mLastVdrLocation = vdrLocation;
        }

        // generate location and output
        try {
            InternalLocation internalLocation = com.didi.flp.v2.JniUtils.getFuseLocation();
            locationOutPutStrategy(internalLocation);
        } catch (Throwable e) {
            StringUtils.force2Bamai("[FLP] --> JniUtils.getFuseLocation:" + e.getMessage());
        }
    }

    @Override
    public void stop() {
        // Teardown runs on the work thread after any work already queued.
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopInternal();
                }
            });
        }
    }

    @Override
    public void setFLPLogInterface(IBamaiLogInterface logInterface) {
        // Stored in a static shared by all instances. VDR receives it only if it is set before
        // start.
        StringUtils.mLogInterface = logInterface;
    }

    @Override
    public void setMMInfo(final VDRLinkInfo info) {
        // Dropped silently when the handler is null.
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    setMMInfoInternal(info);
                }
            });
        }
    }

    @Override
    public VDRLinkInfo getLastMMInfo() {
        // Returns whatever the work thread last stored. The value is kept across stop.
        return mLastVDRLinkInfo;
    }

    private void setMMInfoInternal(VDRLinkInfo info) {
        // Native code must get the match before getTunnelInfo is read, because its tunnel
        // distances are written into info before VDR sees it.
        if (mIsRunning) {

            GnssAssistManager.getInstance().updateMM(info);

            try {
                JniUtils.updateMM(info);
                TunnelInfo tunnelInfo = JniUtils.getTunnelInfo();
                info.mTunnelDistance = tunnelInfo.getCurrentTunnelDistance();
                info.mTraveledTunnelDistance = tunnelInfo.getCurrentTraveledTunnelDistance();
            } catch (Throwable e) {
                StringUtils.force2Bamai("[FLP] --> JniUtils.getFuseLocation:" + e.getMessage());
            }
        }

        if (mIsRunning && mVDRManager != null) {
            mVDRManager.setMMInfo(info);
        }

        // An info arriving while stopped is still stored below, so the direction filter can use it
        // after the next start.
        if (mTunnelFlag == 1 || mTunnelFlag == 2) {
            StringUtils.toBamai("[FLP] --> set MM info " + mIsRunning + " , " + info.mPlanLinkID);
        }

        // Shares the last fused timestamp and the planned link projection with
        // BTLocTransferManager as data type 2.
        if (mIsRunning && mLastFlpLocation != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("timestamp_loc", String.valueOf(mLastFlpLocation.getTimestamp()));
            map.put("linkId", String.valueOf(info.mPlanLinkID));
            map.put("projLng", String.valueOf(info.mPlanProjLon));
            map.put("projLat", String.valueOf(info.mPLanProjLat));
            BTLocTransferManager.getInstance().setLocData(2, map);
        }
        // 注意多线程上锁
        mLastVDRLinkInfo = info;
    }

    @Override
    public void setTunnelFlag(final int flag) {
        // The flag is processed on the work thread, in order with the GPS fixes.
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    setTunnelFlagInternal(flag);
                }
            });
        }
    }

    /**
     * Config switch that lets the native in-tunnel estimate raise an outside flag of 0 to 2.
     */
    private boolean mUpdateTunnelFlag = false;

    private void setTunnelFlagInternal(int flag) {
        // 0: tunnel flag from outside, 1: estimated by FLP
        int tunnelFlagSource = 0;
        // Only an incoming 0 can be raised, and tunnelFlagSource records that native code made the
        // change.
        if (flag == 0 && mUpdateTunnelFlag) {
            try {
                boolean inTunnel = JniUtils.inTunnelByFlpEstimate();
                if (inTunnel) {
                    flag = 2;
                    tunnelFlagSource = 1;
                    HashMap<String, String> map = new HashMap<>();
                    OmegaSDK.trackEvent("tech_locsdk_flp_update_tunnel_flag", (Map) map);
                    StringUtils.force2Bamai("[FLP] --> estimate in tunnel , modify tunnel flag  to 2");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Sticky tunnel: once in state 2, native continuous-tunnel detection forces any incoming
        // flag back to 2.
        if (mTunnelFlag == 2 && inContinuousTunnel()) {
            if (flag != 2) {
                StringUtils.force2Bamai("[FLP] --> in continuous tunnel , modify tunnel flag: " + flag + " to 2");
            }
            flag = 2;
        }

        // Recorded after the overrides, so the previous-to-current pair reflects effective values,
        // not raw input.
        mPreviousTunnelFlag = mTunnelFlag;
        mTunnelFlag = flag;

        // On an effective 2 to 0 exit, stamps the time and arms the 8-fix allowance for
        // filterGpsOutInTunnel.
        if (mIsAllowGpsOutTunnelFilter) {
            if (mPreviousTunnelFlag == 2 && mTunnelFlag == 0) {
                mOutTunnelTime = SystemClock.elapsedRealtime();
                mGpsCanFilterCount = GPS_CAN_FILTER_MAX_NUMBER;
            }
        }

        if (mVDRManager != null) {
            mVDRManager.setTunnelFlag(flag);
        }

        if (mTunnelFlag == 1 || mTunnelFlag == 2) {
            StringUtils.toBamai("[FLP] --> set tunnel flag " + mIsRunning + " , " + flag + " , " + mTunnelFlag);
        }

        try {
            // Native code receives the effective flag and whether it came from outside (0) or from
            // the FLP estimate (1).
            JniUtils.updateTunnelStatusAndSource(flag, tunnelFlagSource);
        } catch (Throwable thr) {
            StringUtils.force2Bamai("[FLP] --> JniUtils.updateTunnelStatus:" + thr.getMessage());
        }

    }

    @Override
    public void setSlopeStatus(final int status) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    setSlopeStatusInternal(status);
                }
            });
        }
    }

    private void setSlopeStatusInternal(int status) {
        // Ignored while stopped. The config switch is re-read on every call.
        if (mIsRunning) {

            GnssAssistManager.getInstance().updateSlopeStatus(status);

            if (mVDRManager != null) {
                if (ApolloProxy.getInstance().requestAllowVDRElevatedRoadDetaction()) {
                    StringUtils.force2Bamai("[FLP] --> apollo : vdrsdk_elevated_road_detaction - true");
                    mSlopeStatus = status;
                    mVDRManager.setSlopeStatus(status);
                } else {
                    // With detection disabled the stored status is forced to 0, so output
                    // locations carry 0.
                    mSlopeStatus = 0;
                }
            }

        }
    }

    @Override
    public void setTunnelGeoPoints(final GeoPoint[] geoPoints) {
        // Forwards the geometry to native code on the work thread; failures are logged.
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    setTunnelGeoPointsInternal(geoPoints);
                }
            });
        }
    }

    private void setTunnelGeoPointsInternal(GeoPoint[] geoPoints) {
        try {
            JniUtils.setTunnelGeoPoints(geoPoints);
        } catch (Throwable e) {
            StringUtils.force2Bamai("[FLP] --> JniUtils.setTunnelGeoPoints:" + e.getMessage());
        }
    }

    @Override
    public void setVDRInertialConfig(final boolean enabled, final Map<String, String> configs) {
        // Failures in native configuration are only printed.
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    setVDRInertialConfigInternal(enabled, configs);
                }
            });
        }
    }

    private void setVDRInertialConfigInternal(boolean enabled, Map<String, String> configs) {
        try {
            JniUtils.setInertialConfig(enabled, configs);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateGpsStatus(final GpsStatus gpsStatus, final long elapsedRealtime) {
        // Status updates join the same queue as fixes, so they are applied in arrival order.
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateGpsStatusInternal(gpsStatus, elapsedRealtime);
                }
            });
        }
    }

    @Override
    public void updateNmeaInfo(final long timestamp, final String message) {
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateNmeaInfoInternal(timestamp, message);
                }
            });
        }
    }

    private void updateGpsStatusInternal(GpsStatus status, long timestamp) {
        // GnssAssistManager receives every non-null status. The wrapper and VDR receive only
        // statuses that differ from the stored one.
        if (status == null) {
            return;
        }
        GnssAssistManager.getInstance().updateGnssStatus(status, timestamp);

        if (mGpsStatusWrapper.sameGpsStatus(status, timestamp)) {
            return;
        }
        mGpsStatusWrapper.setGpsStatus(status, timestamp);
        if (mVDRManager != null && status != null) {
            mVDRManager.updateGpsStatus(status);
        }
    }

    private void updateNmeaInfoInternal(final long timestamp, final String nmeaInfo) {
        // The NMEA manager is used without a null check; VDR receives the sentence only while it
        // exists.
        mNmeaInfoManager.updateNmeaInfo(nmeaInfo, timestamp);
        if (mVDRManager != null) {
            mVDRManager.updateNmeaInfo(timestamp, nmeaInfo);
        }
    }

    /**
     * Sends the fix to native code with an elapsed-realtime stamp in nanoseconds.
     */
    private void updateGps2Jni(Location location) {
        if (location == null) {
            return;
        }

        try {
            JniUtils.updateGps(location, getLocationElapsedRealtime(location));
        } catch (Throwable e) {
            StringUtils.force2Bamai("[FLP] --> JniUtils.updateGps:" + e.getMessage());
        }
    }

    private void stopInternal() {
        // Stops components and clears their history, then clears every queued runnable before the
        // managers are nulled. That also drops fixes and timers still waiting in the queue.
        if (mIsRunning) {
            if (mNmeaInfoManager != null){
                mNmeaInfoManager.clear();
            }
            mVDRManager.stopVDR();
            mDiDiNLPManager.stop();

            GnssAssistManager.getInstance().clear();


            mVDRManager.stopSensorTrace();
            BadGPSFusion.getInstance().clearHistory();
            GPSQualityEstimator.getInstance().clear();

            mUsedBluetoothLoc = true;
            mIsRelativeBluetoothLoc = false;
            mIsReceiveBtLoc = true;

            mLocationList.clear();
            mLastFlpLocation = null;
            mLastVdrLocation = null;
            if (mWorkHandler != null){
                mWorkHandler.removeCallbacksAndMessages(null);
            }

            mVDRManager = null;
            mDiDiNLPManager = null;

            try {
                // The models are freed before the native FLP stops.
                JniUtils.freeModel();
            } catch (Throwable e) {
                StringUtils.force2Bamai("[FLP] --> model free exception : " + e.toString());
            }

            mTunnelFlag = 0;
            mSlopeStatus = 0;

            // Disarms the post-tunnel filter. mPreviousTunnelFlag, mLastVDRLinkInfo and the
            // Bluetooth list are kept across the stop.
            mOutTunnelTime = 0;
            mGpsCanFilterCount = 0;

            try {
                JniUtils.stopFlp();
            } catch (Throwable e) {
                StringUtils.force2Bamai("[FLP] --> JniUtils.stopFlp:" + e.getMessage());
            }

            mGpsStatusWrapper = new GpsStatusWrapper();
            mIsRunning = false;
            StringUtils.force2Bamai("[FLP] --> Stop status : run" + mIsRunning);
        }
    }

    private void locationOutPutStrategy(InternalLocation internalLocation) {
        // Only strictly positive latitude and longitude pass, both from native code and again
        // after conversion.
        if (internalLocation == null || internalLocation.getLatitude() <= 0 || internalLocation.getLongitude() <= 0) {
            return;
        }

        Location btLocation = null;
        // The newest Bluetooth fix is attached only when statistics upload is on and the fix is at
        // most 20 s old. Example: a stamp at 100,000 ms read at 125,000 ms is 25 s old and is
        // dropped.
        if (mUploadBluetoothLocation4Statistics && mBluetoothLocList.size() > 0) {
            btLocation = mBluetoothLocList.get(mBluetoothLocList.size() - 1);
            long btLocElapsedRealtime = getLocationElapsedRealtime(btLocation) / 1000000;
            if (SystemClock.elapsedRealtime() - btLocElapsedRealtime > 20000) {
                btLocation = null;
            }
        }

        FLPLocation flpLocation = FLPLocation.transInternalLocation2FLP(internalLocation, mSlopeStatus , mTunnelFlag , btLocation , mNmeaInfoManager.getNewestHdop(), mLastVdrLocation, mGpsStatusWrapper.getFixSatelliteNum());

        if (mListener == null) {
            return;
        }
        if (flpLocation == null) {
            return;
        }
        if (flpLocation.getLatitude() <= 0 || flpLocation.getLongitude() <= 0) {
            return;
        }
        // Output with no elapsed time gets the current time, so the 3 s check in addLineDirection
        // works.
        if (flpLocation.getElapsedRealtime() <= 0) {
            flpLocation.setElapsedRealtime(SystemClock.elapsedRealtime());
        }
        if (mLastFlpLocation != null) {
            addLineDirection(mLastFlpLocation, flpLocation);
        }

        // The listener gets the location before VDR, and the history is updated last.
        mListener.onLocationChanged(flpLocation);
        mVDRManager.updateFLPLoc(flpLocation);
        // Removal happens before the add at size 11, so the list holds at most 11 entries.
        if (mLocationList.size() > 10) {
            mLocationList.remove(0);
        }
        mLocationList.add(flpLocation);
        mLastFlpLocation = flpLocation;
    }

    private void addLineDirection(FLPLocation last, FLPLocation cur) {
        // Direction is only computed between outputs at most 3 s apart. Example: 10,000 ms then
        // 12,500 ms qualifies, but then 13,500 ms does not.
        if (cur.getElapsedRealtime() - last.getElapsedRealtime() > 3L * 1000) {
            return;
        }

        // 从上一个位置算起, 计算一次角度, 两点坐标类型都需为 1
        double fromLon = last.getLongitude();
        double fromLat = last.getLatitude();
        // Both points must have coordinate type 1; otherwise the direction is left unset.
        if (last.getCoordinateType() != 1) {
            return;
        }

        double toLon = cur.getLongitude();
        double toLat = cur.getLatitude();
        if (cur.getCoordinateType() != 1) {
            return;
        }

        cur.setLineDirection(CoordinateUtils.computeLocAngle(fromLon, fromLat, toLon, toLat));
    }

    @Deprecated
    private void updateNetLocation(NetLocation nl) {
        // Fans each network location out to the quality estimator, BadGPSFusion and native code,
        // but only while running.
        if (mIsRunning) {
            GPSQualityEstimator.getInstance().updateNetworkLocation(nl);
            BadGPSFusion.getInstance().updateNetLocation(nl);
            try {
                JniUtils.updateNetLocation(nl);
            } catch (Throwable e) {
                StringUtils.force2Bamai("[FLP] --> JniUtils.updateNetLocation:" + e.getMessage());
            }
        }
    }

    @Override
    public void setFLPLocationListener(FLPLocationListener listener) {
        // Set on the caller's thread without posting, so it takes effect for work that runs after
        // the assignment is visible.
        mListener = listener;
    }

    @Override
    public void setNLPModel(FLPNlpManager.INLPModel model) {
        // Goes straight to the NLPManager singleton, so it can be set before start.
        NLPManager.getInstance().setNLPModel(model);
    }

    @Override
    public void updateBluetoothLoc(final Location location) {
        // Bluetooth locations share the work queue with GPS fixes.
        if (mWorkHandler != null) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateBluetoothLocInternal(location);
                }
            });
        }
    }

    @Override
    public void setUid(String uid) {
        mUid = uid;
    }

    private void updateBluetoothLocInternal(Location location) {
        // Dropped in any tunnel state when Bluetooth use in tunnels is disabled.
        if (mTunnelFlag != 0 && !mUsedBluetoothLocInTunnel) {
            return;
        }

        // After a 2 to 0 exit with exiting-tunnel use disabled, input stays cut off until a GPS
        // fix re-enables it.
        if (!mUsedBluetoothLocExitingTunnel && mPreviousTunnelFlag == 2 && mTunnelFlag == 0) {
            mIsReceiveBtLoc = false;
            return;
        }

        if (!mIsReceiveBtLoc) {
            return;
        }

        Bundle extras = location.getExtras();
        if (extras == null) {
            StringUtils.toBamai("[FLP] bt location extras is null");
            return;
        }
        // Marks the caller's own bundle as Bluetooth source 11.
        extras.putInt("didi_gps_source", 11);

        // A missing key reads as 0, so such locations are treated as source 0. Only sources 0 and
        // 1 go on.
        byte source = extras.getByte("didi_bt_loc_source");
        if (source != 0 && source != 1) {
            // 目前只考虑mm原始定位和绝对位置来融合
            return;
        }

        // Keeps only the two latest entries, dropping the oldest.
        if (mBluetoothLocList.size() == 2) {
            mBluetoothLocList.remove(0);
        }
        mBluetoothLocList.add(location);

        // Entries are stored before this check, so relative output has history the moment
        // Bluetooth use is re-enabled.
        if (!mUsedBluetoothLoc) {
            return;
        }

        // Relative mode takes precedence; absolute locations are fed as GPS only outside it.
        if (mIsRelativeBluetoothLoc) {
            outputBluetoothRelativeLoc();
        } else if (mUsedBluetoothAbsLoc) {
            StringUtils.toBamai("[FLP] : use bluetooth absolute location : " + location.toString());
            updateGPSInternal(location);
        }

    }

    private void outputBluetoothRelativeLoc() {
        if (mBluetoothLocList.size() < 2) {
            StringUtils.toBamai("[FLP] outputBluetoothRelativeLoc: bluetooth location size < 2");
            return;
        }

        // Index 1 is the newer of the two. Its elapsed stamp is reused for the derived location.
        Location lastLocation = mBluetoothLocList.get(1);
        // 注意运行时储存蓝牙定位key的一致性
        long timestamp = lastLocation.getExtras().getLong("didi_bt_loc_elapsed_realtime");

        try {
            // Native code first decides whether the pair is usable, then derives a location from
            // the pair and the last fused output.
            boolean isUseBT = JniUtils.useBtLoc(mBluetoothLocList);
            if (isUseBT) {
                Location location = JniUtils.getRelativeBtLocation(mBluetoothLocList, mLastFlpLocation);
                if (location == null || location.getLatitude() <= 0 || location.getLongitude() <= 0) {
                    StringUtils.toBamai("[FLP] outputBluetoothRelativeLoc: bluetooth relative location error");
                    return;
                }
                StringUtils.toBamai("[FLP] outputBluetoothRelativeLoc: bluetooth relative location :" + location.toString());

                // Fresh extras keep only the keys set here: source 0, the newest Bluetooth stamp,
                // and gps source 12, which marks relative output before it re-enters
                // updateGPSInternal.
                location.setExtras(new Bundle());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    location.setElapsedRealtimeNanos(lastLocation.getElapsedRealtimeNanos());
                }
                location.getExtras().putByte("didi_bt_loc_source", (byte) 0);
                location.getExtras().putLong("didi_bt_loc_elapsed_realtime", timestamp);
                location.getExtras().putInt("didi_gps_source", 12);
                updateGPSInternal(location);
            }
        } catch (Throwable e) {
            StringUtils.force2Bamai("[FLP] --> outputBluetoothRelativeLoc:" + e.getMessage());
        }
    }

    /**
     * Passes every network location to updateNetLocation, which ignores it while stopped.
     */
    @Deprecated
    private NLPManager.NetLocationListener mNetLocationListener = new NLPManager.NetLocationListener() {
        @Override
        public void onNetLocation(NetLocation netLocation) {
            updateNetLocation(netLocation);
        }

    };

    /**
     * A non-null array writes four intervals into the shared Const statics and allows network
     * queries. Null disables them.
     */
    @Deprecated
    private void requestNLPApolloConfig() {
        long[] array = ApolloProxy.getInstance().requestNLPConfigure();
        if (array != null) {
            mAllowPostQuery = true;
            Const.mNormalMinInterval = array[0];
            Const.mNormalMaxInterval = array[1];
            Const.mFusionMinInterval = array[2];
            Const.mFusionMaxInterval = array[3];
        } else {
            mAllowPostQuery = false;
        }
    }

    private void requestFLPApollo() {
        // Read once at construction; a config change takes effect only in a new instance.
        mApplyVDR = ApolloProxy.getInstance().requestAllowVDR();
        mPhoneType = ApolloProxy.getInstance().getPhoneType(mPhoneDescription);
    }


    private String copyModel() {
        // Copies the quality_models assets under FLPSDK/ in the app files dir. The trailing
        // separator lets startInternal append model file names directly.
        File dir = mContext.getFilesDir();
        if (dir != null) {
            String dirPath = dir.getAbsolutePath() + File.separator;
            String srcPath = "quality_models";
            String dstPath = dirPath + "FLPSDK/";
            FileUtils.copyAssetsToDst(mContext, srcPath, dstPath);
            return dstPath;
        } else {
            return "";
        }
    }
}
