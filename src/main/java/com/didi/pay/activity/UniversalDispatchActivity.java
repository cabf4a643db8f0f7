/*
 * Reads payment parameters from the launching intent, forwards them to one of several cashier
 * screens, then copies that screen's result code and data back as its own result and finishes. The
 * parameters arrive either as a JSON string or as a UniversalPayParams object; a string is parsed
 * and written back into the extras as an object. Routing checks the prepay flag first, then the
 * new-pay-view and trip flags together with remote experiment switches, and otherwise falls
 * through to the general cashier. Each launch reports its own event key through reportEvent, which
 * reads the parsed payParams field.
 */
package com.didi.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.cons.callback.ConsMarker;
import com.didi.drouter.api.DRouter;
import com.didi.drouter.router.Result;
import com.didi.drouter.router.RouterCallback;
import com.didi.pay.R;
import com.didi.payment.base.router.ActivityResultHelper;
import com.didi.payment.base.tracker.ErrorTracker;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.hummer.util.RavenTracker;
import com.didi.raven.RavenSdk;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.didi.universal.pay.sdk.util.UniversalApolloUtils;
import com.didi.universal.pay.sdk.util.JsonUtil;
import com.didi.universal.pay.sdk.util.OmegaUtils;
import com.didi.universal.pay.sdk.util.ApolloUtil;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;

public class UniversalDispatchActivity extends FragmentActivity implements ConsMarker {

    /**
     * Set once in onCreate and read by every launch branch and by reportEvent.
     */
    private UniversalPayParams payParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The router is initialised here, before any DRouter.build call in the branches below.
        DRouter.init(getApplication());
        Bundle bundle = getIntent().getExtras();

        // Missing extras end the activity at once; finishIfNull returns true so onCreate stops
        // here.
        if (finishIfNull(bundle)) {
            return;
        }

        Serializable payParmObj = null;
        // getSerializable can throw when the stored value cannot be deserialized; the failure is
        // logged and reported, payParmObj stays null, and the next check finishes the activity.
        try {
            payParmObj = bundle.getSerializable("universal_pay_params");
        } catch (Exception e) {
            PayLogger.error("UniversalPay", "UniversalDispatchActivity", "convert payParmObj failed");
            ErrorTracker.getInstance().report("RESPONSE_DATA_ERROR", "convert payParmObj failed", "").setCode(0).setThrowable(e).send();
            e.printStackTrace();
        }

        if (finishIfNull(payParmObj)) {
            return;
        }

        // A JSON string is parsed, and its extras entry is replaced with the parsed object so
        // later readers of this bundle get UniversalPayParams. A value of any other type leaves
        // payParams null.
        if (payParmObj instanceof String) {
            String payParams = (String) payParmObj;
            if (TextUtils.isEmpty(payParams)) {
                finish();
            }
            this.payParams = JsonUtil.objectFromJson(payParams, UniversalPayParams.class);
            bundle.remove("universal_pay_params");
            bundle.putSerializable("universal_pay_params", this.payParams);
        } else if (payParmObj instanceof UniversalPayParams) {
            this.payParams = (UniversalPayParams) payParmObj;
        }

        // Catches parses that yield null and extras of an unexpected type.
        if (finishIfNull(payParams)) {
            return;
        }

        // The tracker is initialised before any branch calls reportEvent.
        initHummer();
        // 预支付收银台
        if (payParams.isPrepay) {
            // The remote switch picks between the Hummer prepay screen, launched by explicit
            // class, and the native prepay screen, reached by route path.
            if (UniversalApolloUtils.isUsePrepayHummer()) {
                // hummer化预支付收银台
                OmegaUtils.trackEvent("tech_paycard_prepay_hummer");
                Intent intent = new Intent();
                intent.putExtra("universal_pay_params", payParams);
                intent.setClass(UniversalDispatchActivity.this, HummerPrepayActivity.class);
                // Every branch uses a listener like this one: it copies the child's result code
                // and data onto this activity and finishes it, so the caller sees the chosen
                // cashier's outcome as this activity's result.
                ActivityResultHelper.of(UniversalDispatchActivity.this).startActivityForResult(intent, new ActivityResultHelper.ResultListener() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        setResult(resultCode, data);
                        finish();
                    }
                });
                reportEvent("universal_dispatch_activity_prepay_hummer");
            } else {
                // 原生预支付收银台
                OmegaUtils.trackEvent("tech_paycard_prepay_native");
                // Unlike the other branches, the native prepay route gets the parameters as a Gson
                // JSON string, not as an object.
                DRouter.build("/cashier/universal/prepay").putExtra("universal_pay_params", new Gson().toJson(payParams)).start(UniversalDispatchActivity.this,
                        new RouterCallback.ActivityCallback() {
                            @Override
                            public void onActivityResult(int resultCode, Intent data) {
                                setResult(resultCode, data);
                                finish();
                            }

                            @Override
                            public void onResult(Result result) {
                                super.onResult(result);
                            }
                        });
                reportEvent("universal_dispatch_activity_prepay_native");
            }
            // 出行收银台
        } else if (payParams.isNewPayView ||
                (payParams.isTrip && isNewTravelCashier())) {
            // This travel branch runs when isNewPayView is set, or when isTrip is set and the new
            // travel cashier switch is on. The native one-car route is used unless this experiment
            // returns "1"; its default is "0".
            if (!"1".equals(ApolloUtil.getApolloExperimentValue("unipay_h5_open_hummer_cashier_android", "enable", "0"))) {
                DRouter.build("/activity/universalonecaractivity").putExtra("universal_pay_params", payParams).start(UniversalDispatchActivity.this, new RouterCallback.ActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        setResult(resultCode, data);
                        finish();
                    }
                });
                reportEvent("universal_dispatch_activity_travel_native");
            } else {
                Intent intent = new Intent(UniversalDispatchActivity.this, HummerPayActivity.class);
                intent.putExtra("universal_pay_params", payParams);
                ActivityResultHelper.of(UniversalDispatchActivity.this).startActivityForResult(intent, new ActivityResultHelper.ResultListener() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        setResult(resultCode, data);
                        finish();
                    }
                });
                reportEvent("universal_dispatch_activity_travel_hummer");
            }
            // 普通收银台
        } else {
            // Here isNewPayView is false, and if isNewTravelCashier is true then isTrip is false
            // too. So that switch alone selects the Hummer general cashier. Otherwise Hummer needs
            // the general switch on and a non-trip request. Example: isTrip true with the new
            // travel cashier off goes to the native general cashier.
            boolean isGeneralUniversalOpen = UniversalApolloUtils.isUseGeneralpayHummer();
            if (isNewTravelCashier()) {
                startGeneralHummer();
            } else if (isGeneralUniversalOpen && !payParams.isTrip) {
                startGeneralHummer();
            } else {
                OmegaUtils.trackEvent("tech_paycard_genaral_native");
                // The native general cashier is found through this action string, not through an
                // explicit class.
                Intent intent = new Intent("com.didi.universal.general");
                intent.putExtra("universal_pay_params", payParams);
                ActivityResultHelper.of(UniversalDispatchActivity.this).startActivityForResult(intent, new ActivityResultHelper.ResultListener() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        setResult(resultCode, data);
                        finish();
                    }
                });
                reportEvent("universal_dispatch_activity_general_native");
            }
        }
        // The enter animation applies to the screen just launched.
        overridePendingTransition(R.anim.bottom_in_2, 0);
    }

    private void initHummer() {
        RavenTracker.init(getApplicationContext());
    }

    /**
     * A missing or empty oid or outTradeId is recorded as "error" rather than left out, and the
     * whole parameter object is attached as JSON.
     */
    private void reportEvent(String eventKey) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("oid", payParams != null && !TextUtils.isEmpty(payParams.oid) ? payParams.oid : "error");
        map.put("outTradeId", payParams != null && !TextUtils.isEmpty(payParams.outTradeId) ? payParams.outTradeId : "error");
        map.put("param", new Gson().toJson(payParams));
        RavenSdk.getInstance().trackEvent("1190", eventKey, map);
    }

    /**
     * Called by both general-branch conditions that choose Hummer; it launches the screen by
     * explicit class and copies back its result like the other branches.
     */
    private void startGeneralHummer() {
        OmegaUtils.trackEvent("tech_paycard_genaral_hummer");
        Intent intent = new Intent();
        intent.putExtra("universal_pay_params", payParams);
        intent.setClass(UniversalDispatchActivity.this, HummerGeneralPayActivity.class);
        ActivityResultHelper.of(UniversalDispatchActivity.this).startActivityForResult(intent, new ActivityResultHelper.ResultListener() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                setResult(resultCode, data);
                finish();
            }
        });
        reportEvent("universal_dispatch_activity_general_hummer");
    }

    private boolean isNewTravelCashier() {
        // On only when the experiment value is exactly "1"; when nothing is configured the default
        // "0" means off.
        return "1".equals(ApolloUtil.getApolloExperimentValue("cashier_common_config", "new_traven_cashier_loveoad", "0"));
    }

    /**
     * Finishes the activity when obj is null and returns whether it was null, so callers can
     * return from onCreate early.
     */
    private boolean finishIfNull(Object obj) {
        if (obj == null) {
            finish();
        }
        return obj == null;
    }
}
