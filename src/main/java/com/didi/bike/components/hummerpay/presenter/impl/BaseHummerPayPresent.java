/*
 * Starts the general cashier for an end-service payment. onAdd keeps the bundle and reads
 * outTradeId from its "pay_param" PayParam, then posts startPayment to the main thread.
 * startPayment builds the cashier parameters from subclass hooks for order id, business id,
 * business type, utm medium and channel id. A result of 1 leads to the success path, a delayed
 * success event plus local order persistence. Any other result publishes a return to the pay
 * entrance. Removing the presenter closes the payment activity.
 */
package com.didi.bike.components.hummerpay.presenter.impl;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.api.UniversalPayAPI;
import com.didi.api.callback.UniversalPayCallback;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.utils.MainThreadHandler;
import com.didi.cons.util.UniversalPayParamsAPI;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.util.RideBizUtil;
import com.didi.sdk.util.HandlerUtils;
import com.didi.unifiedPay.component.model.PayParam;

import java.util.HashMap;

public abstract class BaseHummerPayPresent extends IPresenter {
    private Bundle bundle;
    private String outTradeId;
    private Fragment fragment;


    public BaseHummerPayPresent(Fragment fragment) {
        super(fragment.getContext());
        this.fragment = fragment;
    }

    @Override
    public void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        this.bundle = bundle;
        // A missing pay_param gives an empty outTradeId rather than null.
        PayParam payParam = (PayParam) bundle.getSerializable("pay_param");
        this.outTradeId = payParam == null ? "" : payParam.outTradeId;
        // Posting defers the cashier start to a later main-thread message instead of running it
        // inside onAdd.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                startPayment();
            }
        });
    }

    protected String getWxAppId() {
        // The independent app and the hosted app use different WeChat app ids.
        if (BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
            return "YOUR_WX_APP_ID_INDEPENDENT";
        }
        return "YOUR_WX_APP_ID";
    }


    @Override
    protected void onRemove() {
        super.onRemove();
        UniversalPayAPI.closePaymentActivity();
    }

    /**
     * 发起支付
     */
    private void startPayment() {
        // The guard keeps a bundle available for onPayFailure, which writes a flag into it.
        if (bundle == null) {
            bundle = new Bundle();
        }
        RideTrace.createEvent("qj_bike_third_service_start_bt").put("scene", "pay").send();
        RideBizUtil.traceOfoColor();
        UniversalPayParamsAPI params = new UniversalPayParamsAPI();
        params.putExtra("didipayUtmSource", "didiApp");
        params.putExtra("didipayUtmMedium", getUtmMedium());
        params.putExtra("didipayChannelId", getChannelId());
        params.domain = 1;
        // 环境 true 正式环境 false 测试环境
        params.isOnline = !BizServices.getConfig().isEnabled(getBizType());
        // 通用支付测试环境的域名
        params.mOfflineURL = "http://pay-dev.example";

        // 是否是行程内支付
        params.isTrip = false;
        params.outTradeId = outTradeId;
        params.oid = getOrderId();
        params.bid = getBusinessId();

        // The WeChat id is set only when it is non-empty. The base getWxAppId always returns text,
        // but an override may return empty.
        if (!TextUtils.isEmpty(getWxAppId())) {
            params.wxAppid = getWxAppId();
        }

        UniversalPayAPI.startGeneralCashier(context, params, new UniversalPayCallback() {

            @Override
            public void onPayResult(int payResultType, String msg, HashMap<String, Object> result) {
                // Only result type 1 counts as success; every other value takes the failure path.
                if (payResultType == 1) {
                    onPaySuccess();
                } else {
                    onPayFailure();
                }
            }

        });
    }

    /**
     * 支付成功
     */
    private void onPaySuccess() {
        // The success event and the order persistence run 1500 ms later, while the success trace
        // is sent immediately.
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseEventPublisher.getPublisher().publish("end_service", "event_goto_pay_success");
                RideOrderManager.getInstance().persistLocalOrder(false);
            }
        }, 1500L);
        RideTrace.createEvent("qj_bike_third_service_success_bt").put("scene", "pay").send();
    }

    /**
     * 支付失败
     */
    private void onPayFailure() {
        RideTrace.createEvent("qj_bike_third_service_fail_bt").put("scene", "pay").send();
        // The flag is written to the presenter's own bundle, meaning the one passed to onAdd, or a
        // fresh one when that was null.
        bundle.putBoolean("KEY_RETURN_FROM_PAYVIEW", true);
        BaseEventPublisher.getPublisher().publish("end_service", "event_goto_pay_entrance");
    }

    /**
     * Defaults are business id 309, business type "ofo" and an empty order id. Subclasses override
     * these as needed.
     */
    protected int getBusinessId() {
        return 309;
    }

    protected String getBizType() {
        return "ofo";
    }

    protected String getOrderId() {
        return "";
    }

    protected abstract String getUtmMedium();

    protected abstract String getChannelId();

}
