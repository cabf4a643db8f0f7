/*
 * Runs an Ofo payment through the universal pay SDK. a(Bundle) reads the trade id from the
 * "pay_param" PayParam, builds UniversalPayParams and gets a manager from
 * UniversalPayPsngerManagerFactory for the fragment and main view. It then registers success and
 * return callbacks and an intent interceptor, and asks for pay info. On success,
 * event_goto_pay_success is published after DELAY_MS and the manager is released. A back press or
 * the return callback releases the manager at once, sets KEY_RETURN_FROM_PAYVIEW on the bundle and
 * publishes event_goto_pay_entrance. Activity results go to the manager, which exists only after
 * a(Bundle) has run.
 */
package com.didi.bike.components.payment.presenter.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.ridecomps.unipay.UniPayManagerService;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.IPresenter;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifiedPay.component.model.PayParam;
import com.didi.universal.pay.biz.manager.listener.IUniversalPayBizManager;
import com.didi.universal.pay.biz.model.UniversalViewModel;
import com.didi.universal.pay.onecar.manager.IUniversalPayPsngerManager;
import com.didi.universal.pay.onecar.manager.UniversalPayPsngerManagerFactory;
import com.didi.universal.pay.onecar.view.listener.IUniversalPayMainView;
import com.didi.universal.pay.sdk.model.UniversalPayParams;

public class OfoUniversalPayPresent extends IPresenter {

    /**
     * Delay in milliseconds before the success event is published.
     */
    protected static final int DELAY_MS = 1500;
    private IUniversalPayPsngerManager payManager;
    private IUniversalPayMainView mainView;
    private Fragment fragment;
    private Bundle bundle;
    /**
     * Trade id from the pay_param extra, or "" when that extra is absent.
     */
    private String outTradeId;

    public OfoUniversalPayPresent(Fragment fragment, IUniversalPayMainView mainView) {
        super(fragment.getContext());
        this.fragment = fragment;
        this.mainView = mainView;
    }

    @Override
    public void a(Bundle bundle) {
        super.a(bundle);
        this.bundle = bundle;

        // The bundle is read here before startPayment's own null check, so a(Bundle) needs a
        // non-null bundle.
        PayParam mParam = (PayParam) this.bundle.getSerializable("pay_param");
        // A missing PayParam gives "" rather than null.
        outTradeId = mParam == null ? "" : mParam.outTradeId;
        startPayment();
    }


    @Override
    protected void d() {
        super.d();
    }

    private void startPayment() {
        if (bundle == null) {
            bundle = new Bundle();
        }

        UniversalPayParams params = new UniversalPayParams();
        params.domain = 1;
        params.isOnline = !AmmoxBizService.c().c(getPayChannel());
        params.mOfflineURL = "http://unipay-test.internal.example";
        params.isTrip = false;
        params.outTradeId = outTradeId;
        // "" when there is no current Ofo order.
        params.oid = getOrderId();
        params.bid = getBusinessId();
        // getWxAppId returns null here, so wxAppid keeps its default unless a subclass returns a
        // non-empty id.
        if (!TextUtils.isEmpty(getWxAppId())) {
            params.wxAppid = getWxAppId();
        }

        payManager = UniversalPayPsngerManagerFactory.getPaymentManager(fragment, params, mainView);
        // Callback a reports success and b reports a return to the pay view; each path later
        // releases the manager.
        payManager.addCallBack(new IUniversalPayPsngerManager.CallBack() {
            @Override
            public void a() {
                onPaySuccess();
            }

            @Override
            public void b() {
                onReturnToPayView();
            }
        });

        payManager.setInterceptor(new IUniversalPayPsngerManager.Interceptor() {
            @Override
            public boolean a() {
                return false;
            }

            @Override
            public void a(Intent intent) {
                // A null intent is ignored rather than launched.
                if (intent == null) {
                    return;
                }
                UniPayManagerService service = AmmoxServiceManager.getInstance().getService(UniPayManagerService.class);
                // The SDK's intent is redirected to the class and package that
                // UniPayManagerService supplies before it is passed to b.
                intent.setClass(k, service.b());
                intent.setPackage(service.b(k));
                b(intent);
            }

            @Override
            public void a(Intent intent, int requestCode) {
                if (intent == null) {
                    return;
                }
                UniPayManagerService service = AmmoxServiceManager.getInstance().getService(UniPayManagerService.class);
                intent.setClass(k, service.b());
                intent.setPackage(service.b(k));
                // Same redirect, but launched with a request code so the result comes back through
                // a(int, int, Intent).
                b(intent, requestCode);
            }

            @Override
            public boolean a(IUniversalPayBizManager.Action action, com.didi.universal.pay.sdk.net.model.Error error) {
                return false;
            }

            @Override
            public void a(UniversalViewModel viewModel) {

            }
        });
        // The callbacks and interceptor are already in place before this call starts the payment
        // flow.
        payManager.getBusinessManager().doGetPayInfo();

    }

    @Override
    protected boolean a(BackType backType) {
        onReturnToPayView();
        return true;
    }

    protected String getOrderId(){
        String orderId = "";
        // Returns the current order's n(), or "" when OfoOrderHelper.a() gives no order.
        OfoOrder order = OfoOrderHelper.a();
        if (order != null) {
            orderId = order.n();
        }
        return orderId;
    }

    protected int getBusinessId() {
        return 309;
    }

    protected String getWxAppId() {
        return null;
    }

    protected String getPayChannel() {
        // Channel name checked through AmmoxBizService.c().c(...) to set isOnline.
        return "ofo";
    }

    private void onPaySuccess() {
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseEventPublisher.getPublisher().publish("end_service", "event_goto_pay_success");
                // The manager is released only after the success event is published, inside the
                // delayed task.
                payManager.release();
            }
        }, DELAY_MS);
    }

    private void onReturnToPayView() {
        payManager.release();
        // The flag goes on the same bundle that a(Bundle) received, so the pay entrance can see
        // the user came back from the pay view.
        bundle.putBoolean("KEY_RETURN_FROM_PAYVIEW", true);
        BaseEventPublisher.getPublisher().publish("end_service", "event_goto_pay_entrance");
    }

    @Override
    protected void a(int requestCode, int resultCode, Intent data) {
        // Forwards results of activities started through the interceptor's request-code path.
        payManager.onActivityResult(requestCode, resultCode, data);
    }

}
