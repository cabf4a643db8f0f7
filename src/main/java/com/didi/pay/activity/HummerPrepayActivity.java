/*
 * Hosts the prepay page built from HummerPrePayView, using the shared layout and the base-class
 * flow. setupPayManager forces type 3 before building the manager, and the status bar is not
 * transparent. A static weak reference lets closeActivity finish the page from outside.
 */
package com.didi.pay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.didi.cons.callback.ConsMarker;
import com.didi.pay.HummerPayBizManager;
import com.didi.pay.HummerPrePayView;
import com.didi.pay.R;
import com.didi.pay.util.CheckNullUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.hummer.base.UPHMBaseView;
import com.didi.raven.RavenSdk;

import java.lang.ref.WeakReference;

public class HummerPrepayActivity  extends HummerPayBaseActivity implements ConsMarker {

    private ViewGroup rootView;
    private HummerPrePayView payView6;

    // 静态持有当前页面的弱引用，用于closeActivity关闭页面
    private static WeakReference<Activity> activityRef = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwritten by each new instance, so closeActivity reaches only the most recently
        // created one. It is set even if the base class already called finish.
        activityRef = new WeakReference<>(this);
    }

    @Override
    public void setupPayManager() {
        // When CheckNullUtil reports the params or the view as empty, the failure is logged and
        // sent to both trackers with the params text, or an empty string for null params. The page
        // then finishes.
        if (CheckNullUtil.checkArrayEmpty(payParams, payView6)) {
            PayLogger.e("HummerPay", "HummerOnecarPayActivity", "required params could not be null.");
            PayTracker.getInstance().newEvent("PARAMS_ERROR", "required params is null", null)
                    .setException(new IllegalArgumentException())
                    .setSource("HummerOnecarPayActivity")
                    .addParam("params", payParams != null ? payParams.toString() : null)
                    .setLevel(1)
                    .report();
            RavenSdk.getInstance().trackError("1190", "HummerPrepayActivity_setHummerPayManager","params",payParams == null ? "" : payParams.toString());
            finish();
            return;
        }

        // Replaces the type copied from the caller with 3.
        payParams.type = 3;
        payManager = new HummerPayBizManager(this, payParams, payView6);
        payView6.initManager();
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
        if (payView6 == null) {
            payView6 = new HummerPrePayView(this);
        }

        return payView6;
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Any destroyed instance clears the shared reference, even one that a newer instance had
        // already replaced.
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    /**
     * Does nothing when no instance is registered or the referenced one has been collected.
     */
    public static void closeActivity() {
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().finish();
        }
    }
}
