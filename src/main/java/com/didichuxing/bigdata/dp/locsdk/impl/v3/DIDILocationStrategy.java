/*
 * Coordinates location sources: a GPS/FLP unifier, an in-house network locator (DIDINLPManager),
 * the OS network provider, and optional Wi-Fi AP tracing. start relies on the managers that init
 * creates. start and stop are guarded by mStarted, so repeated calls do nothing, and destroy stops
 * everything before dropping the managers. retrieveLocation answers one-shot requests with a
 * recent GPS/FLP fix if one exists, otherwise with an asynchronous network locate that falls back
 * to the OS NLP location. mNotifiedGPSOrFLPLocation is shared by both paths: while it holds a
 * GPS/FLP fix, network results are not delivered.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.Location;

import com.telvevan.common.tracesdk.IBamaiLogInterface;
import com.telvevan.common.tracesdk.TraceManager;
import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.EvilTransform;
import com.didichuxing.bigdata.dp.locsdk.GPSFLPLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.SensorMonitor;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.net.NetUtils;
import com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Locale;

public class DIDILocationStrategy implements ILocationStrategy {

    /**
     * Written on the work thread in updateLocListenInterval; volatile so other threads see the
     * newest value.
     */
    private volatile long mLocListenInterval = DIDILocationUpdateOption.IntervalMode.NORMAL.getValue();

    private GPSFLPUnifier mGPSFLPUnifier;
    private DIDINLPManager mDidiNlpManager;
    private OSNLPManager mOSNlpManager;

    private LocationUpdateInternalListener mDirectLocationListener;

    /**
     * Refreshed from Config in init and again in appyCurrentConfig.
     */
    private Config.LocateMode mCurrentLocateMode = Config.getFinalLocateMode();
    /**
     * Null means no GPS/FLP fix is pending. It is set by retrieveLocation and by every continuous
     * update through the wrapper, and cleared when no valid fix exists or on destroy. Network
     * callbacks deliver only while it is null.
     */
    private DIDILocation mNotifiedGPSOrFLPLocation; // 最近一次回调给用户的gps或flp定位
    private Context mContext;
    private boolean mIsTraceAp = false;
    /**
     * Guards start and stop so sources are not registered or removed twice.
     */
    private boolean mStarted = false;

    /**
     * Only the application context is kept, so the strategy does not tie itself to a shorter-lived
     * component.
     */
    DIDILocationStrategy(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void init() {
        mCurrentLocateMode = Config.getFinalLocateMode();
        initGPSFLP();
        initDIDINlpManager();
        initOSNlpManager();
        SensorMonitor.getInstance(mContext).init();
    }

    @Override
    public void start() {

        // A second start while running would register the listener again, so it returns early.
        if (mStarted) {
            return;
        }
        startGPSFLP();
        startDIDINlpManager();
        startOSNlpManager();
        // AP tracing needs this permission check, and startTrace also checks a remote switch
        // before it runs.
        if (Utils.isPermissionAllowAPTrace(mContext)) {
            startTrace();
        }
        // Set only after all sources have been started.
        mStarted = true;
    }

    private void initDIDINlpManager() {
        mDidiNlpManager = new DIDINLPManager(mContext);
    }

    private void startDIDINlpManager() {
        mDidiNlpManager.start();
    }

    private void initOSNlpManager() {
        mOSNlpManager = OSNLPManager.getInstance();
        mOSNlpManager.init(mContext);
    }

    private void startOSNlpManager() {
        mOSNlpManager.start();
    }

    @Override
    public void destroy() {
        stop();
        destroyGPSFLP();
        destroyDIDINlpManager();
        destroyOSNlpManager();
        SensorMonitor.getInstance(mContext).destroy();
    }

    @Override
    public void stop() {

        // Only a running strategy tears down its sources; stopTrace is called whether or not
        // tracing was actually started.
        if (mStarted) {
            TraceManager.getInstance(mContext);
            stopGPSFLP();
            stopDIDINlpManager();
            stopOSNlpManager();
            stopTrace();
            mStarted = false;
        }
    }

    private void stopDIDINlpManager() {
        // The null check lets stop run safely after destroy has cleared the manager.
        if (mDidiNlpManager != null) {
            mDidiNlpManager.stop();
        }
    }

    private void destroyDIDINlpManager() {
        mDidiNlpManager = null;
    }

    private void stopOSNlpManager() {
        if (mOSNlpManager != null) {
            mOSNlpManager.stop();
        }
    }

    private void destroyOSNlpManager() {
        mOSNlpManager = null;
    }

    @Override
    public void retrieveLocation(final LocConfessor.RetrieveLocationCallback callback) {

        // Error 101 is reported when permission is missing or the location switch is off, and no
        // source is queried.
        if (Utils.isLocPermissionOrLocSwitchOff(mContext)) {
            ErrInfo errInfo = new ErrInfo();
            produceErr(mContext, 101, errInfo);
            callback.onLocationError(errInfo.getErrNo(), errInfo);
            return;
        }

        DIDILocation didiLocation = null;
        GPSFLPLocationWrapper gpsflpLocationWrapper = mGPSFLPUnifier.getValidGPSFLPLocation();
        if (gpsflpLocationWrapper != null) {
            didiLocation = gpsflpLocationWrapper.getLocationGCJ02();
        }

        if (didiLocation != null) {   // gps,flp在可信时间内有位置
            // The caller gets a clone. The same clone is remembered as the notified fix and is
            // given to the network locator as its filter reference.
            DIDILocation clonedClocation = DIDILocation.cloneFrom(didiLocation);
            callback.onLocationChanged(clonedClocation);
            mNotifiedGPSOrFLPLocation = clonedClocation;
            mDidiNlpManager.setLastLoc4Filter(clonedClocation);
        } else {   // gps，flp无可用位置
            // Cleared so the network callbacks below are allowed to deliver.
            mNotifiedGPSOrFLPLocation = null;
            mGPSFLPUnifier.tryRebootGPS();
            didiNetworkLocate(callback);
        }

    }

    private void didiNetworkLocate(final LocConfessor.RetrieveLocationCallback callback) {

        DIDINLPManager.DIDINLPLocationCallback didiNLPLocationCallback = new DIDINLPManager.DIDINLPLocationCallback() {
            @Override
            public void onDIDINLPLocationSucc(DIDILocation loc) {
                // Dropped if a GPS/FLP fix was notified in the meantime. For example, a continuous
                // update through the wrapper sets the field before the network answer arrives, so
                // the network result is ignored.
                if (mNotifiedGPSOrFLPLocation == null) {
                    callback.onLocationChanged(loc);
                }
            }

            @Override
            public void onDIDINLPLocationFail(ErrInfo didiErrInfo) {

                if (mNotifiedGPSOrFLPLocation == null) {
                    // Without an OS NLP manager there is no fallback, so the network error is
                    // passed on unchanged.
                    if (mOSNlpManager == null) {
                        callback.onLocationError(didiErrInfo.getErrNo(), didiErrInfo);
                        return;
                    }
                    OSLocationWrapper nlpOSLoc = mOSNlpManager.getOriginNLPLocation();
                    // The OS NLP fix is used as a backup. It is tagged with source nlp, reported,
                    // tracked as an event, and becomes the filter reference for later network
                    // results.
                    if (nlpOSLoc != null) {
                        DIDILocation nlpDLocation =
                                DIDILocation.loadFromSystemLoc(nlpOSLoc, ETraceSource.nlp, 1);
                        callback.onLocationChanged(nlpDLocation);
                        OmegaSDK.trackEvent("nlp_backup_outer_loop");
                        LogHelper.logBamai("[network locate]: use nlp as backup");
                        mDidiNlpManager.setLastLoc4Filter(nlpDLocation);
                    } else {
                        callback.onLocationError(didiErrInfo.getErrNo(), didiErrInfo);
                    }
                }
            }
        };

        // Before the async request, the current OS NLP location is handed to the network manager.
        DIDILocation didiLocation = DIDILocation.loadFromSystemLoc(mOSNlpManager.getOriginNLPLocation(),
                ETraceSource.nlp, 1);
        mDidiNlpManager.updateNlpLocation(didiLocation);

        // 发起一次didi网络库定位
        mDidiNlpManager.didiNetworkLocateAsyn(didiNLPLocationCallback);
    }

    @Override
    public void updateListenersInfo(StringBuilder mListenersInfo) {

    }

    @Override
    public void setDirectLocationListener(LocationUpdateInternalListener listener) {
        // Each call replaces the wrapper. startGPSFLP registers whichever wrapper is current when
        // start runs.
        mDirectLocationListener = new DirectLocationListenerWrapper(listener);
    }

    @Override
    public void updateLocListenInterval(final long newInterval) {
        // Applied on the work thread: the interval is stored, the GPS monitor re-evaluates its
        // interval, and the network manager gets the new value if it exists.
        ThreadDispatcher.getWorkThread().run(new Runnable() {
            @Override
            public void run() {
                mLocListenInterval = newInterval;
                GpsManager.getInstance().tryUpdateGpsMonitorInterval();
                if (mDidiNlpManager != null) {
                    mDidiNlpManager.setInterval(newInterval);
                }
            }
        });
    }

    @Override
    public void appyCurrentConfig(long mInterval) {                                                                 // gps,flp,didiNlp生命周期操作

        // The source lifecycle follows permission: it is stopped while permission or the switch is
        // off, and started otherwise.
        if (Utils.isLocPermissionOrLocSwitchOff(mContext)) {
            stop();
        } else {
            start();
        }

        TraceManager traceInstance = TraceManager.getInstance(mContext);     // 热点定位
        // Tracing is reconciled with permission. It stops when running but no longer allowed, and
        // starts when allowed but idle, though startTrace may still return early on the remote
        // switch.
        if (traceInstance.isRunning() && !Utils.isPermissionAllowAPTrace(mContext)) {
            stopTrace();
        } else if (!traceInstance.isRunning() && Utils.isPermissionAllowAPTrace(mContext)) {
            startTrace();
        }

        mGPSFLPUnifier.applyUseFlp(Config.getUseFlp());

        GpsManager.getInstance().judgeAndUpdateGpsExtendInfoMonitor();

        // The unifier receives the final locate mode together with the interval passed in.
        mGPSFLPUnifier.applyLocateMode(Config.getFinalLocateMode(), mInterval);

        if (mCurrentLocateMode != Config.getFinalLocateMode()) {
            mCurrentLocateMode = Config.getFinalLocateMode();
        }
    }

    private void startTrace() {
        // The remote switch is read again on every start, so a change takes effect on the next
        // start.
        mIsTraceAp = ApolloProxy.getInstance().isTraceAp();
        if (!mIsTraceAp) {
            return;
        }
        if (mContext != null) {
            LogHelper.forceLogBamai("[WIFI AP]startTrace");
            TraceManager traceInstance = TraceManager.getInstance(mContext);
            // Tracer logs are routed into the forced log channel.
            IBamaiLogInterface bamainterface = new IBamaiLogInterface() {
                @Override
                public void log(String msg) {
                    LogHelper.forceLogBamai(msg);
                }
            };
            traceInstance.setBamaiLogInterface(bamainterface);
            traceInstance.setLevel(2);
            traceInstance.setGlobal(false);
            traceInstance.startTrace();
        }
    }

    private void stopTrace() {
        LogHelper.forceLogBamai("[WIFI AP]stopTrace");
        if (mContext != null) {
            TraceManager traceInstance = TraceManager.getInstance(mContext);
            traceInstance.stopTrace();
        }
    }

    private void initGPSFLP() {
        mGPSFLPUnifier = GPSFLPUnifier.getInstance();
        mGPSFLPUnifier.init(mContext);
    }

    private void startGPSFLP() {
        mGPSFLPUnifier.requestListenLoc(mDirectLocationListener);
    }

    private void stopGPSFLP() {
        if (mGPSFLPUnifier != null) {
            mGPSFLPUnifier.removeListenLoc(mDirectLocationListener);
        }
    }

    private void destroyGPSFLP() {
        mGPSFLPUnifier = null;
        mNotifiedGPSOrFLPLocation = null;
    }

    /**
     * The FLP fix takes priority: the NLP fix is checked only when flp is null. An out-of-mainland
     * result logs the coordinates to six decimals with the fix time. Both null gives false.
     */
    private boolean judgeOutOfMainLand(Location flpLoc, Location nlpLoc) {

        boolean isOut = false;
        if (flpLoc != null) {
            isOut = EvilTransform.isOutOfMainLand(flpLoc.getLongitude(), flpLoc.getLatitude());
            if (isOut) {
                LogHelper.logBamai(String.format(Locale.ENGLISH, "boundary flp: %.6f, %.6f, %d",
                        flpLoc.getLongitude(), flpLoc.getLatitude(), flpLoc.getTime()));
            }
        } else {
            if (nlpLoc != null) {
                isOut = EvilTransform.isOutOfMainLand(nlpLoc.getLongitude(), nlpLoc.getLatitude());
                if (isOut) {
                    LogHelper.logBamai(String.format(Locale.ENGLISH, "boundary nlp: %.6f, %.6f, %d",
                            nlpLoc.getLongitude(), nlpLoc.getLatitude(), nlpLoc.getTime()));
                }
            }
        }
        return isOut;
    }

    /**
     * The first matching cause wins. Missing permission or GPS off gives 101. A request with no
     * Wi-Fi, a zero cell id and no neighbour cells gives 103. No network connection gives 301.
     * Otherwise 1000 is set only if no code is present yet, so an existing nonzero code is kept.
     */
    private void produceErr(ErrInfo failInfo, LocationServiceRequest instantReqData, Context context) {
        if (!Utils.isLocationPermissionGranted(context) || !SensorMonitor.getInstance(context).isGpsEnabled()) {
            produceErr(context, 101, failInfo);
        } else if (instantReqData != null && instantReqData.wifis.size() == 0 && instantReqData.cell.cellid_bsid == 0
                && instantReqData.cell.neighcells.size() == 0) {
            produceErr(context, 103, failInfo);
        } else if (!NetUtils.isNetWorkConnected(context)) {
            produceErr(context, 301, failInfo);
        } else if (failInfo.getErrNo() == 0) {
            produceErr(context, 1000, failInfo);
        }
    }

    /**
     * Always sets the code. Only codes 101, 103, 301 and 1000 also get a message; any other code
     * leaves the previous message in place.
     */
    private void produceErr(Context context, int code, ErrInfo failInfo) {

        failInfo.setErrNo(code);
        switch (code) {
        case 101:
            failInfo.setErrMessage("无定位权限，请授予应用定位相关权限,并开启定位开关和GPS。");
            break;
        case 103:
            failInfo.setErrMessage("无法获取用于定位的wifi热点或基站信息。");
            break;
        case 301:
            failInfo.setErrMessage("网络连接错误，请检查网络。");
            break;
        case 1000:
            failInfo.setErrMessage("其他原因引起的定位失败。");
            break;
        }
    }

    /**
     * Sits between the GPS/FLP unifier and the outer listener, enriching fixes and recording them
     * as the latest notified location.
     */
    private class DirectLocationListenerWrapper implements LocationUpdateInternalListener {

        private LocationUpdateInternalListener locationUpdateInternalListener;

        public DirectLocationListenerWrapper(LocationUpdateInternalListener listener) {
            this.locationUpdateInternalListener = listener;
        }

        @Override
        public void onLocationUpdate(DIDILocation loc, long offlineCount) {

            if (locationUpdateInternalListener == null) {
                return;
            }
            loc.getExtra().putInt("EXTRA_KEY_FIX_LOC_SATELLITE_NUM",
                    GpsManager.getInstance().getFixLocSatelliteNum());
            loc.getExtra().putFloat("EXTRA_KEY_GPS_SIGNAL_LEVEL",
                    GpsManager.getInstance().getGpsSignalLevel());
            mNotifiedGPSOrFLPLocation = loc;
            locationUpdateInternalListener.onLocationUpdate(loc, offlineCount);
        }

        @Override
        public void onLocationErr(ErrInfo errInfo, long offlineCount) {
            if (locationUpdateInternalListener == null) {
                return;
            }
            locationUpdateInternalListener.onLocationErr(errInfo, offlineCount);

        }

    }
}
