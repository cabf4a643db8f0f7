package com.didi.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.api.callback.PayResultCallback;
import com.didi.api.callback.UniversalPayCallback;
import com.didi.cons.config.ConfigHolder;
import com.didi.cons.util.ConsUtil;
import com.didi.cons.util.UniversalPayParamsAPI;
import com.didi.pay.activity.HummerGeneralPayActivity;
import com.didi.pay.activity.UniversalDispatchActivity;
import com.didi.payment.base.router.ActivityResultHelper;
import com.didi.universal.pay.sdk.model.UniversalPayParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The entry of the general cashier for the business lines: it hands the order to the pay SDK's
 * dispatch page (UniversalDispatchActivity, which opens the general Hummer cashier) and tells the
 * caller how the payment ended.
 */
public final class UniversalPayAPI {

    /** The result type of a cashier that ended without saying how: cancelled. */
    static final int RESULT_CANCEL = 2;
    /** The result type when no cashier could be opened: failed. */
    static final int RESULT_FAIL = 3;

    private UniversalPayAPI() {
    }

    public static void startGeneralCashier(Context context, UniversalPayParamsAPI params,
                                           final UniversalPayCallback callback) {
        start(context, params, (type, msg, result) -> {
            if (callback != null) {
                callback.onPayResult(type, msg, result);
            }
        });
    }

    public static void startGeneralCashier(Activity activity, UniversalPayParamsAPI params,
                                           final PayResultCallback callback) {
        start(activity, params, (type, msg, result) -> {
            if (callback != null) {
                callback.onResult(type, msg, result);
            }
        });
    }

    /** Closes the general cashier if it is open. */
    public static void closePaymentActivity() {
        HummerGeneralPayActivity.closeActivity();
    }

    /**
     * Colours the cashier's requests for a test environment, as the cashier page's traceColor
     * does: the tag is the method, the environment number, the length of the first processed
     * name and the processed names. {@code extra} is not part of the tag.
     */
    public static void traceColor(String productName, String colorMethod, String envNum,
                                  List<String> envNames, String extra) {
        if (TextUtils.isEmpty(productName) || TextUtils.isEmpty(colorMethod) || TextUtils.isEmpty(envNum)
                || envNames == null || envNames.isEmpty()) {
            return;
        }
        StringBuilder keys = new StringBuilder();
        int keyLen = 0;
        for (String name : envNames) {
            String key = ConsUtil.process(name);
            if (keyLen == 0) {
                keyLen = key.length();
            }
            keys.append(key);
        }
        ConfigHolder.sourceTag = colorMethod + envNum + keyLen + keys;
    }

    private interface Result {
        void tell(int type, String msg, HashMap<String, Object> result);
    }

    private static void start(Context context, UniversalPayParamsAPI api, final Result result) {
        if (!(context instanceof Activity) || api == null) {
            result.tell(RESULT_FAIL, "no activity or params for the cashier", new HashMap<>());
            return;
        }
        Activity activity = (Activity) context;
        Intent intent = new Intent(activity, UniversalDispatchActivity.class);
        intent.putExtra("universal_pay_params", toPayParams(api));
        ActivityResultHelper.of(activity).startActivityForResult(intent, (resultCode, data) -> {
            if (data == null) {
                result.tell(RESULT_CANCEL, "", new HashMap<>());
                return;
            }
            result.tell(data.getIntExtra("code", RESULT_CANCEL), data.getStringExtra("msg"),
                    extraOf(data.getStringExtra("extra")));
        });
    }

    /** The order as the pay SDK's dispatch page reads it. */
    static UniversalPayParams toPayParams(UniversalPayParamsAPI api) {
        UniversalPayParams params = new UniversalPayParams();
        params.outTradeId = api.outTradeId;
        params.oid = api.oid;
        params.bid = api.bid;
        params.wxAppid = api.wxAppid;
        params.isTrip = api.isTrip;
        params.extInfo = new HashMap<>(api.getExtraParams());
        return params;
    }

    /** The cashier's extra data (a JSON object) as a map; empty when there is none. */
    static HashMap<String, Object> extraOf(String json) {
        HashMap<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.opt(key));
            }
        } catch (JSONException e) {
            map.put("extra", json);
        }
        return map;
    }
}
