/*
 * Hosts the unified cashier page as a bottom sheet. onCreate slides the page in, adds a
 * PaymentView to the layout container, reads the JSON in the "pay_param" extra into a PayParam,
 * builds a CashierPresenter wired to that view, and records an open event. These steps depend on
 * one another: the view must exist before the presenter attaches to it, and the parameters are
 * parsed before the presenter is built. Afterwards the presenter drives the page. It gets
 * lifecycle calls, the back key and activity results from here, and it calls back through PayHost
 * to start screens or close the page.
 */
package com.didi.unifiedPay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.didi.raven.RavenSdk;
import com.didi.unified.pay.R;
import com.didi.unifiedPay.component.PayHost;
import com.didi.unifiedPay.component.activity.BaseFragmentActivity;
import com.didi.unifiedPay.component.dialog.page.CashierPresenter;
import com.didi.unifiedPay.component.model.BackKeyType;
import com.didi.unifiedPay.component.model.PayParam;
import com.didi.unifiedPay.component.view.PaymentView;
import com.didi.unifiedPay.helper.AppEnvUtils;
import com.didi.unifiedPay.helper.RavenHelper;
import com.didi.unifiedPay.sdk.net.JsonUtil2;
import com.google.gson.Gson;

import java.util.HashMap;

public class UniPrePayActivity extends BaseFragmentActivity implements PayHost {
    protected PayParam payParam;
    private PaymentView paymentView;
    private CashierPresenter cashierPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_pay_layout);
        // Any exception during setup closes the page, so a failed step leaves later steps unrun and
        // the page does not stay open partly initialised.
        try {
            // The slide-in entry animation pairs with the bottom_out exit animation set in finish.
            overridePendingTransition(R.anim.bottom_in, 0);
            attachPaymentView();
            parsePayParam();
            initCashier();
            trackOpen();
        } catch (Exception ignore) {
            finish();
        }
    }

    /**
     * Sends an open event with bid, oid and the whole PayParam as JSON. Raven is set up just
     * before the event, and any failure is swallowed so tracking can never close the page.
     */
    private void trackOpen() {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("bid", payParam.bid);
            map.put("oid", payParam.oid);
            map.put("param", new Gson().toJson(payParam));
            RavenHelper.initRaven(this);
            RavenSdk.getInstance().trackEvent(RavenHelper.AID_CASHIER, "tech_cashier_unifiedpay_sw", map);
        } catch (Exception ignore) {
        }
    }

    /**
     * Overridden so that every close path, including closePage and the failure paths in setup,
     * plays the slide-out exit animation. Exceptions from super.finish are dropped so the
     * animation call is still reached.
     */
    @Override
    public void finish() {
        try {
            super.finish();
        } catch (Exception ignore) {
        }
        overridePendingTransition(0, R.anim.bottom_out);
    }

    private void attachPaymentView() {
        paymentView = new PaymentView(this, getSupportFragmentManager());
        ((FrameLayout) findViewById(R.id.fl_container)).addView(paymentView);
    }

    /**
     * The extra holds PayParam as a JSON string, not as a serialized object. With no extras at
     * all, payParam stays null.
     */
    protected void parsePayParam() {
        if (getIntent().getExtras() != null) {
            String params = (String) getIntent().getExtras().getSerializable("pay_param");
            if (TextUtils.isEmpty(params)) {
                finish();
            }
            payParam = JsonUtil2.fromJsonSimple(params, PayParam.class);
        }
    }

    /**
     * The presenter is attached to paymentView and set as its listener, so the view and the
     * presenter talk to each other. The extras are then passed to init with the parsed PayParam
     * object under "pay_param", in place of the JSON string.
     */
    private void initCashier() {
        if (payParam == null) {
            finish();
        }
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            cashierPresenter = new CashierPresenter(this, fragmentManager, this);
            cashierPresenter.attachView(paymentView);
            if (paymentView != null) {
                paymentView.setListener(cashierPresenter);
            }
            Bundle bundle = getIntent().getExtras();
            bundle.putSerializable("pay_param", payParam);
            cashierPresenter.init(bundle);
        } catch (Exception ignore) {
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the presenter only when it is not blocked and a presenter exists,
        // and the presenter's answer is returned. In every other case the method returns false
        // without calling super.
        if (!isBackKeyBlocked() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (cashierPresenter != null) {
                return cashierPresenter.handleBackKey(BackKeyType.BackKey);
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown runs.
        if (cashierPresenter != null) {
            cashierPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        cashierPresenter.onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        cashierPresenter.onStop();
        super.onStop();
    }

    /**
     * Resume and pause also switch the presenter's tracking on and off, in addition to its normal
     * lifecycle calls.
     */
    @Override
    protected void onResume() {
        cashierPresenter.onResume();
        cashierPresenter.onResumeTracking();
        super.onResume();
    }

    @Override
    protected void onPause() {
        cashierPresenter.onPause();
        cashierPresenter.onPauseTracking();
        super.onPause();
    }


    @Override
    public int getRequestCode(int source) {
        return source;
    }

    @Override
    public void startPayActivityForResult(Intent intent, int requestCode) {
        // The intent is limited to the package named by this process's name, as read from
        // AppEnvUtils.
        intent.setPackage(AppEnvUtils.getCurrentProcessName(this));
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void startPayActivity(Intent intent) {
        intent.setPackage(AppEnvUtils.getCurrentProcessName(this));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the presenter, and super is not called.
        cashierPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void closePage() {
        // PayHost's close request goes through finish, so it plays the exit animation.
        finish();
    }
}
