/*
 * Runs several location sources side by side and answers each retrieve request from the best one
 * available. The sources are GPS through GpsManager with an interceptor, the fused provider in
 * high-accuracy mode, the in-house NLP manager and the OS network provider. start() creates and
 * starts them, and stop() tears them down and clears cached state; the started flag makes repeated
 * calls no-ops. GPS fixes are pushed straight to the update listener, while setRetrieveCallback
 * pulls a valid or last known GPS fix, or in boundary areas a fused, tencent or OS network fix,
 * and otherwise hands off to an asynchronous NLP request. Mode and interval changes are posted
 * onto the ThreadDispatcher thread.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.location.Location;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.bigdata.dp.locsdk.net.NetUtils;
import com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource;
import com.didichuxing.omega.sdk.init.OmegaSDK;

class DIDILocationStrategy implements ILocationStrategy {

    private Context context;
    private GpsManager gpsManager;
    /**
     * Kept in a field so stopGps removes the same interceptor instance that initGps added.
     */
    private StrategyInterceptor<Location>  gpsInterceptor;
    private GoogleFLPManager googleFlpManager;
    private DIDINLPManager nlpManager;
    private OSNLPManager osnlpManager;
    private TencentLocationStrategy tencentStrategy;

    private LocationUpdateInternalListener updateListener;

    /**
     * Written on the dispatcher thread by setInterval and read on the retrieve path for save-power
     * single locates; volatile so the new value is visible across threads.
     */
    private volatile long updateInterval = DIDILocationUpdateOption.IntervalMode.NORMAL.getInterval();
    /**
     * Time of the last GPS start or restart from Utils.getTimeMillis; it limits restarts in
     * setRetrieveCallback to one per two minutes.
     */
    private long lastGpsRestartTime = 0;
    /**
     * Update interval in milliseconds handed to the fused provider when it is started.
     */
    private long flpInterval = 1000L;
    private volatile boolean started = false;
    /**
     * Holds the GPS result when a retrieve is answered from GPS and is null otherwise; fallbackNlp
     * callbacks deliver only while it is null, so a late NLP answer is dropped once GPS has
     * answered.
     */
    private DIDILocation lastLocation;
    public boolean roaming = false;
    private volatile StringBuilder dumpBuffer;

    public DIDILocationStrategy(Context context) {
        this.context = context;
    }

    @Override
    public void start() {

        // Repeated start calls return here, so no provider is created or registered twice.
        if (started) {
            return;
        }

        initGps();

        // The fused provider starts only in high-accuracy mode; setLocateMode can start or stop it
        // later.
        if (Config.locateMode == Config.LocateMode.HIGH_ACCURATE) {
            initFlp();
        }

        initNlp();

        initOsnlp();

        SensorMonitor.getInstance(context).start();

        // Set only after every provider has been started, so startTencent and setLocateMode see a
        // fully running strategy.
        started = true;

        //为了分析，加入打印NLP provider信息
        LogHelper.logInfo("loc type didi, nlp is google: " + Utils.isNlpProviderGoogle(context));
    }

    private void initNlp() {
        nlpManager = new DIDINLPManager(context);
        nlpManager.start();
    }

    private void initOsnlp() {
        osnlpManager = OSNLPManager.getInstance();
        osnlpManager.init(context);
        osnlpManager.start();
    }

    private void initFlp() {
        googleFlpManager = new GoogleFLPManager(context);
        googleFlpManager.start(flpInterval);
    }

    private void initGps() {
        gpsManager = GpsManager.getInstance();
        // The interceptor is added before start, so it is already in place for the very first
        // fixes.
        gpsInterceptor = FilterJumpGPSStrategyInterceptor.getInstance(context);
        gpsManager.addInterceptor(gpsInterceptor);
        gpsManager.start(context, Config.locateMode);
        // The initial start counts as a restart for the two-minute restart throttle.
        lastGpsRestartTime = Utils.getTimeMillis();

        gpsManager.setGpsListener(new GpsManager.GPSListener() {
            @Override
            public void onLocation(Location location) {
                // Fixes that arrive before addListener has been called are dropped, not queued.
                if (updateListener != null) {
                    DIDILocation retLocation = DIDILocation.fromLocation(location, ETraceSource.gps, 1);

                    // The NTP time correction is applied before the listener sees the fix.
                    LocNTPHelper.correctTime(retLocation);
                    updateListener.onLocationUpdate(retLocation, 0L);
                }
            }
        });
    }

    @Override
    public void stop() {
        if (!started) {
            return;
        }

        // Each stop helper nulls its field, so a later start builds every provider again.
        stopGps();
        stopFlp();
        stopNlp();
        stopOsnlp();
        roaming = false;
        // The tencent strategy is created lazily on the retrieve path, so it may never have
        // existed.
        if (tencentStrategy != null) {
            tencentStrategy.stop();
            tencentStrategy = null;
        }
        SensorMonitor.getInstance(context).stop();

        // Cleared so a new session does not begin in the already-answered-by-GPS state.
        lastLocation = null;

        started = false;
    }

    private void stopNlp() {
        if (nlpManager != null) {
            nlpManager.stop();
            nlpManager = null;
        }
    }

    private void stopOsnlp() {
        if (osnlpManager != null) {
            osnlpManager.stop();
            osnlpManager = null;
        }
    }

    private void stopGps() {
        if (gpsManager != null) {
            // The listener is detached before destroy, so no fix reaches updateListener during
            // teardown.
            gpsManager.setGpsListener(null);
            gpsManager.removeInterceptor(gpsInterceptor);
            gpsManager.destroy();
            gpsManager = null;
        }
    }

    private void stopFlp() {
        if (googleFlpManager != null) {
            googleFlpManager.stop();
            googleFlpManager = null;
        }
    }

    @Override
    public void setRetrieveCallback(final LocConfessor.RetrieveLocationCallback callback) {
        DIDILocation retLocation = null;
        final ErrInfo info = new ErrInfo();

        // Without location permission it reports error 101 at once and touches no provider.
        if (!Utils.hasLocationPermission(context)) {
            setError(context, 101, info);
            callback.onLocationError(info.getErrNo(), info);

            return;
        }
        //1.1 获取GPS信息
        int mode = Config.locateMode.ordinal();
        OSLocationWrapper location = null;
        boolean hasGoodLocation = false;

        // A valid current GPS fix wins; failing that, any last known fix also counts as good, so a
        // stale GPS fix is returned in preference to the network sources.
        if (gpsManager.isGpsValid()) {
            location = gpsManager.getCachedLocation();
            hasGoodLocation = true;
        } else {
            //有效GPS信息没有，获取最近的任何GPS信息
            location = gpsManager.getLastKnownLocation();

            if (location != null) {
                LogHelper.logInfo("loop: getLastKnownLocation success");
                hasGoodLocation = true;
            }
        }

        //1.2 不需要融合, 直接返回
        if (hasGoodLocation && location != null) {
            // The last argument is 0 when the fix lies in a boundary area according to
            // EvilTransform.isBoundaryArea, and 1 otherwise.
            retLocation = DIDILocation.fromOSLocation(location, ETraceSource.gps, EvilTransform.isBoundaryArea(location.getLocation().getLongitude(), location.getLocation().getLatitude()) ? 0 : 1);
            lastLocation = retLocation;
            LogHelper.logInfo("loop gps valid!");

            //用Gps更新NLP
            nlpManager.cacheLocation(retLocation);
        } else {
            long time = Utils.getTimeMillis();

            // 当时间间隔大于２分钟，且高精采集模式以及高精采集模式开始时间超过两分钟时，重新开始GPS信号获取
            if (time - gpsManager.getLastUpdateTime() > 2 * 60 * 1000
                    && time - lastGpsRestartTime > 2 * 60 * 1000
                    && mode == Config.LocateMode.HIGH_ACCURATE.ordinal()
                    && !Utils.shouldSkipGpsRestart(context)
                    && SensorMonitor.getInstance(context).isGpsProviderEnabled()) {
                LogHelper.logInfo("restart gps");
                gpsManager.restart(context, Config.LocateMode.HIGH_ACCURATE);
                lastGpsRestartTime = time;
            }

            // Nulled so the NLP callbacks issued from fallbackNlp are allowed to deliver.
            lastLocation = null;

            Location flpLocation = googleFlpManager != null ? googleFlpManager.getLastLocation() : null;
            Location osnlpLcoation = osnlpManager != null ? osnlpManager.getLastLocation() : null;
            // The tencent fix is read before the strategy may be created below, so the first
            // boundary request that creates it still gets null here.
            DIDILocation tencentLocation = tencentStrategy != null ? tencentStrategy.getLocation(null) : null;

            // Boundary handling applies only when the fused fix, or when it is absent the OS
            // network fix, lies in a boundary area; with both null it is false and the NLP path is
            // taken.
            if (isBoundary(flpLocation, osnlpLcoation)) {
                if (flpLocation != null) {
                    // In a boundary area a fused fix is preferred over every other source and gets
                    // the last argument 0.
                    retLocation = DIDILocation.fromLocation(flpLocation, ETraceSource.googleflp, 0);

                    nlpManager.cacheLocation(retLocation);

                    LogHelper.logDebug(String.format("[roam loc]flp: %.6f, %.6f, %.6f, %d",
                            flpLocation.getLongitude(),
                            flpLocation.getLatitude(),
                            flpLocation.getAccuracy(),
                            flpLocation.getTime()));
                } else {
                    // A remote config switch can send boundary requests without a fused fix to the
                    // asynchronous NLP path instead.
                    boolean useNlp = Apollo.a("locsdk_use_didi_nlp_taiwan").c();
                    LogHelper.logDebug("[apollo]APOLLO_USE_DIDI_NLP_TAIWAN:" + useNlp);
                    if (useNlp) {
                        fallbackNlp(callback);
                        return;
                    }
                    if (tencentStrategy == null) {
                        tencentStrategy = new TencentLocationStrategy(context);
                        startTencent();
                    }
                    // Error code 0 counts as a usable tencent fix; otherwise the OS network fix is
                    // tried next, and if neither exists retLocation stays null and an error is
                    // reported below.
                    if (tencentLocation != null && tencentLocation.getErrorCode() == 0) {
                        //缓存打点
                        nlpManager.cacheLocation(tencentLocation);

                        LogHelper.logDebug(String.format("[roam loc]tencent: %.6f, %.6f, %.6f, %d",
                                tencentLocation.getLongitude(),
                                tencentLocation.getLatitude(),
                                tencentLocation.getAccuracy(),
                                tencentLocation.getTime()));

                        retLocation = tencentLocation;
                    } else if (osnlpLcoation != null) {
                        retLocation = DIDILocation.fromLocation(osnlpLcoation, ETraceSource.nlp, 0);

                        nlpManager.cacheLocation(retLocation);

                        LogHelper.logDebug(String.format("[roam loc]nlp: %.6f, %.6f, %.6f, %d",
                                osnlpLcoation.getLongitude(),
                                osnlpLcoation.getLatitude(),
                                osnlpLcoation.getAccuracy(),
                                osnlpLcoation.getTime()));
                    }
                }
            } else {
                // The return hands the answer to the NLP callbacks and skips the error reporting
                // below, so the callback is not answered twice.
                fallbackNlp(callback);
                return;
            }
        }

        //如果是节能模式，按更新间隔打开gps获取一次位置
        if (mode == Config.LocateMode.SAVE_GPS_POWER.ordinal() && gpsManager != null) {
            gpsManager.scheduleSingleLocate(updateInterval);
        }

        // checkError runs only if no error code has been set yet, so it never overwrites an
        // earlier one.
        if (retLocation == null && info.getErrNo() == 0) {
            checkError(info, null, context);
        }

        if (retLocation != null) {
            callback.onLocationChanged(retLocation);
        } else {
            callback.onLocationError(info.getErrNo(), info);
        }
    }

    /**
     * Requests an asynchronous NLP location and forwards its result or error to the retrieve
     * callback, using the OS network provider's last fix as a backup when NLP fails; osnlpManager
     * must be non-null because it is dereferenced below.
     */
    private void fallbackNlp(final LocConfessor.RetrieveLocationCallback callback) {
        DIDINLPManager.DIDINLPLocationCallback nlplocationCallbck = new DIDINLPManager.DIDINLPLocationCallback() {

            @Override
            public void onNlpLocation(DIDILocation locNlp) {
                // A GPS answer given in the meantime wins, and the NLP result is then ignored.
                if (lastLocation == null) {
                    callback.onLocationChanged(locNlp);
                }
            }

            @Override
            public void onNlpError(final ErrInfo errNlp) {
                //如果已经收到定位成功，则不再处理错误信息
                if (lastLocation == null) {
                    // Without the OS network manager the NLP error is passed through unchanged.
                    if (osnlpManager == null) {
                        callback.onLocationError(errNlp.getErrNo(), errNlp);
                    } else {
                        Location nlpLocation = osnlpManager.getLastLocation();

                        if (nlpLocation != null) {
                            //信号点经纬度使用原始nlp的经纬度
                            DIDILocation loc = DIDILocation.fromLocation(
                                    nlpLocation, ETraceSource.nlp, 1);

                            callback.onLocationChanged(loc);
                            OmegaSDK.trackEvent("nlp_backup_outer_loop");
                            LogHelper.logInfo("[network locate]: use nlp as backup");

                            // The backup fix is cached like any other result, so the NLP manager
                            // keeps the latest location.
                            nlpManager.cacheLocation(loc);
                        } else {
                            callback.onLocationError(errNlp.getErrNo(), errNlp);
                        }
                    }
                }
            }
        };

        // The NLP manager is seeded with the OS network provider's latest fix before the request
        // is issued.
        nlpManager.setNlpLocation(DIDILocation.fromLocation(osnlpManager.getLastLocation(), ETraceSource.nlp, 1));
        nlpManager.requestLocation(nlplocationCallbck);
    }

    private boolean isBoundary(Location flpLocation, Location nlpLocation) {
        // A fused fix outside the boundary returns false without checking the network fix, since
        // the else branch is not reached.
        if (flpLocation != null) {
            if (EvilTransform.isBoundaryArea(flpLocation.getLongitude(), flpLocation.getLatitude())) {
                LogHelper.logInfo(String.format("boundary flp: %.6f, %.6f, %d",
                        flpLocation.getLongitude(),
                        flpLocation.getLatitude(),
                        flpLocation.getTime()));

                return true;
            }
        } else if (nlpLocation != null) {
            if (EvilTransform.isBoundaryArea(nlpLocation.getLongitude(), nlpLocation.getLatitude())) {
                LogHelper.logInfo(String.format("boundary nlp: %.6f, %.6f, %d",
                        nlpLocation.getLongitude(),
                        nlpLocation.getLatitude(),
                        nlpLocation.getTime()));

                return true;
            }
        }

        return false;
    }

    private void startTencent() {
        // Does nothing before start or after stop, so the strategy can be created while not
        // running.
        if (started && tencentStrategy != null) {
            tencentStrategy.start();
        }
    }

    @Override
    public void addListener(final LocationUpdateInternalListener listener) {
        // Only one listener is held; each call replaces the previous one.
        this.updateListener = listener;
    }

    @Override
    public synchronized void setLocateMode(final Config.LocateMode mode) {
        ThreadDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (gpsManager != null) {
                    gpsManager.restart(context, mode);
                }

                if (mode == Config.LocateMode.SAVE_GPS_POWER) {
                    stopFlp();
                } else if (mode == Config.LocateMode.HIGH_ACCURATE && started && googleFlpManager == null) {
                    initFlp();
                }
            }
        });
    }

    @Override
    public void setInterval(final long interval) {
        ThreadDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Takes effect for the next save-power schedule and is forwarded to the NLP
                // manager if it exists.
                updateInterval = interval;

                if (nlpManager != null) {
                    nlpManager.setInterval(interval);
                }
            }
        });
    }

    @Override
    public void dump(StringBuilder sb) {
    }

    /**
     * The first failing check sets the code: location off or GPS provider off gives 101, an empty
     * request gives 103, no network gives 301, and otherwise 1000 is set only if no code is
     * present yet.
     */
    private void checkError(ErrInfo errInfo, LocationServiceRequest request, Context context) {
        if (!Utils.isLocationEnabled(context)) {
            setError(context, 101, errInfo);

        } else if (!SensorMonitor.getInstance(context).isGpsProviderEnabled()) {
            setError(context, 101, errInfo);
        } else if  (request != null && request.wifis.size() == 0
                && request.cell.cellid_bsid == 0L
                && request.cell.neighcells.size() == 0) {
            setError(context, 103, errInfo);
        } else if (!NetUtils.isNetworkConnected(context)) {
            setError(context, 301, errInfo);
        } else if (errInfo.getErrNo() == 0) {
            setError(context, 1000, errInfo);
        }
    }


    /**
     * The code is always stored, but only 101, 103, 301 and 1000 get a message; any other code
     * leaves the existing message as it was.
     */
    private void setError(Context context, int errCode, ErrInfo errInfo) {
        errInfo.setErrNo(errCode);
        switch (errCode) {

            case 101:
                errInfo.setErrMessage(context.getString(R.string.location_err_location_permission));
                break;
            case 103:
                errInfo.setErrMessage(context.getString(R.string.location_err_no_element));
                break;
            case 301:
                errInfo.setErrMessage(context.getString(R.string.location_err_network_connection));
                break;
            case 1000:
                errInfo.setErrMessage(context.getString(R.string.location_err_others));
                break;
            default:
                break;
        }
    }
}
