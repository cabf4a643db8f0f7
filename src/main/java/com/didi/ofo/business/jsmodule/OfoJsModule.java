/*
 * Exposes four JavaScript-callable bridge methods to a hybrid web page. Each first reports its
 * bridge name through BridgeCompat, then hands the call to an SRDDefaultJsModule when one was
 * created at construction, or otherwise runs a local fallback that logs, publishes an app event
 * and, for two of them, closes the hosting Activity. Whether the delegate exists is decided once
 * in the constructor, so changing the BridgeCompat switch later does not change the path an
 * existing instance takes.
 */
package com.didi.ofo.business.jsmodule;

import android.app.Activity;

import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.utils.DebugLog;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridContainer;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.jsbridge.BridgeCompat;
import com.didi.ride.jsbridge.SRDDefaultJsModule;

import org.json.JSONObject;

/**
 * OFO H5页面提供的JS Bridge
 */
public class OfoJsModule extends BaseHybridModule {
    private static final String TAG = "OfoJsModule";
    /**
     * Taken from the host at construction and used only by the fallback paths to set results and
     * finish.
     */
    private Activity mActivity;
    /**
     * Stays null when the SRD bridge switch is off; every bridge method tests it to choose between
     * delegation and the local fallback.
     */
    private SRDDefaultJsModule mSRDJsModule;

    public OfoJsModule(HybridContainer host) {
        super(host);
        mActivity = host.getActivity();
        // 仅在使用SRD的JsBridge开关开启的情况下，初始化SRDJsModule
        if (BridgeCompat.getInstance().isUserSrdBridgeEnabled()) {
            mSRDJsModule = new SRDDefaultJsModule(host);
        }
    }

    /**
     * The fallback only logs and publishes the certification-success event; the callback is passed
     * on only to the delegate and is not invoked here.
     */
    @JsInterface(value = "onQualifySucceed")
    public void onQualifySucceed(JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("onQualifySucceed");
        if (mSRDJsModule != null) {
            mSRDJsModule.onQualifySucceed(callback);
        } else {
            DebugLog.log(TAG, "onQualifySucceed");
            BaseEventPublisher.getPublisher().publish("bike_event_cert_success");
        }
    }

    /**
     * The fallback publishes its event first, then sets result code 111 and finishes the Activity.
     */
    @JsInterface(value = "onUseBicycle")
    public void useBicycle(JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("onUseBicycle");
        if (mSRDJsModule != null) {
            mSRDJsModule.useBicycle(callback);
        } else {
            DebugLog.log(TAG, "onUseBicycle");
            BaseEventPublisher.getPublisher().publish("bike_event_deposit_success");
            mActivity.setResult(111);
            mActivity.finish();
        }
    }

    /**
     * The fallback reads errorCode from the page data: "200", "40011", an empty or missing value,
     * or null data leave the result untouched, while any other code such as "500" sets
     * RESULT_CANCELED; the Activity finishes in every case.
     */
    @JsInterface(value = "repairApiDone")
    public void onRepairApiDone(JSONObject data, JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("repairApiDone");
        if (mSRDJsModule != null) {
            mSRDJsModule.onRepairApiDone(data, callback);
        } else {
            DebugLog.log(TAG, "onRepairApiDone");
            String code = data != null ? data.optString("errorCode", "") : "";
            if (!"200".equals(code) && !"40011".equals(code) && !"".equals(code)) {
                mActivity.setResult(Activity.RESULT_CANCELED);
            }
            mActivity.finish();
        }
    }

    /**
     * The fallback only logs, records a tracking event and publishes an event; it neither sets a
     * result nor finishes the Activity.
     */
    @JsInterface(value = "openOfoPage")
    public void openOfoPage(JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("openOfoPage");
        if (mSRDJsModule != null) {
            mSRDJsModule.openOfoPage(callback);
        } else {
            DebugLog.log(TAG, "openOfoPage");
            RideTrace.track("ofobg_tab_ck");
            BaseEventPublisher.getPublisher().publish("home_show_qualify_page");
        }
    }
}
