/*
 * Native router that opens the Hummer one-car external screen only for URLs containing
 * "unipay.hummer.travel"; for other URLs it stores the URL and opens nothing. Before launching, it
 * copies request parameters into the shared logger's parameter map, either every entry or a fixed
 * set of keys depending on a remote switch, then passes that whole map to the screen as JSON. The
 * callback gets success only for RESULT_OK. close finishes the top activity in ActivityStack.
 */
package com.didi.pay.context;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.pay.activity.HummerOneCarExternalActivity;
import com.didi.pay.util.LoggerHolder;
import com.didi.payment.base.router.ActivityResultHelper;
import com.didi.payment.base.router.navigation.ResultCallback;
import com.didi.payment.base.router.navigation.Router;
import com.didi.payment.base.utils.IntentUtil;
import com.didi.universal.pay.sdk.util.ApolloUtil;
import com.google.gson.Gson;

import java.util.Iterator;
import java.util.Map;

public class HummerOneCarRouter implements Router {
    private CashierRouter.IntentInterceptor interceptor;
    private String url;

    public HummerOneCarRouter(CashierRouter.IntentInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public void open(final Context context, String url, Map<String, Object> params, final ResultCallback callback) {
        // The URL is stored before the check, so getUrl returns the last URL passed in even when
        // nothing was launched.
        this.url = url;
        if (url.contains("unipay.hummer.travel")) {
            final Intent intent = new Intent(context, HummerOneCarExternalActivity.class);
            // When the switch returns "1", every entry is copied, and orderID and productLine are
            // also stored under the logger keys oid and bid.
            if ("1".equals(ApolloUtil.getApolloExperimentValue("cashier_common_config", "unipay_receive_all_param", "0"))) {
                putAllParams(params);
                String value = ((String) params.get("orderID"));
                if (!TextUtils.isEmpty(value)) {
                    LoggerHolder.getLogger().getParams().put("oid", value);
                }
                // productLine is parsed as an integer for bid. A non-numeric value such as "abc"
                // throws NumberFormatException, which is ignored, so bid keeps its earlier value.
                if (params.get("productLine") != null && !TextUtils.isEmpty(params.get("productLine").toString())) {
                    try {
                        LoggerHolder.getLogger().getParams().put("bid", Integer.parseInt(params.get("productLine").toString()));
                    } catch (Exception ignored) {
                    }
                }
            } else {
                // Otherwise only the listed keys are copied. Empty maps and empty strings are
                // skipped, which leaves any earlier value for that key in the logger map.
                Map<?, ?> payInfo = (Map<?, ?>) params.get("payInfo");
                if (payInfo != null && payInfo.size() > 0) {
                    LoggerHolder.getLogger().getParams().put("payInfo", payInfo);
                }
                Map<?, ?> tradeInfo = (Map<?, ?>) params.get("tradeInfo");
                if (tradeInfo != null && tradeInfo.size() > 0) {
                    LoggerHolder.getLogger().getParams().put("tradeInfo", tradeInfo);
                }
                String didiChannelId = (String) params.get("didipayChannelId");
                if (!TextUtils.isEmpty(didiChannelId)) {
                    LoggerHolder.getLogger().getParams().put("didipayChannelId", didiChannelId);
                }
                String orderId = (String) params.get("orderID");
                if (!TextUtils.isEmpty(orderId)) {
                    LoggerHolder.getLogger().getParams().put("oid", orderId);
                }
                if (params.get("productLine") != null && !TextUtils.isEmpty(params.get("productLine").toString())) {
                    try {
                        LoggerHolder.getLogger().getParams().put("bid", Integer.parseInt(params.get("productLine").toString()));
                    } catch (Exception ignored) {
                    }
                }
                String token = (String) params.get("token");
                if (!TextUtils.isEmpty(token)) {
                    LoggerHolder.getLogger().getParams().put("token", token);
                }
            }

            // The JSON is the logger's entire parameter map, so it also carries entries left by
            // earlier calls.
            intent.putExtra("universal_pay_params", new Gson().toJson(LoggerHolder.getLogger().getParams()));
            // context must be an Activity for this cast.
            ActivityResultHelper.of((Activity) context).startActivityForResult(intent, new ActivityResultHelper.ResultListener() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    if (callback != null) {
                        if (resultCode == Activity.RESULT_OK) {
                            callback.onResult(true, IntentUtil.getIntent(data));
                        } else {
                            callback.onResult(false, IntentUtil.getIntent(data));
                        }
                    }
                }
            });
        }
    }

    /**
     * Copied entries overwrite any same-named keys already in the logger map; a null or empty
     * params copies nothing.
     */
    private void putAllParams(Map<String, Object> params) {
        if (params != null && !params.isEmpty()) {
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            if (iterator == null) {
                return;
            }
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                if (entry == null) {
                    continue;
                }
                LoggerHolder.getLogger().getParams().put(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void close() {
        ActivityStack.getInstance().finishTop();
    }

    @Override
    public String getUrl() {
        return url;
    }
}
