/*
 * Throttles reverse-geocoding of device locations and keeps the latest address result.
 * reverseAddress filters fixes by foreground state, a pending-request flag, and minimum elapsed
 * time and distance since the stored result; a fix that passes starts an asynchronous request
 * whose callback posts a success or failure message. The handler forwards each message to
 * handleMessage, which replaces the stored wrapper on success and always clears the pending flag.
 * setLastKnownAddress feeds an externally obtained result through the same success message.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.geo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.didi.flp.utils.CoordinateUtils;
import com.didi.mapbizinterface.common.AppStateMonitor;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class GeoAddressManager {
    private static final String TAG = "GeoAddressManager: ";

    /**
     * Created without a looper argument, so it uses the looper of the thread that builds the
     * manager, and every result message is handled on that thread.
     */
    private final Handler mHandler;
    private AddressWrapper mLastAddressWrapper;
    /**
     * Raised when a request is posted and cleared by any handled message, so reverseAddress does
     * not start a second request while one is pending.
     */
    private boolean isRunningReverse;
    private IPoiBaseApi mPoiBaseApi;
    private ReverseGeoParam reverseGeoParam;
    private final int mMinDisMeter;
    private final int mMinTimeMillis;

    /**
     * reverseAddressParams needs at least two entries: index 0 is the minimum distance in meters
     * and index 1 the minimum interval in seconds, turned into milliseconds here, so 30 becomes
     * 30000.
     */
    public GeoAddressManager(Context context, int[] reverseAddressParams) {
        mMinDisMeter = reverseAddressParams[0];
        mMinTimeMillis = reverseAddressParams[1] * 1000;
        mHandler = new MyHandler(this);
        mPoiBaseApi = PoiBaseApiFactory.createDidiApi(context.getApplicationContext());
        dolog("GeoAddressManager init, dis:" + mMinDisMeter + ", time:" + mMinTimeMillis);
    }

    public ReverseGeoResult getLastKnownGeoAddress() {
        if (mLastAddressWrapper != null) {
            return mLastAddressWrapper.getReverseAddress();
        }
        return null;
    }

    public void setLastKnownAddress(ReverseGeoResult reverseGeoResult, String refer) {
        // Accepted only when the first rego_result entry has base info; its coordinates, not the
        // device position, become the reference point for later distance checks.
        if (reverseGeoResult != null && reverseGeoResult.rego_result != null &&
                reverseGeoResult.rego_result.size() > 0 &&
                reverseGeoResult.rego_result.get(0).base_info != null) {
            RpcPoiBaseInfo baseInfo = reverseGeoResult.rego_result.get(0).base_info;
            // Sent through the handler instead of assigned directly so it is applied on the same
            // thread as request results; handling it also clears the pending flag.
            Message message = mHandler.obtainMessage(MyHandler.MSG_SUCCESS);
            message.obj = new AddressWrapper(baseInfo.lng, baseInfo.lat, reverseGeoResult);
            mHandler.sendMessage(message);
            dolog("setLastKnownAddress ok, refer:" + refer + ", city:" + reverseGeoResult.city_name + ", " + reverseGeoResult.city_id + ", " + baseInfo.lng + ", " + baseInfo.lat);
        } else if (reverseGeoResult == null) {
            dolog("setLastKnownAddress fail, refer:" + refer + ", city:null");
        } else {
            dolog("setLastKnownAddress fail, refer:" + refer + ", city:" + reverseGeoResult.city_name + ", " + reverseGeoResult.city_id);
        }
    }

    public void reverseAddress(DIDILocation location) {
        // Requests go out only while the app is in the foreground and no earlier request is still
        // pending.
        if (AppStateMonitor.getInstance().getAppState() != AppStateMonitor.AppState.FOREGROUND) {
            return;
        }
        if (isRunningReverse) {
            return;
        }
        if (mLastAddressWrapper == null) {
            postTask(location, "first");
        } else {
            // Both limits must be reached: with 200 m and 30 s configured, a fix 20 s after the
            // stored result is ignored, one 40 s later but 150 m away is ignored, and one 40 s
            // later and 250 m away is sent.
            long detalTime = System.currentTimeMillis() - mLastAddressWrapper.getReverseTime();
            if (detalTime < mMinTimeMillis) {
                return;
            }
            final int distance = (int) CoordinateUtils.calcdistance(
                    mLastAddressWrapper.getLongitude(), mLastAddressWrapper.getLatitude(),
                    location.getLongitude(), location.getLatitude());
            if (distance < mMinDisMeter) {
                return;
            }
            postTask(location, "detalTime:" + detalTime + ", distance:" + distance);
        }
    }

    private static class MyHandler extends Handler {
        private static final int MSG_SUCCESS = 10000;
        private static final int MSG_FAILURE = 20000;

        /**
         * Held weakly so queued messages do not keep the manager reachable; once it has been
         * collected, incoming messages are dropped.
         */
        private final WeakReference<GeoAddressManager> refer;

        public MyHandler(GeoAddressManager refer) {
            this.refer = new WeakReference<>(refer);
        }

        @Override
        public void handleMessage(Message msg) {
            if (refer != null && refer.get() != null) {
                refer.get().handleMessage(msg);
            }
        }
    }

    private void handleMessage(Message msg) {
        dolog("handleMessage, msg:" + msg);
        // Only a success carrying a wrapper replaces the stored result; a failure keeps the
        // previous one, so later time and distance checks still measure from it.
        if (msg.what == MyHandler.MSG_SUCCESS && msg.obj instanceof AddressWrapper) {
            mLastAddressWrapper = (AddressWrapper) msg.obj;
            dolog("handleMessage, SUCCESS");
        }
        // Cleared for every message, failures included, so the next qualifying fix can retry.
        isRunningReverse = false;
    }

    private void postTask(final DIDILocation location, String loginfo) {
        dolog("postTask: " + loginfo);
        // The flag goes up before the request is issued; only the handler message produced by the
        // callback lowers it again.
        isRunningReverse = true;
        getReverseAddress(location);
    }

    private void getReverseAddress(final DIDILocation location) {
        // 封装参数
        if (reverseGeoParam == null) {
            reverseGeoParam = new ReverseGeoParam();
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
        reverseGeoParam.currentAddress.lat = location.getLatitude();
        reverseGeoParam.currentAddress.lng = location.getLongitude();

        reverseGeoParam.targetAddress.lat = location.getLatitude();
        reverseGeoParam.targetAddress.lng = location.getLongitude();

        reverseGeoParam.userLocAccuracy = String.valueOf(location.getAccuracy());
        reverseGeoParam.userLocProvider = String.valueOf(location.getProvider());

        // 回调
        IHttpListener<ReverseGeoResult> listener = new IHttpListener<ReverseGeoResult>() {
            @Override
            public void onSuccess(ReverseGeoResult reverseGeoResult) {
                if (reverseGeoResult == null) {
                    dolog("onSuccess, but reverseGeoResult is null");
                    mHandler.sendEmptyMessage(MyHandler.MSG_FAILURE);
                } else {
                    dolog("onSuccess: reverseGeoResult:" + reverseGeoResult);
                    Message message = mHandler.obtainMessage(MyHandler.MSG_SUCCESS);
                    // The wrapper keeps the queried location, not coordinates from the response.
                    message.obj = new AddressWrapper(location.getLongitude(), location.getLatitude(), reverseGeoResult);
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onFail(IOException e) {
                dolog("onFail, e:" + e.getMessage());
                e.printStackTrace();
                mHandler.sendEmptyMessage(MyHandler.MSG_FAILURE);
            }
        };

        // getReversePoiResult： 请求反查接口
        mPoiBaseApi.getReversePoiResult(reverseGeoParam, listener);
    }

    private void dolog(String msg) {
        LogHelper.forceLogBamai(TAG + msg);
    }
}
