/*
 * Keeps one shared instance that, while at least one FLPListener is registered, feeds the fusion
 * location provider from GPS, NMEA, Bluetooth and network sources and passes each fused fix to the
 * listeners. The first requestListenFLP call runs start and the removal of the last listener runs
 * stop; init must supply a Context beforehand or start does nothing. When the provider asks for a
 * network fix, the request runs on the NLP thread and the results or the error are posted to the
 * main thread for the result listener the provider registered. Each fused fix gets its timestamp
 * adjusted and is cached in mFLPLocation until stop clears it.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;

import com.telvevan.common.tracesdk.TraceUtils;
import com.didi.flp.FLPLocationListener;
import com.didi.flp.FLPNlpManager;
import com.didi.flp.FusionLocationProvider;
import com.didi.flp.IBamaiLogInterface;
import com.didi.flp.data_structure.FLPLocation;
import com.didi.flp.data_structure.NetLocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper;
import com.didichuxing.bigdata.dp.locsdk.biz.BizManager;
import com.didichuxing.bigdata.dp.locsdk.biz.BizState;
import com.didichuxing.bigdata.dp.locsdk.biz.BizStateListener;
import com.didichuxing.coordinate.transformation.GCJ02Transform;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * FLP组装和管理类
 */
public class FLPManager implements BizStateListener {

    // 唯一实例
    private static class InstanceHolder {
        /**
         * Held in a nested class so the instance is created on the first getInstance call; JVM
         * class initialization creates it only once.
         */
        static final FLPManager sInstance = new FLPManager();
    }

    /**
     * Set only by init; start returns without doing anything while this is null.
     */
    private Context mContext;
    private GpsManager mGpsManager;
    private FusionLocationProvider mFLPProvider;

    private BluetoothTransferManager mBTTransferManager;

    /**
     * Set by the provider through setNLPResultListener and read on the main thread, so the posted
     * callbacks check it for null.
     */
    private FLPNlpManager.NLPResultListener mNLPResultListener;
    /**
     * Wall-clock time taken just before each network request; it becomes the timestamp of every
     * NetLocation built from that response.
     */
    private long mLocateTime;
    /**
     * Written on the NLP thread before each request and sent back with onNLPResult, read when the
     * posted runnable runs on the main thread.
     */
    private long mRequestTimeTag;
    /**
     * Latest fused fix; null before the first fix and again after stop.
     */
    private FLPLocation mFLPLocation;

    /**
     * May return null, as the cached fix is cleared by stop.
     */
    public FLPLocation getFLPLocation() {
        return mFLPLocation;
    }

    public static FLPManager getInstance() {
        return InstanceHolder.sInstance;
    }

    private FLPManager() {
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * The NLP thread is started before the provider, and the provider is started only after its
     * log, location and NLP callbacks and uid are set.
     */
    private void start() {
        if (mContext == null) {
            return;
        }

        ThreadDispatcher.getFlpRequestDidiNlpThread().start();

        mFLPProvider = FusionLocationProvider.getInstance(mContext.getApplicationContext());
        mFLPProvider.setFLPLogInterface(new IBamaiLogInterface() {
            @Override
            public void log(String s) {
                LogHelper.logBamai(s);
            }

            @Override
            public void forceLog(String s) {
                LogHelper.forceLogBamai(s);
            }
        });
        mFLPProvider.setFLPLocationListener(new FLPLocationListener() {
            @Override
            public void onLocationChanged(final FLPLocation flpLocation) {
                // The timestamp is adjusted before the fix is cached and forwarded, so
                // getFLPLocation and the listeners both see the adjusted value.
                LocNTPHelper.adjustDIDIFLPTimestamp(flpLocation);
                mFLPLocation = flpLocation;

                // The cache is updated at once on the callback's thread, while listeners are
                // notified later on the work thread.
                ThreadDispatcher.getWorkThread().post(new Runnable() {
                    @Override
                    public void run() {
                        FLPManager.this.notifyListenersLocation(flpLocation);
                    }
                });
            }

            // Provider errors are dropped, so FLPListener.onLocationErr is never called from this
            // class.
            @Override
            public void onLocationError(int code) {
            }
        });
        mFLPProvider.setNLPModel(new FLPNlpManager.INLPModel() {
            @Override
            public void requestNLPAsync(final long timeTag, final Location systemLoc) {
                // Each request is moved onto the NLP thread, and the time tag is stored there just
                // before requestDIDINLP runs.
                ThreadDispatcher.getFlpRequestDidiNlpThread().post(new Runnable() {
                    @Override
                    public void run() {
                        mRequestTimeTag = timeTag;
                        requestDIDINLP(systemLoc);
                    }
                });
            }

            @Override
            public void setNLPResultListener(FLPNlpManager.NLPResultListener listener) {
                mNLPResultListener = listener;
            }
        });
        mFLPProvider.setUid(TraceUtils.getUid(mContext));

        mFLPProvider.start();

        mGpsManager = GpsManager.getInstance();
        mGpsManager.init(mContext);
        mGpsManager.requestListenGps(mGPSListener);
        mGpsManager.addGpsExtendInfoListener(mGpsExtendInfoListener);

        mBTTransferManager = BluetoothTransferManager.getInstance();
        mBTTransferManager.requestListenerLocation(mBluetoothLocListener);
    }

    /**
     * A null system fix returns without posting anything, so the provider gets neither a result
     * nor an error for that request.
     */
    private void requestDIDINLP(Location systemLoc) {
        if (systemLoc == null)
            return;

        DIDINLPRequester requester = new DIDINLPRequester(mContext);
        requester.prepareWifiRequestData();
        requester.prepareCellRequestData();
        requester.prepareOtherRequestData();
        mLocateTime = System.currentTimeMillis();
        LocationServiceRequest request = requester.getRequestData();
        // Only wifi or mixed request data goes on to the network; any other valid_flag posts
        // onNLPErr(0) to the main thread and stops here.
        if (request.valid_flag != ValidFlagEnum.wifi.ordinal() && request.valid_flag != ValidFlagEnum.mixed.ordinal()) {
            ThreadDispatcher.getMainThread().post(new Runnable() {
                @Override
                public void run() {
                    if (mNLPResultListener != null) {
                        mNLPResultListener.onNLPErr(0);
                    }
                }
            });
            return;
        }

        List<NetLocation> nlpResults = new ArrayList<>();

        ErrInfo errInfo = new ErrInfo();
        // The system fix is added to the request, with the argument 1, before the network call.
        requester.appendExtraGPSData(systemLoc, 1);
        LocationServiceResponse response = requester.requestNetworkLocation(errInfo);
        // A null response or null location list posts nothing at all, while an empty list posts an
        // empty result.
        if (response != null && response.locations != null) {
            for (location_info_t loc : response.locations) {
                NetLocation netLocation = fromNLPResponseLoc(loc, mLocateTime);
                nlpResults.add(netLocation);
            }
            ThreadDispatcher.getMainThread().post(new Runnable() {
                @Override
                public void run() {
                    if (mNLPResultListener != null) {
                        mNLPResultListener.onNLPResult(mRequestTimeTag, nlpResults);
                    }
                }
            });
        }
    }

    /**
     * Copies the GCJ-02 latitude and longitude, accuracy and confidence, and stamps the fix with
     * the request time instead of any time from the response.
     */
    private NetLocation fromNLPResponseLoc(location_info_t loc, long locateTime) {
        NetLocation netLocation = new NetLocation();
        netLocation.setTimeStamp(locateTime);
        netLocation.setAccuracy(loc.accuracy);
        netLocation.setConfidence(loc.confidence);
        netLocation.setLat(loc.lat_gcj);
        netLocation.setLon(loc.lon_gcj);

        return netLocation;
    }

    /**
     * Undoes start: stops the NLP thread, detaches the GPS, NMEA and Bluetooth listeners, stops
     * the provider and unregisters this from BizManager; each null check lets a repeated call go
     * through.
     */
    private void stop() {
        LogHelper.logBamai("FLPManager stop mFLPProvider=" + mFLPProvider + " mGpsManager=" + mGpsManager);
        ThreadDispatcher.getFlpRequestDidiNlpThread().stop();
        if (mGpsManager != null) {
            mGpsManager.removeListenGps(mGPSListener);
            mGpsManager.removeGpsExtendInfoListener(mGpsExtendInfoListener);
            mGpsManager = null;
        }
        if (mFLPProvider != null) {
            mFLPProvider.stop();
            mFLPProvider = null;
        }

        if (mBTTransferManager != null) {
            mBTTransferManager.removeListenerLocation(mBluetoothLocListener);
            mBTTransferManager = null;
        }
        BizManager.getIntance().unregisterBizStateListener(this);

        mFLPLocation = null;
    }

    /**
     * Pushes the current system GPS status to the provider first, then a converted copy of the
     * fix.
     */
    GpsManager.GPSListener mGPSListener = new GpsManager.GPSListener() {
        @Override
        public void onLocationChanged(OSLocationWrapper location) {
            if (mFLPProvider != null) {
                if (mGpsManager != null) {
                    mFLPProvider.updateGpsStatus(mGpsManager.getSystemGpsStatus(), mGpsManager.getSystemGpsStatusTime());
                }
                Location systemLoc = null;
                String err = "";
                // On API levels up to N_MR1 the copy constructor is wrapped in try and its message
                // is logged; on later levels an exception goes to the caller.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    try {
                        systemLoc = new Location(location.getLocation());
                    } catch (Exception e) {
                        err = e.getMessage();
                    }
                } else {
                    systemLoc = new Location(location.getLocation());
                }

                if (systemLoc == null) {
                    LogHelper.forceLogBamai("FLPManager-onLocationChanged-:location=null, SDK_INT:" + Build.VERSION.SDK_INT + ", e:" + err);
                    return;
                }
                // The copy is converted to GCJ-02 so it uses the same coordinate system as the
                // network fixes; index 0 holds longitude and index 1 latitude.
                double[] gcj = GCJ02Transform.transform(systemLoc.getLongitude(), systemLoc.getLatitude(), systemLoc.getAltitude());
                systemLoc.setLongitude(gcj[0]);
                systemLoc.setLatitude(gcj[1]);
                mFLPProvider.updateGPS(systemLoc);
            }
        }
    };

    GpsManager.GpsExtendInfoListener mGpsExtendInfoListener = new GpsManager.GpsExtendInfoListener() {
        @Override
        public void onGpsStatusListener() {
        }

        @Override
        public void onNmeaInfoListener(String nmea, long timestamp) {
            if (mFLPProvider != null) {
                // The provider takes the timestamp first and the NMEA sentence second.
                mFLPProvider.updateNmeaInfo(timestamp, nmea);
            }
        }
    };

    BluetoothTransferManager.BluetoothLocationListener mBluetoothLocListener = new BluetoothTransferManager.BluetoothLocationListener() {
        @Override
        public void onLocationChanged(BluetoothLocation location) {
            if (mFLPProvider != null && mBluetoothLocListener != null) {
                // The converted fix carries the device's elapsed realtime and the Bluetooth source
                // byte in its extras, under the two keys below.
                Location loc = location.toLocation();
                Bundle bundle = new Bundle();
                bundle.putLong("didi_bt_loc_elapsed_realtime", location.getLocalElapsedRealtime());
                bundle.putByte("didi_bt_loc_source", location.getSource());
                loc.setExtras(bundle);
                mFLPProvider.updateBluetoothLoc(loc);
            }
        }
    };

    /**
     * Synchronized with requestListenFLP so start and stop never interleave; removing a listener
     * when none are left still calls stop.
     */
    public synchronized void removeListenFLP(FLPListener listener) {
        mListeners.remove(listener);
        if (mListeners.size() == 0) {
            stop();
        }
    }

    /**
     * start runs before the add, only when the set is empty, so only the first listener triggers
     * it.
     */
    public synchronized void requestListenFLP(FLPListener listener) {
        if (mListeners.size() == 0) {
            start();
        }
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * CopyOnWriteArraySet iterates over a snapshot, so listeners added or removed during delivery
     * cause no exception and do not change this pass.
     */
    private void notifyListenersLocation(FLPLocation flpLocation) {
        for (FLPListener l : mListeners) {
            l.onLocationChanged(flpLocation);
        }
    }

    // FLP监听器
    CopyOnWriteArraySet<FLPListener> mListeners = new CopyOnWriteArraySet<>();

    /**
     * Listeners get fused fixes on the work thread.
     */
    public interface FLPListener {
        void onLocationChanged(FLPLocation location);

        void onLocationErr(int errCode);
    }

    /**
     * Business state changes are ignored here.
     */
    @Override
    public void onBizStateChanged(BizState state, String phone, String orderId) {

    }

    /**
     * Maps each listed business state to 0 through 6 in order, so ORDER_ONTRIP gives 4, and any
     * other state gives Integer.MIN_VALUE.
     */
    private int convert2VDRBizState(BizState bizState) {
        switch (bizState) {
            case USER_DRIVER_START_OFF:
                return 0;

            case USER_DRIVER_END_OFF:
                return 1;

            case ORDER_PICKUP:
                return 2;

            case ORDER_WAIT:
                return 3;

            case ORDER_ONTRIP:
                return 4;

            case ORDER_COMPLETE:
                return 5;

            case ORDER_CANCEL:
                return 6;

            default:
                return Integer.MIN_VALUE;
        }
    }
}
