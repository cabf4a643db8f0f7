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
import com.didi.unifiedPay.component.IViewCallback;
import com.didi.unifiedPay.component.model.DDCreditParam;
import com.didi.unifiedPay.component.presenter.impl.NonTripUnifiedPaymetPresenter;
import com.didi.unifiedPay.sdk.internal.PayError;

/**
 * Payment presenter for ofo orders; it adds end-service events, a delayed success jump and a
 * credit web page on top of the unified presenter.
 */
public class OfoPayPresenter extends NonTripUnifiedPaymetPresenter {

    private static final String LOG_TAG = "OfoPayPresenter";

    public static final String KEY_NEED_BACK = "key_need_back";

    private Bundle bundle;

    public OfoPayPresenter(Context context, FragmentManager fragmentManager, String SID, IViewCallback viewCallback) {
        super(context, fragmentManager, SID, viewCallback);
    }

    @Override
    public void a(Bundle bundle) {
        super.a(bundle);
        // The bundle is kept so b() can set the back flag on it later.
        this.bundle = bundle;
        // Registers with UniPayManagerService under LOG_TAG; a() unregisters with the same tag, so
        // the two stay paired.
        AmmoxServiceManager.a().a(UniPayManagerService.class).a(s, LOG_TAG);
    }

    @Override
    public void a() {
        super.a();
        AmmoxServiceManager.a().a(UniPayManagerService.class).a(LOG_TAG);
    }

    @Override
    public void b() {
        // The bundle may be null if a(Bundle) never ran; a new one is created so the flag can
        // still be set.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean(KEY_NEED_BACK, true);
        // The back flag is written before super.b() runs, so the parent sees it.
        super.b();
    }

    @Override
    public void c() {
        super.c();
        BaseEventPublisher.a().a("end_service", "event_goto_pay_success");
    }

    @Override
    protected void a(int type, String message) {
        super.a(type, message);
        // After an error the end-service page is told to show its left title.
        BaseEventPublisher.a().a("end_service", "event_show_end_service_left_title");
    }

    @Override
    protected void a(PayError error, String message) {
        super.a(error, message);
        BaseEventPublisher.a().a("end_service", "event_show_end_service_left_title");
    }

    /**
     * 支付成功后延时跳转
     */
    @Override
    protected void d() {
        super.d();
        LogUtil.b(LOG_TAG, "onPaySuccessed");
        goToPaySuccess();
    }

    protected void goToPaySuccess() {
        // The success event is posted 1500 ms later on the UI thread rather than right away.
        UiThreadHandler.a(new Runnable() {
            @Override
            public void run() {
                BaseEventPublisher.a().a("end_service", "event_goto_pay_success");
            }
        }, 1500L);
    }

    @Override
    protected String g() {
        // Returns "" when there is no current ofo order, never null.
        String orderId = "";
        OfoOrder order = OfoOrderHelper.a();
        if (order != null) {
            orderId = order.n();
        }
        return orderId;
    }

    @Override
    protected void a(DDCreditParam param, int requestCode) {
        super.a(param, requestCode);
        WebViewService.Config config = new WebViewService.Config();
        config.b = param.url;
        Intent innerIntent = AmmoxBizService.l().c(s, config);
        // SINGLE_TOP reuses the web page if it is already on top instead of stacking another one.
        innerIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        a(innerIntent, requestCode);
    }

    @Override
    protected int f() {
        return 309;
    }
}
