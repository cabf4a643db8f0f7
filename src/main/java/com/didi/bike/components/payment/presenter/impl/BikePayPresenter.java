/*
 * Payment presenter for bikes whose order id comes from BikeOrderManager's current order. On
 * success it clears the order's dispatch-fee mark. If the user closed the pay page, it then
 * publishes "event_goto_pay_entrance" after 1500 ms; otherwise it uses the base success event. The
 * environment counts as online whenever the network environment service does not report "ofo" as
 * test.
 */
package com.didi.bike.components.payment.presenter.impl;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.components.payment.presenter.BasePayPresenter;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifiedPay.component.PayHost;

public class BikePayPresenter extends BasePayPresenter {

    public BikePayPresenter(Context context, FragmentManager fragmentManager, String scene, PayHost viewCallback) {
        super(context, fragmentManager, scene, viewCallback);
    }

    @Override
    protected int getBid() {
        return 309;
    }

    @Override
    protected String getOrderId() {
        return String.valueOf(BikeOrderManager.getInstance().getCurrentOid());
    }

    @Override
    protected void onNotifySucceed() {
        // 设置不是调度费
        BikeOrderManager.getInstance().getExtra(BikeOrderManager.getInstance().getCurrentOid()).isDispatchFee = 0;
        if (isPayClosed()) {
            UiThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseEventPublisher.getPublisher().publish("end_service", "event_goto_pay_entrance");
                }
            }, 1500);
        } else {
            super.onNotifySucceed();
        }

    }

    @Override
    protected boolean isOnlineEnv() {
        return !AmmoxBizService.getNetworkEnvService().isTest("ofo");
    }

    @Override
    protected String getOfflineEnv() {
        return "http://pay-test.example";
    }
}
