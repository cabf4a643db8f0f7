/*
 * Hosts a travel payment page using TravelPayView, the shared layout and the base-class lifecycle.
 * Unlike the sibling pages, it changes no field of payParams, so the type and page name come
 * unchanged from the caller's UniversalPayParams.
 */
package com.didi.pay.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.didi.pay.HummerPayBizManager;
import com.didi.pay.R;
import com.didi.pay.TravelPayView;
import com.didi.pay.util.CheckNullUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.hummer.base.UPHMBaseView;
import com.didi.payment.hummer.util.RavenTracker;

public class HummerOnecarPayActivity extends HummerPayBaseActivity {

    private ViewGroup rootView;
    private TravelPayView payView4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupPayManager() {
        // An empty params or view, as judged by CheckNullUtil, is logged and reported, and it ends
        // the page before payManager is assigned.
        if (CheckNullUtil.checkArrayEmpty(payParams, payView4)) {
            PayLogger.e("HummerPay", "HummerOnecarPayActivity", "required params could not be null.");
            PayTracker.getInstance().newEvent("PARAMS_ERROR", "required params is null", null)
                    .setException(new IllegalArgumentException())
                    .setSource("HummerOnecarPayActivity")
                    .addParam("params", payParams != null ? payParams.toString() : null)
                    .setLevel(1)
                    .report();
            RavenTracker.trackError2("HummerOnecarPayActivity_setHummerPayManager","params",payParams == null ? "" : payParams.toString());
            finish();
            return;
        }

        // The manager is built around payView4 before the view's initManager runs.
        payManager = new HummerPayBizManager(this, payParams, payView4);
        payView4.initManager();
    }

    @Override
    public ViewGroup createRootView() {
        rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.hummer_pay_activity, null);

        return rootView;
    }

    @Override
    public ViewGroup findContainerView() {
        return rootView.findViewById(R.id.hummer_pay_activity_container);
    }

    @Override
    public UPHMBaseView createPayView() {
        // Created on the first call and cached. The base onCreate calls this once per creation.
        if (payView4 == null) {
            payView4 = new TravelPayView(this);
        }

        return payView4;
    }

    @Override
    public void onBackPressed() {
        // A back press goes through finishWithResult, so the caller receives the default cancel
        // result unless a pay callback has already set another.
        finishWithResult();
    }
}
