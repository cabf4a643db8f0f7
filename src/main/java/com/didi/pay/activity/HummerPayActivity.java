/*
 * Hosts the home payment page and chooses between two HummerPayView configurations when it is
 * created. The base onCreate parses payParams before calling createPayView, and this page relies
 * on that order to read payParams.productLine. setupPayManager then forces type 1, page name
 * "home" and v6x_version 1 before building the manager. The instance is tracked in ActivityStack
 * from onCreate to onDestroy.
 */
package com.didi.pay.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.didi.pay.HummerPayBizManager;
import com.didi.pay.HummerPayView;
import com.didi.pay.R;
import com.didi.pay.context.ActivityStack;
import com.didi.pay.util.CheckNullUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.base.utils.PreferenceUtil;
import com.didi.payment.hummer.base.UPHMBaseView;
import com.didi.payment.hummer.util.ApolloConfigUtils;
import com.didi.payment.hummer.util.RavenTracker;
import com.didichuxing.security.safecollector.AppInfoUtil;

public class HummerPayActivity extends HummerPayBaseActivity {

    private ViewGroup rootView;
    private HummerPayView payView5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
    }

    @Override
    public void setupPayManager() {
        // If CheckNullUtil reports the params or the view as empty, the page logs and reports the
        // failure and finishes without a manager.
        if (CheckNullUtil.checkArrayEmpty(payParams, payView5)) {
            PayLogger.e("HummerPay", "HummerPayActivity", "required params could not be null.");
            PayTracker.getInstance().newEvent("PARAMS_ERROR", "required params is null", null)
                    .setException(new IllegalArgumentException())
                    .setSource("HummerPayActivity")
                    .addParam("params", payParams != null ? payParams.toString() : null)
                    .setLevel(1)
                    .report();
            RavenTracker.trackError3("HummerOneCarExternalActivity_setHummerPayManager",payParams == null ? "" : payParams.toString());
            finish();
            return;
        }

        payParams.type = 1;
        payParams.pageName = "home";
        payParams.v6x_version = 1;


        payManager = new HummerPayBizManager(this, payParams, payView5);
        payView5.initManager();
    }

    @Override
    public ViewGroup createRootView() {
        rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.hummer_pay_activity, null);

        return rootView;
    }

    @Override
    public ViewGroup findContainerView() {
        return  rootView.findViewById(R.id.hummer_pay_activity_container);
    }

    @Override
    public UPHMBaseView createPayView() {
        // Remote config decides per product line. In debug builds it is ignored in favour of a
        // local preference.
        boolean newVersionFlag = ApolloConfigUtils.isProductLineEnabled(payParams.productLine);

        if (AppInfoUtil.isDebugMode(this)) {
            // Example: a debug build with sp_key_old_test_open true builds the old netcar view. If
            // the key is missing or false, it builds the new travel view.
            boolean isOldExperience = PreferenceUtil.getBoolean(this, "sp_key_old_test_open", false);
            if (isOldExperience) {
                return createPayViewFor(false);
            }else {
                return createPayViewFor(true);
            }
        }

        return createPayViewFor(newVersionFlag);
    }

    private UPHMBaseView createPayViewFor(boolean newVersionFlag) {

        // The flag only matters on the first call. Once payView5 exists, it is returned as is,
        // whatever flag later calls pass.
        if (newVersionFlag) {
            if (payView5 == null) {
                payView5 = new HummerPayView(this,"unipay_hummer_general_travel", "unipay.hummer.travel");
            }
        } else {
            if (payView5 == null) {
                payView5 = new HummerPayView(this, "Unipay_NetCar_China", "unipay.netcar.new.cn");
            }
        }
        return payView5;
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Pairs with the push in onCreate.
        ActivityStack.getInstance().removeActivity(this);
    }
}
