/*
 * Adds Ofo-specific steps to the shared non-trip unified payment flow. Each override runs the
 * parent first and then publishes an event on the "end_service" channel, except onCloseBtnClick,
 * which writes its flag first. A push listener is registered with UniPayManagerService while the
 * presenter is added and removed on removal. The current Ofo order's id and a fixed business id
 * are supplied to the parent, and the credit-signing URL opens in the app's web view. Failures
 * publish event_show_end_service_left_title.
 */
package com.didi.bike.components.payment.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.ammox.ridecomps.unipay.UniPayManagerService;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.utils.LogUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifiedPay.component.PayHost;
import com.didi.unifiedPay.component.model.DDCreditParam;
import com.didi.unifiedPay.component.presenter.impl.NonTripUnifiedPaymetPresenter;
import com.didi.unifiedPay.sdk.internal.PayError;

public class OfoPayPresenter extends NonTripUnifiedPaymetPresenter {

    private static final String LOG_TAG = "OfoPayPresenter";

    /**
     * Set to true on the kept bundle when the close button is pressed.
     */
    public static final String KEY_NEED_BACK = "key_need_back";

    /**
     * Either the bundle passed to onAdd or one created in onCloseBtnClick.
     */
    private Bundle bundle;

    public OfoPayPresenter(Context context, FragmentManager fragmentManager, String SID, PayHost viewCallback) {
        super(context, fragmentManager, SID, viewCallback);
    }

    @Override
    public void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // The bundle is kept so onCloseBtnClick() can set the back flag on it later.
        this.bundle = bundle;
        // Registers with UniPayManagerService under LOG_TAG; onRemove() unregisters with the same
        // tag, so the two stay paired.
        AmmoxServiceManager.getInstance().getService(UniPayManagerService.class).registerPushListener(mContext, LOG_TAG);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        AmmoxServiceManager.getInstance().getService(UniPayManagerService.class).unregisterPushListener(LOG_TAG);
    }

    @Override
    public void onCloseBtnClick() {
        // The bundle may be null if onAdd(Bundle) never ran; a new one is created so the flag can
        // still be set.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean(KEY_NEED_BACK, true);
        // The back flag is written before super.onCloseBtnClick() runs, so the parent sees it.
        super.onCloseBtnClick();
    }

    @Override
    public void gotoPayedPage() {
        super.gotoPayedPage();
        // Published right away, unlike the 1500 ms delay used after onPaySuccessed.
        BaseEventPublisher.getPublisher().publish("end_service", "event_goto_pay_success");
    }

    @Override
    protected void onPrePayFailed(int type, String message) {
        super.onPrePayFailed(type, message);
        // The pre-pay failure and the pay failure publish the same event.
        BaseEventPublisher.getPublisher().publish("end_service", "event_show_end_service_left_title");
    }

    @Override
    protected void onPayFailed(PayError error, String message) {
        super.onPayFailed(error, message);
        BaseEventPublisher.getPublisher().publish("end_service", "event_show_end_service_left_title");
    }

    /**
     * 支付成功后延时跳转
     */
    @Override
    protected void onPaySuccessed() {
        super.onPaySuccessed();
        LogUtil.d(LOG_TAG, "onPaySuccessed");
        goToPaySuccess();
    }

    protected void goToPaySuccess() {
        // The event is posted on the UI thread handler 1500 ms later.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseEventPublisher.getPublisher().publish("end_service", "event_goto_pay_success");
            }
        }, 1500L);
    }

    @Override
    protected String getOrderId() {
        // Stays "" when there is no current order, so the parent gets an empty id rather than
        // null.
        String orderId = "";
        OfoOrder order = OfoOrderHelper.getCurrentOrder();
        if (order != null) {
            orderId = order.getOid();
        }
        return orderId;
    }

    @Override
    protected void gotoDDCreditSignActivity(DDCreditParam param, int requestCode) {
        super.gotoDDCreditSignActivity(param, requestCode);
        // After the parent's own handling, the signing URL from param is opened in a web activity
        // built by the web view service.
        WebViewService.Config config = new WebViewService.Config();
        config.url = param.url;
        Intent innerIntent = AmmoxBizService.getWebViewService().newWebActivityIntent(mContext, config);
        // SINGLE_TOP reuses the web activity if it is already at the top of the task instead of
        // stacking a second copy.
        innerIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The result comes back under the caller's requestCode.
        startActivityForResult(innerIntent, requestCode);
    }

    @Override
    protected int getBid() {
        // Fixed business id given to the parent flow; OfoUniversalPayPresent uses the same value.
        return 309;
    }
}
