/*
 * Exposes two JavaScript bridge calls for the current bike order to a hybrid web page. One hands
 * payment off to native code, and the other opens the poor-experience reduction page once the
 * order is confirmed finished. The constructor keeps the web view as a WebViewListener when it
 * implements that interface. When BridgeCompat reports the SRD bridge enabled, it also builds a
 * SRDQingJuJsModule. Each bridge method first reports its use, then forwards to that module and
 * returns if it exists, so the local logic below runs only when the module is absent.
 */
package com.quavinex.blackhorse.ui.webview.modules;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderState;
import com.didi.onecar.base.ActivityStack;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridContainer;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.data.reduction.RidePoorExpReduction;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.jsbridge.BridgeCompat;
import com.didi.sdk.app.BusinessContext;
import com.didi.unifiedPay.component.model.PayParam;
import com.quavinex.blackhorse.baseservice.webview.WebViewListener;
import com.quavinex.blackhorse.biz.listener.ListenerHub;
import com.quavinex.blackhorse.utils.log.Logger;

import org.json.JSONObject;

public class BikeModule extends BaseHybridModule {
    private static final String TAG = "BikeModule";
    public static final String MODULE_NAME = "SDidiBikeBridgeModule";


    /**
     * Set only when the container's web view implements WebViewListener; stays null otherwise.
     */
    private WebViewListener mContainer;
    private Context mContext;

    /**
     * Non-null only when the SRD bridge was enabled at construction; its presence alone decides
     * whether each bridge method delegates.
     */
    private SRDQingJuJsModule mSRDJsModule;

    public BikeModule(HybridContainer container) {
        super(container);
        if (container.getWebView() instanceof WebViewListener) {
            mContainer = (WebViewListener) container.getWebView();
        }
        mContext = container.getActivity().getApplicationContext();
        // Bridge calls are delegated to the SRD module when it is enabled
        if (BridgeCompat.getInstance().isUserSrdBridgeEnabled()) {
            mSRDJsModule = new SRDQingJuJsModule(container);
        }
    }

    @JsInterface(
            value = "gotoPay"
    )
    public void gotoPay(final JSONObject object, final JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("gotoPay");
        if (mSRDJsModule != null) {
            mSRDJsModule.gotoPay(object, callback);
            return;
        }
        Logger.info(TAG, "gotoPay : " + object);
        // The page reload and the empty reply happen before any order check, so the web side is
        // answered even when no payment hand-off follows.
        mContainer.reloadPage();
        callback.invoke(new JSONObject());
        HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
        // Payment is handed off only for a current order whose outTradeId is non-empty; otherwise
        // the call ends after the reload and empty reply.
        if (order != null && !TextUtils.isEmpty(order.outTradeId)) {
            PayParam payParam = new PayParam();
            payParam.outTradeId = order.outTradeId;
            Bundle extra = new Bundle();
            extra.putSerializable("pay_param", payParam);
            extra.putBoolean("key_is_goto_pay", true);
            ListenerHub hub = ListenerHub.getInstance();
            // The pay parameter and the go-to-pay flag reach native code only through this Bundle
            // given to ListenerHub.handleDestroy.
            hub.handleDestroy(extra);
        }
    }

    @JsInterface(
            value = "openPoorExperiencePage"
    )
    public void openPoorExperiencePage(final JSONObject object, final JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("openPoorExperiencePage");
        if (mSRDJsModule != null) {
            mSRDJsModule.openPoorExperiencePage(object, callback);
            return;
        }
        Logger.info(TAG, "openPoorExperiencePage, params: " + object);
        // Every early exit on this path answers false, so the page receives a boolean rather than
        // being left waiting.
        if (object == null) {
            Logger.error(TAG, "params is null");
            callback.invoke(false);
            return;
        }

        final String outTradeId = object.optString("outTradeId");
        boolean isPoorExpReduce = object.optBoolean("poorExpReduce");

        // Both a true poorExpReduce and a non-empty outTradeId are required; for example
        // {"poorExpReduce":true,"outTradeId":""} is rejected with false.
        if (!isPoorExpReduce || TextUtils.isEmpty(outTradeId)) {
            Logger.error(TAG, "params is error");
            callback.invoke(false);
            return;
        }

        final BusinessContext context = ActivityStack.getBusinessContext();
        if (context == null) {
            Logger.error(TAG, "context is null");
            callback.invoke(false);
            return;
        }

        HTOrder currentOrder = RideOrderManager.getInstance().getCurrentHtOrder();
        if (currentOrder == null) {
            Logger.error(TAG, "order is null");
            callback.invoke(false);
            return;
        }

        // Fresh detail is requested for the cached order's id, and the answer is sent
        // asynchronously from the listener after this method has returned.
        RideOrderManager.getInstance().fetchOrderDetail(1, currentOrder.orderId, new RideOrderManager.OrderDetailListener() {
            @Override
            public void onDetailLoaded(RideBaseOrder order) {
                // Only a finished order qualifies; the callback answers true before the reduction
                // page is opened.
                if (order.orderStatus != OrderState.FINISH.code) {
                    Logger.error(TAG, "order status is not finish");
                    callback.invoke(false);
                } else {
                    callback.invoke(true);
                    // The reduction is filled from the same request JSON, so missing keys fall
                    // back to the opt defaults of empty string, 0 or false.
                    RidePoorExpReduction reduction = new RidePoorExpReduction();
                    reduction.firstLine = object.optString("firstLine");
                    reduction.secondLine = object.optString("secondLine");
                    reduction.thirdLine = object.optString("thirdLine");
                    reduction.paySuccessToast = object.optString("paySuccessToast");
                    reduction.badgeUrl = object.optString("badgeUrl");
                    reduction.level = object.optInt("level");
                    reduction.poorExpReduce = object.optBoolean("poorExpReduce");

                    Bundle bundle = new Bundle();
                    bundle.putString("key_out_trade_id", outTradeId);
                    bundle.putSerializable("key_poor_exp_reduction", reduction);
                    bundle.putBoolean("BUNDLE_KEY_REPLACE_PAGE", true);

                    // The trade id, the reduction and the replace-page flag travel together in one
                    // Bundle to RideRouter.
                    RideRouter.openPoorExpReduction(context, bundle);
                }
            }

            @Override
            public void onDetailFailed(int i, String s) {
                Logger.error(TAG, "request order detail failure, code: " + i + ", msg: " + s);
                callback.invoke(false);
            }
        });
    }
}
