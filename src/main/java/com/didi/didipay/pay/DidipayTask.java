/*
 * Starts a checkout and keeps the state of the current pay flow. pay runs SDK init, tags the
 * params with the checkstand channel and stores them, then opens either the native main activity
 * or a half-screen web cashier, depending on remote config. The caller's callback is wrapped so
 * that each outcome is also tracked. The stored params are later read back by DidipayApi.getToken
 * and getExtInfo.
 */
package com.didi.didipay.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.didipay.pay.activity.DidipayMainActivity;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.didipay.pay.util.AbsParamsHolder;
import com.didi.didipay.pay.util.DebugLog;
import com.didi.didipay.pay.util.DidiPayApolloUtils;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.RavenTracker;
import com.didi.didipay.pay.util.ContextUtils;
import com.didi.didipay.pay.util.RavenTrackUtils;
import com.didi.didipay.web.DidipayWebActivity;
import com.didi.didipay.web.hybird.DidipayModuleRegistry;
import com.didi.onehybrid.FusionEnv;
import com.didi.sdk.util.collection.CollectionUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class DidipayTask {

    private static final String TAG = "DidipayTask";

    /**
     * Created eagerly, so every caller shares one task, one callback and one set of params.
     */
    private static DidipayTask instance = new DidipayTask();

    public static synchronized DidipayTask getInstance() {
        return instance;
    }

    private DidipayTask() {

    }

    /**
     * Wrapper around the caller's callback, replaced by each pay call and cleared by
     * clearCallback.
     */
    private CallBack mCallback;

    private DDPSDKPayParams mPayParams;

    public interface CallBack extends Serializable {

        void onSuccess();

        void onFailed();

        void onCancel();

    }

    /**
     * A null context returns before anything is stored and never calls the callback. didipayParams
     * is dereferenced without a check, so it must not be null.
     */
    public void pay(Context context, DDPSDKPayParams didipayParams, CallBack payCallback) {
        if (context == null) {
            DebugLog.error(TAG, "context is null");
            return;
        }
        RavenTracker.initRaven(context);
        DidipayApi.init(context);
        OmegaUtils.checkChannelId(ContextUtils.getActivityName(context), didipayParams);
        // The callback is wrapped before any page starts, so getPayListener already returns the
        // new wrapper when the page reads it.
        initPayCallback(context, payCallback);
        // The checkstand tag is written to exactly one place, chosen in order: the utm info's
        // channel, else sourceChannel when sourceApp is set, else extInfo's utmCampaign. If all
        // three are null, nothing is tagged.
        if (didipayParams.getUtmInfo() != null) {
            didipayParams.getUtmInfo().setChannel("checkstand");
        } else if (didipayParams.sourceApp != null) {
            didipayParams.sourceChannel = "checkstand";
        } else if (didipayParams.extInfo != null) {
            didipayParams.extInfo.put("utmCampaign", "checkstand");
        }
        // Clears the holder before storing the new params so that values from a previous flow do
        // not carry over.
        AbsParamsHolder.getInstance().reset();
        mPayParams = didipayParams;
        AbsParamsHolder.getInstance().setParams(didipayParams);
        String productLine = (didipayParams.extInfo != null && didipayParams.extInfo.containsKey("productLine") ? didipayParams.extInfo.get("productLine") : null);
        // Remote config for this merchant and product line chooses between the half-screen web
        // cashier and the native activity.
        if (DidiPayApolloUtils.isHalfScreenCashierOn(didipayParams.merchant_id, productLine)) {
            gotoWebActivity(context, didipayParams);
        } else {
            Intent intent = new Intent(context, DidipayMainActivity.class);
            // A new task flag is needed because the context may be an application context rather
            // than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("didipay_didipayparams", didipayParams);
            context.startActivity(intent);
        }
        RavenTrackUtils.getParamsAndTrack(context, didipayParams, "DidipayTask_pay_Start");
    }

    public CallBack getPayListener() {
        return mCallback;
    }

    public void clearCallback() {
        mCallback = null;
    }

    public DDPSDKPayParams getPayParams() {
        return mPayParams;
    }

    /**
     * The wrapper reads mPayParams when it fires, not when it is built, so a later pay call
     * changes what gets tracked.
     */
    private void initPayCallback(Context context, CallBack callback) {
        mCallback = new CallBack() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
                RavenTrackUtils.getParamsAndTrack(context, mPayParams, "DidipayTask_pay_onSuccess");
            }

            @Override
            public void onFailed() {
                if (callback != null) {
                    callback.onFailed();
                }
                RavenTrackUtils.getParamsAndTrack(context, mPayParams, "DidipayTask_pay_onFailed");
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
                RavenTrackUtils.getParamsAndTrack(context, mPayParams, "DidipayTask_pay_onCancel");
            }
        };
    }

    /**
     * Builds the cashier URL from the pay params and opens it in a transparent web activity, with
     * the token as the ticket. Only the sign is URL-encoded; the other values are appended as they
     * are, so a null field shows up as the text "null".
     */
    private static void gotoWebActivity(Context context, DDPSDKPayParams didipayParams) {
        String token = DidipayApi.getToken();
        String productLine = null;
        Map<String, String> extInfo = didipayParams.extInfo;
        if (extInfo != null) {
            if (extInfo.containsKey("productLine")) {
                productLine = extInfo.get("productLine");
            }
        }
        StringBuilder rurlBuilder = new StringBuilder();
        rurlBuilder.append("https://payment.example/webapp/cashier").
                append("?out_trade_no=").append(didipayParams.out_trade_no).
                append("&merchant_id=").append(didipayParams.merchant_id).
                append("&sign_type=").append(didipayParams.sign_type).
                append("&noncestr=").append(didipayParams.noncestr).
                append("&prepay_id=").append(didipayParams.prepay_id).
                append("&timestamp=").append(didipayParams.timestamp);
        String sign = didipayParams.sign;
        // If encoding fails, the raw sign is kept and still appended.
        try {
            sign = URLEncoder.encode(didipayParams.sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        rurlBuilder.append("&sign=").append(sign);
        // For example, an extInfo productLine of "car" adds "&product_line=car", while a missing
        // or empty value adds nothing.
        if (!TextUtils.isEmpty(productLine)) {
            rurlBuilder.append("&product_line=").append(productLine);
        }
        rurlBuilder.append("&cashier_type=halfScreen");

        DidipayWebParams webParams = new DidipayWebParams();
        webParams.url = rurlBuilder.toString();
        webParams.pageType = PageType.TRANSPARENT;
        webParams.ticket = token;
        if (extInfo != null) {
            webParams.extInfo = extInfo;
        }

        // The hybrid environment and bridge modules are set up before the web activity starts.
        FusionEnv.init(context);
        DidipayModuleRegistry.registerModules();
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("didipay_extra_key_model", webParams);
        intent.setClass(context, DidipayWebActivity.class);
        context.startActivity(intent);

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("r_url", rurlBuilder.toString());
        paramsMap.put("token", token);
        paramsMap.put("pageType", webParams.pageType);
        // extInfo is added last, so any key that equals r_url, token or pageType replaces the
        // value set above in the tracked map.
        if (!CollectionUtils.isEmpty(didipayParams.extInfo)) {
            paramsMap.putAll(didipayParams.extInfo);
        }
        //统计：拉起web收银台
        RavenTrackUtils.getParamsAndTrack(context, paramsMap, "DidipayTask_gotoWebActivity");
    }

    /**
     * Returns a new map each time. It is empty when there are no params or no utm info, and its
     * values may be null.
     */
    public Map<String, String> getExtInfo() {
        Map<String, String> extInfo = new HashMap<>();
        if (mPayParams != null && mPayParams.getUtmInfo() != null) {
            DidipayUtmInfo utmInfo = mPayParams.getUtmInfo();
            extInfo.put("utmSource", utmInfo.getApp());
            extInfo.put("utmMedium", utmInfo.getScene());
            extInfo.put("utmCampaign", utmInfo.getChannel());
            extInfo.put("channelId", utmInfo.getChannelId());
        }
        return extInfo;
    }
}
