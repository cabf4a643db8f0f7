/*
 * Keeps the most recent reverse-geocoded address for incoming locations and can persist it to
 * CachePreferences. onLocationChanged filters updates by app state, pending request, provider,
 * elapsed time and distance, then postTask starts an asynchronous lookup through IPoiBaseApi. The
 * lookup callback and setLastKnownAddress both send messages to the Handler, so lastAddress
 * changes and the local save happen on the handler's thread. handleMessage2 clears requestPending
 * after every message, which lets the next lookup start. getAddress reads the in-memory result
 * first and then the persisted one.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.address;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.didi.flp.utils.DistanceUtils;
import com.didi.mapbizinterface.common.AppStateMonitor;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.homecompany.CachePreferences;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.ResultCallback;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class GeoAddressManager {
    private Context context;

    private IPoiBaseApi poiService;
    /**
     * Reference point for the time and distance filters; null means no lookup has finished yet.
     */
    private AddressWrapper lastAddress;

    private final Handler handler;

    private static final String PREFS_CACHED_GEOADDRESS = "PREFS_CACHED_GEOADDRESS";

    private ReverseGeoParam reverseGeoParam;

    private final int distanceThreshold;
    private final int timeThreshold;
    private final boolean saveToLocal;
    private final boolean useNoneGps;
    /**
     * True from postTask until handleMessage2 runs, so at most one lookup started here is in
     * flight.
     */
    private boolean requestPending;

    private static final int MSG_RESULT_SUCCESS = 10000;
    private static final int MSG_RESULT_error = 20000;

    // ======== init ========================

    public GeoAddressManager(Context context, int[] configs) {
        // configs needs at least four entries: [0] distance threshold, in the unit
        // DistanceUtils.getDistance returns; [1] seconds, stored as ms (30 becomes 30000); [2] ==
        // 1 enables persistence; [3] == 1 allows providers other than GPS.
        this.context = context.getApplicationContext();
        this.distanceThreshold = configs[0];
        this.timeThreshold = configs[1] * 1000;
        this.saveToLocal = configs[2] == 1;
        this.useNoneGps = configs[3] == 1;
        // Handler's no-argument constructor binds to the constructing thread's Looper, so the
        // manager must be created on a thread that has one.
        this.handler = new LocationHandler(this);
        this.poiService = PoiBaseApiFactory.createDidiApi(this.context);
        log("GeoAddressManager init, dis:" + distanceThreshold + ", time:" + timeThreshold
                + ", mSaveToLocal:" + saveToLocal + ", mUseNoneGps:" + useNoneGps);
    }

    private static class LocationHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a discarded manager alive; messages
         * that arrive after it is collected are dropped.
         */
        private final WeakReference<GeoAddressManager> owner;

        public LocationHandler(GeoAddressManager owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            if (owner != null && owner.get() != null) {
                owner.get().handleMessage2(msg);
            }
        }
    }

    // ======== public APIs ========================

    /**
     * 获取【最后】一次逆地址
     */
    public ReverseGeoResult getAddress() {
        // Memory comes first; the persisted copy is read only while nothing is held in memory.
        if (lastAddress != null && lastAddress.getReverseAddress() != null) {
            return lastAddress.getReverseAddress();
        }

        ReverseGeoResult geoResult = loadAddressFromLocal();
        if (geoResult != null) {
            // The restored wrapper uses coordinates 0,0 and the current time, so the next lookup
            // waits the full time threshold, and the distance is then measured from 0,0.
            lastAddress = new AddressWrapper(0, 0, geoResult);
        }
        return geoResult;
    }

    /**
     * 用外部的逆地址结果更新最后一次逆地址
     *
     * @param result 逆地址结果
     * @param from   调用来源，仅用于日志
     */
    public void setLastKnownAddress(ReverseGeoResult result, String from) {
        // Only a result whose first rego_result entry has base_info is accepted, because that
        // entry supplies the coordinates stored with it.
        if (result != null && result.rego_result != null && result.rego_result.size() > 0 && result.rego_result
                .get(0).base_info != null) {
            RpcPoiBaseInfo poiBaseInfo = result.rego_result.get(0).base_info;

            Message msg = handler.obtainMessage(MSG_RESULT_SUCCESS);
            AddressWrapper aw = new AddressWrapper(poiBaseInfo.lng, poiBaseInfo.lat, result);
            msg.obj = aw;
            // Sent through the handler rather than assigned directly; handling it also clears
            // requestPending, even if a lookup is still running.
            handler.sendMessage(msg);

            log("setLastKnownAddress ok, refer:" + from + ", city:" + result.city_name + ", " + result.city_id
                    + ", " + poiBaseInfo.lng + ", " + poiBaseInfo.lat);
        } else {
            log("setLastKnownAddress fail, refer:" + from + ", city:" + (result != null ? result.city_name : null)
                    + ", " + (result != null ? result.city_id : null));
        }
    }

    // ======== location callback ========================

    /**
     * 位置请求结果返回
     *
     * @param location 位置信息对象
     */
    public void onLocationChanged(DIDILocation location) {
        // 不在前台，不去做逆地址请求
        if (AppStateMonitor.getInstance().getAppState() != AppStateMonitor.AppState.FOREGROUND) {
            return;
        }

        // While a lookup is in flight, further updates are ignored rather than queued.
        if (requestPending) {
            return;
        }

        // 控制是否采用网络定位，否则只采用GPS
        if (!useNoneGps && !LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            return;
        }

        // With no previous result, the first location that passes the filters is looked up without
        // time or distance checks.
        if (lastAddress == null) {
            // 第一个定位结果
            postTask(location, "first");
            return;
        }

        long deltaTime = System.currentTimeMillis() - lastAddress.getReverseTime();
        // Both limits must be exceeded: with 30000 ms and 100, an update 20 s after the last
        // result is dropped, while one 40 s later and 150 away is looked up.
        if (deltaTime < timeThreshold) {
            return;
        }

        int disance = (int) DistanceUtils.getDistance(lastAddress.getLongitude(), lastAddress.getLatitude(),
                location.getLongitude(), location.getLatitude());
        if (disance < distanceThreshold) {
            return;
        }

        postTask(location, "detalTime:" + deltaTime + ", distance:" + disance);
    }

    // ======== handlers ========================

    private void handleMessage2(Message msg) {
        log("handleMessage, msg:" + msg);
        switch (msg.what) {
            case MSG_RESULT_SUCCESS:
                // The instanceof check skips a SUCCESS message that has no wrapper.
                if (msg.obj instanceof AddressWrapper) {
                    lastAddress = (AddressWrapper) msg.obj;
                    saveAddressToLocal(lastAddress.getReverseAddress());
                    log("handleMessage, SUCCESS");
                }
                break;
            // On an error the previous address stays in place; only the pending flag below is
            // reset.
            case MSG_RESULT_error:
                break;
            default:
                break;
        }

        // Runs for every message, so each success or failure lets the next location start a
        // lookup.
        requestPending = false;
    }

    // ======== 逆地址部分 ===================================

    private void postTask(DIDILocation location, String refer) {
        log("postTask: " + refer);
        // Set before the request starts, so a callback that arrives immediately still clears it
        // afterwards.
        requestPending = true;

        requestAddress(location);
    }

    private void requestAddress(DIDILocation location) {
        // The parameter object is built once and then reused; only its coordinates, accuracy and
        // provider are overwritten for each request.
        if (this.reverseGeoParam == null) {
            this.reverseGeoParam = new ReverseGeoParam();
            reverseGeoParam.productid = 260;
            reverseGeoParam.accKey = "YOUR_ACC_KEY";
            reverseGeoParam.platform = "2";
            reverseGeoParam.mapType = "dmap";
            reverseGeoParam.coordinate_type = "gcj02";
            reverseGeoParam.requester_type = "2";
            reverseGeoParam.callerId = "map_default";
            reverseGeoParam.lang = "zh-CN";

            reverseGeoParam.currentAddress = new RpcPoiBaseInfo();
            reverseGeoParam.targetAddress = new RpcPoiBaseInfo();
        }

        // The current and target addresses both get the device location.
        reverseGeoParam.currentAddress.lat = location.getLatitude();
        reverseGeoParam.currentAddress.lng = location.getLongitude();
        reverseGeoParam.targetAddress.lat = location.getLatitude();
        reverseGeoParam.targetAddress.lng = location.getLongitude();
        reverseGeoParam.userLocAccuracy = String.valueOf(location.getAccuracy());
        reverseGeoParam.userLocProvider = String.valueOf(location.getProvider());

        ResultCallback<ReverseGeoResult> callback = new ResultCallback<ReverseGeoResult>() {
            @Override
            public void onSuccess(ReverseGeoResult reverseGeoResult) {
                if (reverseGeoResult == null) {
                    log("onSuccess, but reverseGeoResult is null");
                    handler.sendEmptyMessage(MSG_RESULT_error);
                    return;
                }

                log("onSuccess: reverseGeoResult:" + reverseGeoResult);
                Message msg = handler.obtainMessage(MSG_RESULT_SUCCESS);
                // The wrapper keeps the requested location's coordinates, not those in the result,
                // so the next distance check measures from where the lookup was made.
                AddressWrapper aw = new AddressWrapper(location.getLongitude(), location.getLatitude(), reverseGeoResult);
                msg.obj = aw;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(IOException e) {
                log("onFail, e:" + e.getMessage());
                e.printStackTrace();
                handler.sendEmptyMessage(MSG_RESULT_error);
            }
        };
        poiService.getReversePoiResult(this.reverseGeoParam, callback);
    }

    /**
     * 从本地加载逆地址
     */
    private ReverseGeoResult loadAddressFromLocal() {
        // With persistence off, getAddress falls back to returning null.
        if (!saveToLocal) {
            return null;
        }

        ReverseGeoResult ret = null;
        try {
            CachePreferences prefs = CachePreferences.getInstance(context);
            // Any read or parse exception is logged and gives null instead of failing getAddress.
            ret = prefs.getObject(PREFS_CACHED_GEOADDRESS, ReverseGeoResult.class);
            log("loadAddressFromLocal, ok:" + ret);
        } catch (Exception e) {
            e.printStackTrace();
            log("loadAddressFromLocal, e:" + e.getMessage());
        }
        return ret;
    }

    /**
     * 逆地址保存到本地
     */
    private void saveAddressToLocal(final ReverseGeoResult geoResult) {
        // Called from handleMessage2, so saves happen on the handler's thread after each accepted
        // result.
        if (!saveToLocal) {
            return;
        }

        if (geoResult == null) {
            return;
        }

        try {
            CachePreferences prefs = CachePreferences.getInstance(context);
            prefs.putObject(PREFS_CACHED_GEOADDRESS, geoResult);
            log("saveToLocal, ok");
        } catch (Exception e) {
            e.printStackTrace();
            log("saveDataToLocal, fail, e:" + e.getMessage());
        }
    }

    // ======== log ========================

    private void log(String msg) {
        // Each message goes both to LogHelper and to logcat at info level.
        LogHelper.write("GeoAddressManager: " + msg);
        Log.i("GeoAddressManager: ", msg);
    }
}
