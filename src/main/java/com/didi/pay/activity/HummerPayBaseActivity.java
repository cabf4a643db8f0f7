/*
 * Base activity shared by the payment pages. onCreate initialises the shared managers and turns
 * the intent's universal_pay_params extra into payParams. It then lets the subclass supply the
 * root layout, the container, the pay view and payManager, hooks the pay result callback and plays
 * the entry animations. Every exit goes through finishWithResult, which writes code, msg and extra
 * into the result intent, reports them, and plays the exit animations before finishing. The three
 * result fields start as the cancel result and only the pay callback overwrites them.
 */
package com.didi.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.statusbar.StatusBarUtil;
import com.didi.drouter.api.DRouter;
import com.didi.pay.HummerPayManager;
import com.didi.pay.HummerPayParam;
import com.didi.pay.PayManager;
import com.didi.pay.inter.IPayInter;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.PayParamUtils;
import com.didi.payment.base.utils.PreferenceUtil;
import com.didi.payment.hummer.base.UPHMBaseView;
import com.didi.raven.RavenSdk;
import com.didi.sdk.util.SystemUtil;
import com.didi.universal.pay.biz.R;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.didi.universal.pay.sdk.util.JsonUtil;
import com.didichuxing.security.safecollector.AppInfoUtil;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付流程的基类页面，负责页面展示和入场退场动画
 */
public abstract class HummerPayBaseActivity extends FragmentActivity implements IPayInter {

    /**
     * setupPayManager must assign this; registerPayCallback runs right after it and uses it.
     */
    protected PayManager payManager;
    protected HummerPayParam payParams;
    private ViewGroup backgroundView;
    private ViewGroup payContainer;
    private UPHMBaseView payView;

    /**
     * Set to true when the pay callback returns code 1.
     */
    protected boolean payCancelled = false;

    // 默认是"支付取消"。
    private int resultCode = 2;
    private String resultMsg = "支付取消";
    private String resultExtra = "{}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs ahead of super.onCreate and everything else here; onDestroy releases the same
        // manager.
        HummerPayManager.getInstance().init(getApplication());
        HummerPayManager.getInstance().initWithActivity(this);

        super.onCreate(savedInstanceState);
        DRouter.init(getApplication());
        SystemUtil.init(this);
        StatusBarUtil.setStatusBar(this, isStatusBarTransparent(), 0);
        // On a bad or missing extra, the page finishes before any view is built, so payContainer
        // stays null.
        if (!parseIntentParams()) {
            finish();
            return;
        }

        //渲染view
        backgroundView = createRootView();
        setContentView(backgroundView);
        payContainer = findContainerView();
        // The container is looked up inside the root view, and any children it already has are
        // replaced by the pay view.
        payView = createPayView();
        payContainer.removeAllViews();
        payContainer.addView(payView);

        // setupPayManager runs after the pay view is in place, because subclasses pass that view
        // to their manager.
        setupPayManager();
        registerPayCallback();

        //渲染动画
        Animation backgroundInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.background_in_2);
        backgroundView.setAnimation(backgroundInAnim);
        Animation payContainerInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_in_2);
        payContainer.setAnimation(payContainerInAnim);
    }

    /**
     * 解析参数
     * @return true: 解析成功，支付正常启动，false: 解析失败，终止支付流程
     */
    private boolean parseIntentParams() {
        Bundle bundle = getIntent().getExtras();
        // Returns false for missing extras, an unreadable extra, a null or empty value, a value of
        // another type, or JSON that yields no params. Each of these makes onCreate finish.
        if (bundle == null) {
            return false;
        }

        // 解析UniversalPayParams
        Object paramObj = null;
        try {
            paramObj = bundle.getSerializable("universal_pay_params");
        } catch (Exception ignore) {
            PayTracker.getInstance().newEvent("RESPONSE_DATA_ERROR", "convert payParmObj failed", "").setLevel(0).setException(ignore).report();
            return false;
        }

        if (paramObj == null) {
            return false;
        } else if (paramObj instanceof String) {
            String paramStr = (String) paramObj;
            if (TextUtils.isEmpty(paramStr)) {
                return false;
            }
            // A JSON string is parsed into UniversalPayParams, and the bundle entry is replaced
            // with the filled HummerPayParam.
            UniversalPayParams toUniversalPayParams = JsonUtil.objectFromJson(paramStr, UniversalPayParams.class);
            fillParamsFrom(toUniversalPayParams);

            // 重新赋值UniversalPayParams
            bundle.remove("universal_pay_params");
            bundle.putSerializable("universal_pay_params", payParams);
        } else if (paramObj instanceof UniversalPayParams) {
            fillParamsFrom((UniversalPayParams) paramObj);
        }

        if (isNull(payParams)) {
            return false;
        }

        //测试环境下的测试单号设置
        if (AppInfoUtil.isTestEnv()) {
            boolean isTest = PreferenceUtil.getBoolean(this, "sp_key_order_test", false);
            if (isTest) {
                String testOrderNo = PreferenceUtil.getString(this, "sp_key_order", "");
                if (!TextUtils.isEmpty(testOrderNo)) {
                    payParams.outTradeID = testOrderNo;
                }
            }
        }
        return true;
    }

    private void fillParamsFrom(UniversalPayParams uniParams) {
        if (uniParams == null) {
            finish();
            return;
        }
        if (payParams == null) {
            payParams = new HummerPayParam();
        }
        payParams.wxAppID = uniParams.wxAppid;
        payParams.outTradeID = uniParams.outTradeId;
        payParams.out_token = uniParams.outToken;
        payParams.type = uniParams.type;
        payParams.businessContent = uniParams.bizContent;
        payParams.sign = uniParams.sign;
        payParams.signType = uniParams.signType;
        payParams.productLine = uniParams.bid;
        payParams.orderID = uniParams.oid;
        // area and terminalId are fixed at 1 whatever the input is. token comes from
        // PayParamUtils, not from the caller.
        payParams.area = 1;
        payParams.terminalId = 1;
        payParams.token = PayParamUtils.getParam(getApplicationContext(), "token");
        payParams.pageName = uniParams.pageName;
        payParams.payInfo = uniParams.payInfo;
        payParams.tradeInfo = uniParams.tradeInfo;
        // A channel id found through getParam wins over the field. For example, getParam giving
        // "abc" with field "xyz" stores "abc", while an empty getParam stores "xyz".
        String channelId = uniParams.getParam("didipayChannelId");
        if (TextUtils.isEmpty(channelId)) {
            payParams.didipayChannelId = uniParams.didipayChannelId;
        } else {
            payParams.didipayChannelId = channelId;
        }
        payParams.tcTerminal = uniParams.tcTerminal;
        payParams.extInfo = uniParams.extInfo;
    }

    private void registerPayCallback() {
        payManager.setPayResultCallback(new PayManager.PayResultCallback() {
            @Override
            public void onResult(int code, String msg, String extra) {
                // Stores the outcome so finishWithResult, called next, writes it into the result
                // intent in place of the default cancel values.
                resultCode = code;
                resultMsg = msg;
                resultExtra = extra;
                if (code == 1) {
                    payCancelled = true;
                }
                finishWithResult();
            }
        });
    }

    /**
     * The result is always RESULT_OK, and the payment outcome travels in the extras. For example,
     * a back press before any callback returns code 2, the cancel message and "{}".
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("code", resultCode);
        intent.putExtra("msg", resultMsg);
        intent.putExtra("extra", resultExtra);
        setResult(RESULT_OK, intent);

        trackPayResult(resultCode, resultMsg, resultExtra);
        exitWithAnimation();
    }

    public void exitWithAnimation() {
        // payContainer is null only when onCreate stopped before the views were built; then there
        // is nothing to animate and the page finishes at once.
        if (payContainer != null) {
            Animation payContainerOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_out_2);
            // finish is tied to the end of the container's slide-out, so the page closes only
            // after that animation completes.
            payContainerOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    finish();
                }
                
            });
            // Clearing first drops any entry animation still attached, so the exit animation
            // replaces it.
            payContainer.clearAnimation();
            payContainer.setAnimation(payContainerOutAnim);
            backgroundView.clearAnimation();

            Animation backgroundOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.background_out_2);
            backgroundView.setAnimation(backgroundOutAnim);
            // The background is hidden when its fade-out ends; this listener does not finish the
            // page.
            backgroundOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    backgroundView.setVisibility(View.GONE); //动画结束后，隐藏背景
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void pay(IPayInter.PAYMETHOD method) {
        // For WeChat payments, the page calls its own onStop when paying starts and onStart when
        // the result arrives. Other methods leave the lifecycle alone.
        if (method == IPayInter.PAYMETHOD.WX) {
            this.onStop();
        }
    }

    @Override
    public void onPayResult(IPayInter.PAYMETHOD method, IPayInter.PAYRESULT payResult) {
        if (method == IPayInter.PAYMETHOD.WX) {
            this.onStart();
        }
    }

    private void trackPayResult(int payCode, String payMsg, String payExtra) {
        Map<String, Object> map = new HashMap<>();
        // A missing payParams or an empty id is reported as "error". With payParams null, the
        // param value is the JSON string "null".
        String oid = (payParams != null && !TextUtils.isEmpty(payParams.orderID)) ? payParams.orderID : "error";
        map.put("oid", oid);
        String outTradeId = (payParams != null && !TextUtils.isEmpty(payParams.outTradeID)) ? payParams.outTradeID : "error";
        map.put("outTradeId", outTradeId);

        // 上报的参数中不包含登录凭证
        String paramStr = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes field) {
                // Matching is by field name alone, so a field named token or out_token in any
                // nested object is dropped too.
                return "token".equals(field.getName()) || "out_token".equals(field.getName());
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create().toJson(payParams);
        map.put("param", paramStr);
        map.put("payCode", payCode);
        map.put("payMsg", TextUtils.isEmpty(payMsg) ? "" : payMsg);
        map.put("payExtra", TextUtils.isEmpty(payExtra) ? "" : payExtra);
        // Sent as cashier_pay_result under event id 1190. payMsg and payExtra are sent as empty
        // strings when null or empty.
        RavenSdk.getInstance().trackEvent("1190", "cashier_pay_result", map);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        HummerPayManager.getInstance().release();
    }

    private boolean isNull(Object obj) {
        return obj == null;
    }

    // 初始化交易流程管理器PayManager
    public abstract void setupPayManager();

    // 外层背景视图
    public abstract ViewGroup createRootView();
    // 内层容器
    public abstract ViewGroup findContainerView();
    // 内容页面，负责具体的界面展示
    public abstract UPHMBaseView createPayView();

    /**
     * Subclasses return false to get a non-transparent status bar; onCreate reads the value once.
     */
    protected boolean isStatusBarTransparent() {
        return true;
    }
}
