/*
 * Builds request parameter maps for the payment endpoints and sends them through the
 * PaymentRpcService that ServiceModel supplies for baseUrl. Every method starts from buildParams,
 * which adds order, token and a JSON attach block carrying device, location, client type and app
 * version, then adds its own field. queryPayResult wraps the caller's callback in a stateful
 * callback that polls the same endpoint after a delay. Polling stops when the payment succeeds,
 * when it fails, or when the retry budget runs out.
 */
package com.didi.sdk.payment.model;

import android.content.Context;
import android.os.CountDownTimer;

import com.didi.sdk.fastframe.base.RpcCallback;
import com.didi.sdk.fastframe.base.ServiceModel;
import com.didi.sdk.fastframe.util.ClientInfo;
import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.entity.CalculationInfo;
import com.didi.sdk.payment.entity.PayInfo;
import com.didi.sdk.payment.net.PaymentRpcService;
import com.didi.sdk.payment.net.entity.RpcCoupons;
import com.didi.sdk.payment.net.entity.RpcCreatePay;
import com.didi.sdk.payment.net.entity.RpcPay;
import com.didi.sdk.payment.net.entity.RpcPayResult;
import com.didi.sdk.payment.net.entity.RpcPayment;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.security.safecollector.AppInfoUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;

@Deprecated
public class PaymentModel extends ServiceModel implements PaymentApi {
    /**
     * Static and read on every request, so reassigning it redirects later calls from all
     * instances.
     */
    public static String baseUrl = "https://pay.example";

    public PaymentModel(Context context) {
        super(context);
    }

    @Override
    public void fetchPayment(DidiPayData.Param param, RpcService.Callback<RpcPayment> callback) {
        HashMap<String, Object> params = buildParams(param);
        getService(PaymentRpcService.class, baseUrl).getPayment(params, callback);
    }

    @Override
    public void fetchCoupons(DidiPayData.Param param, String paging, RpcService.Callback<RpcCoupons> callback) {
        HashMap<String, Object> params = buildParams(param);
        // The paging value goes in as given, so a null paging becomes a null entry in the map.
        params.put("paging", paging);
        getService(PaymentRpcService.class, baseUrl).getCoupons(params, callback);
    }

    @Override
    public void calculatePay(DidiPayData.Param param, CalculationInfo calculationInfo, RpcService.Callback<RpcPay> callback) {
        HashMap<String, Object> params = buildParams(param);
        // calculationInfo must be non-null here, because it is sent as a JSON string under "calc".
        params.put("calc", calculationInfo.toJsonString());
        getService(PaymentRpcService.class, baseUrl).calcPay(params, callback);
    }

    @Override
    public void createPay(DidiPayData.Param param, PayInfo.Pay pay, RpcService.Callback<RpcCreatePay> callback) {
        HashMap<String, Object> params = buildParams(param);
        // A null pay is still put, as a null value under "pay".
        params.put("pay", pay != null ? pay.toJsonString() : null);
        getService(PaymentRpcService.class, baseUrl).createPay(params, callback);
    }

    @Override
    public void queryPayResult(final DidiPayData.Param param, final RpcCallback<RpcPayResult> callback) {
        final HashMap<String, Object> params = buildParams(param);
        // The same anonymous instance is passed to every re-query, so its fields carry the retry
        // count across attempts.
        getService(PaymentRpcService.class, baseUrl).queryPayResult(params, new RpcCallback<RpcPayResult>() {
            private int retryCount = 0;
            // By default there are 16 queries in all, 3000 ms apart, unless param supplies both
            // queryTimes and queryInterval.
            private int maxRetries = 16;
            private int retryDelay = 3000;

            @Override
            public void onResult(RpcPayResult result) {
                // A non-zero errno or missing data ends at once through onError with no retry.
                // Status 1 passes the result through, status 0 schedules another query, and -1
                // reports failure.
                if (result.errno == 0 && result.data != null) {
                    if (result.data.status == 1) {// 1 为支付成功
                        callback.onResult(result);
                    } else if (result.data.status == 0) {
                        // 执行重试
                        retry(new IOException(result.errmsg));
                    } else if (result.data.status == -1) {// -1为支付失败
                        callback.onError(new IOException(result.errmsg));
                    }
                } else {
                    callback.onError(new IOException(result.errmsg));
                }
            }

            @Override
            public void onError(IOException exception) {
                // Transport errors are retried, unlike a server error reported in onResult.
                retry(exception);
            }

            private void retry(IOException exception) {
                // Both values must differ from -1 to override the defaults, and queryInterval is
                // in seconds. For example, queryTimes 5 and queryInterval 2 give maxRetries 6 and
                // a 2000 ms delay.
                if (param.queryTimes != -1 && param.queryInterval != -1) {
                    maxRetries = param.queryTimes + 1;
                    retryDelay = param.queryInterval * 1000;
                }
                retryCount++;
                // retryCount counts failed queries. With maxRetries 16, the sixteenth failure (the
                // first query plus 15 re-queries) ends polling with onFailure carrying that last
                // exception.
                if (retryCount == maxRetries) {
                    callback.onFailure(exception);
                } else {
                    // 延时后用同一个回调再次查询
                    final RpcCallback<RpcPayResult> currentCallback = this;
                    // The tick interval equals the total time, so onTick does no work and only
                    // onFinish, after retryDelay ms, matters.
                    CountDownTimer countDownTimer = new CountDownTimer(retryDelay, retryDelay) {
                        @Override
                        public void onFinish() {
                            // Re-sends the params map built once above, so order, token and attach
                            // are not rebuilt between attempts.
                            getService(PaymentRpcService.class, baseUrl).queryPayResult(params, currentCallback);
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                        }
                    };
                    countDownTimer.start();
                }
            }
        });
    }

    /**
     * A null param yields an empty map, so the request carries none of these fields.
     */
    private HashMap<String, Object> buildParams(DidiPayData.Param param) {
        HashMap<String, Object> params = new HashMap<>();
        if (param != null) {
            params.put("order", param.order);
            params.put("token", param.token);
            // attach holds CommonParam as a JSON string, not as a nested object.
            params.put("attach", new CommonParam(param, getContext()).toJson3());
        }
        return params;
    }

    @SuppressWarnings("unused")
    private static class CommonParam implements Serializable {
        public String deviceNo;
        public String geoLng;
        public String geoLat;
        public String clientType;
        public String appVersion;

        private CommonParam(DidiPayData.Param param, Context context) {
            if (param != null) {
                this.deviceNo = param.deviceId;
                if (param.locator != null) {
                    DidiPayData.GeoInfo geoInfo = param.locator.getGeoInfo();
                    if (geoInfo != null) {
                        this.geoLng = geoInfo.longitude;
                        this.geoLat = geoInfo.latitude;
                    }
                }
            }
            // clientType and appVersion are set even when param is null or has no locator.
            this.clientType = ClientInfo.CLIENT_TYPE;
            this.appVersion = AppInfoUtil.getVersionName(context);
        }

        private String toJson3() {
            return new Gson().toJson(this);
        }
    }

}
