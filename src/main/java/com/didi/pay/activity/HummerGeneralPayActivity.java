/*
 * Hosts a general payment page on top of HummerPayBaseActivity. The base onCreate parses payParams
 * first, then calls createRootView, findContainerView, createPayView and setupPayManager in that
 * order, so payView2 exists before setupPayManager checks it. This page marks the params with type
 * 2. It keeps a static weak reference so closeActivity can finish the page from outside, and it
 * re-broadcasts results of the activities it starts.
 */
package com.didi.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.cons.callback.ConsMarker;
import com.didi.pay.GeneralPayView;
import com.didi.pay.HummerPayBizManager;
import com.didi.pay.R;
import com.didi.pay.util.CheckNullUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.hummer.base.UPHMBaseView;
import com.didi.payment.hummer.util.RavenTracker;

import java.lang.ref.WeakReference;

public class HummerGeneralPayActivity extends HummerPayBaseActivity implements ConsMarker {

    private ViewGroup rootView;
    private GeneralPayView payView2;

    // 静态持有当前页面的弱引用，用于closeActivity关闭页面
    private static WeakReference<Activity> activityRef = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so it is set even when the base class has already called
        // finish. It is overwritten by each new instance.
        activityRef = new WeakReference<>(this);
    }

    @Override
    public void setupPayManager() {
        // If CheckNullUtil reports the params or the view as empty, the page logs and reports the
        // failure and finishes without assigning payManager.
        if (CheckNullUtil.checkArrayEmpty(payParams, payView2)) {
            PayLogger.e("HummerPay", "HummerOnecarPayActivity", "required params could not be null.");
            PayTracker.getInstance().newEvent("PARAMS_ERROR", "required params is null", null)
                    .setException(new IllegalArgumentException())
                    .setSource("HummerOnecarPayActivity")
                    .addParam("params", payParams != null ? payParams.toString() : null)
                    .setLevel(1)
                    .report();
            RavenTracker.trackError2("HummerGeneralPayActivity_setHummerPayManager","params",payParams == null ? "" : payParams.toString());
            finish();
            return;
        }

        // Overwrites the type copied from the caller's UniversalPayParams.
        payParams.type = 2;
        payManager = new HummerPayBizManager(this, payParams, payView2);
        payView2.initManager();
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
    protected boolean isStatusBarTransparent() {
        return false;
    }

    @Override
    public UPHMBaseView createPayView() {
        if (payView2 == null) {
            payView2 = new GeneralPayView(this);
        }

        return payView2;
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Destroying any instance clears the shared reference, so closeActivity does nothing until
        // another instance is created.
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    /**
     * Finishes the page only while the weak reference still points to a live instance; otherwise
     * it does nothing.
     */
    public static void closeActivity() {
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without an Intent are dropped. Only the data Intent is forwarded, under the
        // "data" extra, without the request or result code.
        if (data == null) {
            return;
        }

        Intent localIntent = new Intent();
        localIntent.setAction("HummerOneCarExternalActivity_ON_ACTIVITY_RESULT");
        localIntent.putExtra("data", data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
    }
}
