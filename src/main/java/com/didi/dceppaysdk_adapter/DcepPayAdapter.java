/*
 * Bridges a JSON payment string to the DCEP payment task. The string is parsed into builder
 * parameters, and the task is started with the caller's activity. Its success, error and cancel
 * outcomes are forwarded to the caller's CallBack when one is given. Parsing or start-up failures
 * are reported through the same CallBack as an error and are also sent to Raven.
 */
package com.didi.dceppaysdk_adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.didi.paysdk_business_base.dceppay.CallBack;
import com.didi.paysdk_business_base.dceppay.DcepPayService;
import com.didi.raven.RavenSdk;
import com.garmetro.finance.dcep.DcepPayParams;
import com.garmetro.finance.dcep.DcepTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DcepPayAdapter implements DcepPayService {

    @Override
    public void startPay(final Activity activity, String payInfo, final CallBack callBack) {

        try {
            // Missing keys read as empty strings through optString, so only malformed JSON or a
            // failing builder or pay call reaches the catch below.
            JSONObject param = new JSONObject(payInfo);
            String token = param.optString("token");
            String payTicket = param.optString("payTicket");
            String merchantId = param.optString("merchantId");
            String orderNo = param.optString("orderNo");
            String channelId = param.optString("channelId");
            String cityId = param.optString("cityId");
            String lat = param.optString("lat");
            String lng = param.optString("lng");
            DcepPayParams.Builder builder = new DcepPayParams.Builder(token, payTicket, merchantId, orderNo, channelId);
            builder.setCityId(cityId);
            builder.setLat(lat);
            builder.setLng(lng);
            DcepPayParams dcepPayParams = builder.build();
            DcepTask.getInstance().pay(activity, dcepPayParams, new DcepTask.CallBack() {
                @Override
                public void onSuccess() {
                    if (callBack != null) {
                        callBack.onSuccess();
                    }
                }

                @Override
                public void onError(String s, Map map) {
                    if (callBack != null) {
                        callBack.onError(s, map);
                    }
                }

                @Override
                public void onCancel() {
                    if (callBack != null) {
                        callBack.onCancel();
                    }
                }
            });
        } catch (Exception e) {
            // The error message falls back to an empty string when the exception has none, and the
            // map is empty. The raw payInfo goes to Raven under id 1190 whether or not a CallBack
            // exists.
            e.printStackTrace();
            if (callBack != null) {
                String msg = e.getMessage();
                if (TextUtils.isEmpty(msg)) {
                    msg = "";
                }
                callBack.onError(msg, new HashMap());
            }
            RavenSdk.getInstance().trackError("1190", "解析参数报错: [DCEP: pay]", payInfo);

        }
    }
}
