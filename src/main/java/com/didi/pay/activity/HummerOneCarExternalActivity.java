/*
 * Hosts the travel payment page built from TravelPayView, following the base-class order: parse
 * the params, build the views, then call setupPayManager. It forces type 1 and page name "unipay"
 * onto the parsed params. It registers itself in ActivityStack for its whole lifetime and
 * re-broadcasts the results of the activities it starts.
 */
package com.didi.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.pay.HummerPayBizManager;
import com.didi.pay.R;
import com.didi.pay.TravelPayView;
import com.didi.pay.context.ActivityStack;
import com.didi.pay.util.CheckNullUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.hummer.base.UPHMBaseView;
import com.didi.payment.hummer.util.RavenTracker;

public class HummerOneCarExternalActivity extends HummerPayBaseActivity {

    private ViewGroup rootView;
    private TravelPayView payView3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed after super.onCreate, so an instance the base class has already finished is still
        // pushed. onDestroy removes it.
        ActivityStack.getInstance().push(this);
    }


    @Override
    public void setupPayManager() {
        // When CheckNullUtil reports the params or the view as empty, the failure is logged and
        // reported, and the page finishes before any manager is built.
        if (CheckNullUtil.checkArrayEmpty(payParams, payView3)) {
            PayLogger.e("HummerPay", "HummerOnecarPayActivity", "required params could not be null.");
            PayTracker.getInstance().newEvent("PARAMS_ERROR", "required params is null", null)
                    .setException(new IllegalArgumentException())
                    .setSource("HummerOnecarPayActivity")
                    .addParam("params", payParams != null ? payParams.toString() : null)
                    .setLevel(1)
                    .report();
            RavenTracker.trackError3("HummerOneCarExternalActivity_setHummerPayManager",payParams == null ? "" : payParams.toString());
            finish();
            return;
        }

        // These overwrite the type and pageName copied from the caller's UniversalPayParams.
        payParams.type = 1;
        payParams.pageName = "unipay";
        payManager = new HummerPayBizManager(this, payParams, payView3);
        payView3.initManager();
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
        // Created on the first call and cached, so setupPayManager receives the same view that was
        // placed in the container.
        if (payView3 == null) {
            payView3 = new TravelPayView(this);
        }

        return payView3;
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only non-null result data is forwarded. It travels as the "data" extra of a local
        // broadcast, without the request or result code.
        if (data == null) {
            return;
        }

        Intent localIntent = new Intent();
        localIntent.setAction("HummerOneCarExternalActivity_ON_ACTIVITY_RESULT");
        localIntent.putExtra("data", data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
    }
}
