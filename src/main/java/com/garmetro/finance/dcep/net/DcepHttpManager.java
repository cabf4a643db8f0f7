/*
 * Wraps four cashier RPC calls of a DCEP payment in a process-wide singleton that init must
 * configure first. Each call builds a fresh map with merchant id and version, adds a serialized
 * bizContent made from the stored pay params plus per-call fields, sends it through mService, and
 * parses the JSON reply into DcepUnifyResponse. The reply goes to the listener according to
 * errorCode. The outgoing request, with pay ticket and security element stripped, and the reply
 * are both reported through omega to two tracking sinks.
 */
package com.garmetro.finance.dcep.net;

import android.content.Context;
import android.text.TextUtils;

import com.didi.raven.RavenSdk;
import com.didi.support.device.DeviceUtils;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.util.UniqueIdGenerator;
import com.didichuxing.omega.sdk.Omega;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garmetro.finance.dcep.DcepPayParams;
import com.garmetro.finance.dcep.net.request.DcepBizContent;
import com.garmetro.finance.dcep.net.request.DcepSecurityElement;
import com.garmetro.finance.dcep.net.response.DcepOrderInfo;
import com.garmetro.finance.dcep.net.response.DcepPayResponse;
import com.garmetro.finance.dcep.net.response.DcepPrepayResponse;
import com.garmetro.finance.dcep.net.response.DcepUnifyResponse;
import com.garmetro.finance.dcep.util.DcepLogger;
import com.garmetro.finance.dcep.util.DcepOmega;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DcepHttpManager {

    /**
     * Set only by init. The token, order and channel getters fall back to "" while it is null, but
     * the request methods and the location and city getters read it directly, so init must run
     * before them.
     */
    private DcepPayParams mPayParams;
    private Gson mGson = new Gson();
    /**
     * Built in init against a fixed base URL, which the paths declared in IDcepPayRpcHttpService
     * are resolved against.
     */
    private IDcepPayRpcHttpService mService;

    private DcepHttpManager() {
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization runs that creation once.
     */
    private static class SingletonHolder {
        private static final DcepHttpManager instance = new DcepHttpManager();
    }

    public static DcepHttpManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Must run before any request. Calling it again replaces the params and the RPC service but
     * keeps RavenSdk's existing setup.
     */
    public void init(Context context, DcepPayParams params) {
        RpcServiceFactory factory = new RpcServiceFactory(context);
        mPayParams = params;
        mService = factory.newRpcService(IDcepPayRpcHttpService.class, "https://dcep-pay.example/plouto");

        // The guard keeps the tracking SDK from being initialized twice, even if init runs
        // repeatedly or the host already set it up.
        if (!RavenSdk.isInit()) {
            RavenSdk.init(context);
        }
        Map<String, String> config = new HashMap<>();
        // The phone entry falls back to "" when there is no login store, so a missing store does
        // not throw here.
        config.put("p", OneLoginFacade.getStore() == null ? "" : OneLoginFacade.getStore().getPhone());
        config.put("oid", Omega.getOmegaId());
        config.put("uid", DeviceUtils.getDeviceId());
        // Registered under the same key, "1156", that omega passes with every RavenSdk event.
        RavenSdk.getInstance().setConfig("1156", config);
    }

    public String getToken() {
        return mPayParams == null ? "" : mPayParams.getToken();
    }

    public String getOrderNo() {
        return mPayParams == null ? "" : mPayParams.getOrderNo();
    }

    public String getChannelId() {
        return mPayParams == null ? "" : mPayParams.getChannelId();
    }

    /**
     * Unlike the three getters above, these have no null fallback and need init to have run.
     */
    public String getLng() {
        return mPayParams.getLng();
    }

    public String getLat() {
        return mPayParams.getLat();
    }

    public String getCityId() {
        return mPayParams.getCityId();
    }

    /**
     * Sends the pay ticket, order number, a millisecond timestamp and a generated sequence number.
     * The reply arrives later through the callback, while the start event below is tracked as soon
     * as the request is handed to mService.
     */
    public void getPayInfo(final IDcepResponseListener<DcepOrderInfo> listener) {
        HashMap<String, Object> map = getParams();
        DcepBizContent temp = new DcepBizContent();
        temp.setPayTicket(mPayParams.getPayTicket());
        temp.setOrderNo(mPayParams.getOrderNo());
        temp.setTimestamp(String.valueOf(System.currentTimeMillis()));
        temp.setSeqNo(UniqueIdGenerator.generate());

        map.put("bizContent", mGson.toJson(temp));
        mService.getPayInfo(map, new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                // A null body is treated as a transport failure: it reuses onFailure, so the
                // listener gets onError with a message naming the order number, not onFailure.
                if (value == null) {
                    onFailure(new IOException(getOrderNo() + " -- getPayInfo接口返回异常, value为空"));
                } else {
                    DcepUnifyResponse<DcepOrderInfo> resp = mGson.fromJson(value.toString(),
                            new TypeToken<DcepUnifyResponse<DcepOrderInfo>>() {
                            }.getType());

                    // errorCode 0 means business success. Any nonzero code goes to onFailure with
                    // the whole parsed response, so the caller can read its fields.
                    if (resp.errorCode == 0) {
                        listener.onSuccess(resp);

                    } else {
                        listener.onFailure(resp);
                    }
                    // The result event records the raw reply JSON and is tracked after the
                    // listener has run.
                    omega(false, getChannelId(), "fin_pay_dcep_getPayInfo_result", getOrderNo(), mGson.toJson(value));
                }
            }

            @Override
            public void onFailure(IOException e) {
                DcepLogger.info("getPayInfo %s", e.toString());
                // A null exception becomes an empty message, both for the listener and for the
                // tracked result event.
                listener.onError(e == null ? "" : e.getMessage());
                omega(false, getChannelId(), "fin_pay_dcep_getPayInfo_result", getOrderNo(), e == null ? "" : e.getMessage());
            }
        });
        // getRequestLog works on copies, so the map and bizContent already sent are not changed.
        omega(true, getChannelId(), "fin_pay_dcep_getPayInfo_start", getOrderNo(), getRequestLog(map, temp));
    }

    /**
     * Same flow as getPayInfo, adding the chosen wallet id and bank code. The reply is parsed as
     * DcepPrepayResponse.
     */
    public void prepay(String bindedWalletId, String bankCode, final IDcepResponseListener<DcepPrepayResponse> listener) {
        HashMap<String, Object> map = getParams();
        DcepBizContent temp = new DcepBizContent();
        temp.setPayTicket(mPayParams.getPayTicket());
        temp.setOrderNo(mPayParams.getOrderNo());

        temp.setBindedWalletId(bindedWalletId);
        temp.setBankCode(bankCode);
        temp.setTimestamp(String.valueOf(System.currentTimeMillis()));
        temp.setSeqNo(UniqueIdGenerator.generate());
        map.put("bizContent", mGson.toJson(temp));
        mService.prepay(map, new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                if (value == null) {
                    onFailure(new IOException(getOrderNo() + " -- prepay接口返回异常, value为空"));
                } else {
                    DcepUnifyResponse<DcepPrepayResponse> resp = mGson.fromJson(value.toString(),
                            new TypeToken<DcepUnifyResponse<DcepPrepayResponse>>() {
                            }.getType());

                    if (resp.errorCode == 0) {
                        listener.onSuccess(resp);

                    } else {
                        listener.onFailure(resp);
                    }
                    omega(false, getChannelId(), "fin_pay_dcep_prePay_result", getOrderNo(), mGson.toJson(value));
                }
            }

            @Override
            public void onFailure(IOException e) {
                DcepLogger.info("prepay %s", e.toString());
                listener.onError(e == null ? "" : e.getMessage());
                omega(false, getChannelId(), "fin_pay_dcep_prePay_result", getOrderNo(), e == null ? "" : e.getMessage());
            }
        });
        omega(true, getChannelId(), "fin_pay_dcep_prePay_start", getOrderNo(), getRequestLog(map, temp));
    }

    /**
     * Passes a null appSchema, which the isEmpty check in the full overload leaves out of
     * bizContent.
     */
    public void pay(String bindedWalletId, String bankCode, String verifyCode, String payMethod,
                    final IDcepResponseListener<DcepPayResponse> listener) {
        pay(bindedWalletId, bankCode, verifyCode, null, payMethod, listener);
    }

    /**
     * Builds bizContent the way prepay does. Verify code, app schema and pay method are set only
     * when they are non-empty, so null or "" arguments leave those fields unset.
     */
    public void pay(String bindedWalletId, String bankCode, String verifyCode,
                    String appSchema, String payMethod,
                    final IDcepResponseListener<DcepPayResponse> listener) {
        HashMap<String, Object> map = getParams();
        DcepBizContent temp = new DcepBizContent();
        temp.setPayTicket(mPayParams.getPayTicket());
        temp.setOrderNo(mPayParams.getOrderNo());
        temp.setBindedWalletId(bindedWalletId);
        temp.setBankCode(bankCode);
        temp.setTimestamp(String.valueOf(System.currentTimeMillis()));
        temp.setSeqNo(UniqueIdGenerator.generate());

        // The verify code travels inside a DcepSecurityElement, which getRequestLog removes before
        // logging.
        if (!TextUtils.isEmpty(verifyCode)) {
            DcepSecurityElement element = new DcepSecurityElement();
            element.setVerifyCode(verifyCode);
            temp.setSecurityElement(element);
        }

        if (!TextUtils.isEmpty(appSchema)) {
            temp.setAppSchema(appSchema);
        }

        if (!TextUtils.isEmpty(payMethod)) {
            temp.setPayMethod(payMethod);
        }

        map.put("bizContent", mGson.toJson(temp));
        mService.pay(map, new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                if (value == null) {
                    onFailure(new IOException(getOrderNo() + " -- pay接口返回异常, value为空"));
                } else {
                    DcepUnifyResponse<DcepPayResponse> resp = mGson.fromJson(value.toString(),
                            new TypeToken<DcepUnifyResponse<DcepPayResponse>>() {
                            }.getType());

                    if (resp.errorCode == 0) {
                        listener.onSuccess(resp);

                    } else {
                        listener.onFailure(resp);
                    }
                    omega(false, getChannelId(), "fin_pay_dcep_pay_result", getOrderNo(), mGson.toJson(value));
                }
            }

            @Override
            public void onFailure(IOException e) {
                DcepLogger.info("pay %s", e.toString());
                listener.onError(e == null ? "" : e.getMessage());
                omega(false, getChannelId(), "fin_pay_dcep_pay_result", getOrderNo(), e == null ? "" : e.getMessage());
            }
        });
        omega(true, getChannelId(), "fin_pay_dcep_pay_start", getOrderNo(), getRequestLog(map, temp));
    }

    /**
     * Same request shape as getPayInfo, with the reply parsed as DcepPayResponse. Each call builds
     * new params, a new timestamp and a new sequence number, so it can be called repeatedly.
     */
    public void queryPayResult(final IDcepResponseListener<DcepPayResponse> listener) {
        HashMap<String, Object> map = getParams();
        DcepBizContent temp = new DcepBizContent();
        temp.setPayTicket(mPayParams.getPayTicket());
        temp.setOrderNo(mPayParams.getOrderNo());
        temp.setTimestamp(String.valueOf(System.currentTimeMillis()));
        temp.setSeqNo(UniqueIdGenerator.generate());
        map.put("bizContent", mGson.toJson(temp));
        mService.queryPayResult(map, new RpcService.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject value) {
                if (value == null) {
                    onFailure(new IOException(getOrderNo() + " -- queryPayResult接口返回异常, value为空"));
                } else {
                    DcepUnifyResponse<DcepPayResponse> resp = mGson.fromJson(value.toString(),
                            new TypeToken<DcepUnifyResponse<DcepPayResponse>>() {
                            }.getType());

                    if (resp.errorCode == 0) {
                        listener.onSuccess(resp);

                    } else {
                        listener.onFailure(resp);
                    }
                    omega(false, getChannelId(), "fin_pay_dcep_queryPayStatus_result", getOrderNo(), mGson.toJson(value));
                }
            }

            @Override
            public void onFailure(IOException e) {
                DcepLogger.info("queryPayResult %s", e.toString());
                listener.onError(e == null ? "" : e.getMessage());
                omega(false, getChannelId(), "fin_pay_dcep_queryPayStatus_result", getOrderNo(), e == null ? "" : e.getMessage());
            }
        });
        omega(true, getChannelId(), "fin_pay_dcep_queryPayStatus_start", getOrderNo(), getRequestLog(map, temp));
    }

    /**
     * Builds the string recorded for start events. It deep-copies bizContent through a Gson round
     * trip, clears payTicket and securityElement so the ticket and verify code are not logged, and
     * puts the result into a copy of the params map.
     */
    private String getRequestLog(HashMap<String, Object> params, DcepBizContent content) {
        DcepBizContent logContent = mGson.fromJson(mGson.toJson(content), DcepBizContent.class);
        logContent.setPayTicket(null);
        logContent.setSecurityElement(null);
        HashMap<String, Object> logParams = new HashMap<>(params);
        logParams.put("bizContent", mGson.toJson(logContent));
        return mGson.toJson(new JSONObject(logParams));
    }

    /**
     * Returns a fresh map on each call, so the bizContent one request adds never carries over into
     * another request.
     */
    private HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("merchantId", mPayParams.getMerchantId());
        params.put("version", "1.0.2");
        return params;
    }

    /**
     * omega监控接口
     *
     */
    @SuppressWarnings("unchecked")
    public void omega(boolean isBegin, String channelId, String eventId, String orderId, String logContent) {
        // isBegin picks the key: request_body for start events, response_body for result events.
        // The same map then goes to both DcepOmega and RavenSdk.
        Map<String, Object> map = new HashMap();
        map.put("channel_id", channelId);
        map.put("order_no", orderId);
        if (isBegin) {
            map.put("request_body", logContent);
        } else {
            map.put("response_body", logContent);
        }
        DcepOmega.trackEvent(eventId, map);
        RavenSdk.getInstance().trackEvent("1156", eventId, map);
    }
}
