/*
 * Sends the wallet's withhold-signing requests: query sign status, start a sign, set a default
 * channel, cancel, and a single polling query. Each public method starts from buildCommonParams,
 * which fills the device ids once, adds app and login fields and a signature, then lets PayBridge
 * add its own fields. The method then adds its own keys and calls a WithholdApi endpoint, whose
 * callback arrives on the main thread. Most calls go to mainApi; only fetchSignStatus uses the
 * roaming base URL when one exists.
 */
package com.didi.sdk.pay.sign.withhold;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.pay.base.PayBridge;
import com.didi.sdk.pay.base.PayConstants;
import com.didi.sdk.pay.base.RpcClientFactory;
import com.didi.sdk.pay.sign.model.SignCancelResult;
import com.didi.sdk.pay.sign.model.SignInfo;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.payment.util.UrlConfig;
import com.didi.sdk.payment.util.WalletUrlUtils;
import com.didi.sdk.util.DeviceUtil;
import com.didi.sdk.util.HashUtil;
import com.didi.sdk.util.SignUtil;
import com.didi.sdk.util.StringUtils;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;
import com.didichuxing.security.safecollector.AppInfoUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户签约协议相关网络请求
 */
@Deprecated
public class SignRequester {

    private static final Logger LOG = LoggerFactory.getLogger(SignRequester.class);

    private final Context context;
    private final RpcClient rpcClient;
    /**
     * Null unless WalletUrlUtils returned a non-empty roaming URL at construction time; it is not
     * rebuilt afterwards.
     */
    private WithholdApi cityApi;
    private final WithholdApi mainApi;

    /**
     * Read once when the class loads, so a later change to UrlConfig.baseUrl does not reach
     * instances created afterwards.
     */
    private static String BASE_URL = UrlConfig.baseUrl + "/web_wallet/passenger";

    public SignRequester(Context context) {
        this.context = context;
        rpcClient = RpcClientFactory.getRpcClient(context);
        mainApi = rpcClient.create(WithholdApi.class, BASE_URL);

        String roamingBaseUrl = WalletUrlUtils.getRoamingWalletUrl(context);
        if (!TextUtils.isEmpty(roamingBaseUrl)) {
            cityApi = rpcClient.create(WithholdApi.class, roamingBaseUrl + "/web_wallet/passenger");
        }
    }

    /**
     * 获取签约状态和列表
     */
    public void fetchSignStatus(RpcService.RpcCallback<SignStatus> callback) {
        HashMap<String, Object> params = buildCommonParams(context);

        // A roaming URL wins over the main one. The result goes to the caller as received, without
        // the per-channel filling done in fetchSignStatusByChannel.
        WithholdApi targetApi = mainApi;
        if (cityApi != null) {
            targetApi = cityApi;
        }

        targetApi.queryWithholdSignInfo(params, callback);
    }

    /**
     * 发起签约请求
     *
     * @param bindType   绑定类型
     * @param channelId  渠道 id
     * @param signAmount 未使用
     * @param planId     计划 id，可为 null
     */
    public void requestSign(int bindType, int channelId, int signAmount, String planId, RpcService.RpcCallback<SignResult> callback) {
        HashMap<String, Object> params = buildCommonParams(context);

        // Overwrites the token left by buildCommonParams and decorateParams with a signature read
        // again from PayBridge.
        params.put("token", PayBridge.getInstance().getSignature(context));
        params.put("bind_type", String.valueOf(bindType));
        params.put("channel_id", String.valueOf(channelId));

        // plan_id is left out of the request, rather than sent empty, when planId is null.
        if (planId != null) {
            params.put("plan_id", String.valueOf(planId));
        }

        mainApi.withholdSign(params, callback);
    }

    /** 获取签约状态和列表，并按渠道填充各签约信息 */
    public void fetchSignStatusByChannel(final RpcService.RpcCallback<SignStatus> callback) {
        HashMap<String, Object> params = buildCommonParams(context);

        params.put("token", PayBridge.getInstance().getSignature(context));

        // Success goes through handleStatus so the per-channel fields are filled before the
        // caller's callback runs; failures pass straight through.
        mainApi.queryWithholdSignStatus(params, new RpcService.RpcCallback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus status) {
                handleStatus(status);
            }

            @Override
            public void onFailure(IOException e) {
                callback.onFailure(e);
            }

            public void handleStatus(SignStatus signStatus) {
                // When errNo is non-zero or the list is null or empty, the status goes to the
                // caller unchanged. Otherwise each entry is checked against every rule, so one
                // entry can fill both a channel field and signInfoDefault. A later entry with the
                // same channel id or default flag replaces an earlier one. Example: entries with
                // channelId 133 and 150, the second with defaultFlag 1, fill signInfo_weixin,
                // signInfoCreditCard and signInfoDefault.
                if (signStatus.errNo == 0 && signStatus.signInfoArrayList != null && signStatus.signInfoArrayList.size() > 0) {
                    for (SignInfo info : signStatus.signInfoArrayList) {
                        if (info.channelId == 133) {
                            signStatus.signInfo_weixin = info;
                        }
                        if (info.channelId == 134) {
                            signStatus.signInfoAlipay = info;
                        }
                        if (info.defaultFlag == 1) {
                            signStatus.signInfoDefault = info;
                        }
                        if (info.channelId == 136) {
                            signStatus.signInfoBank = info;
                        }
                        if (info.channelId == 144) {
                            signStatus.signInfoQQ = info;
                        }
                        if (info.channelId == 150) {
                            signStatus.signInfoCreditCard = info;
                        }
                        if ((info.channelId == 152)) {
                            signStatus.signInfoPaypal = info;
                        }
                    }
                }
                // Reached for every successful response, including ones with a non-zero errNo, so
                // the caller still has to check errNo.
                callback.onSuccess(signStatus);
            }
        });
    }


    /**
     * 设置默认支付方式
     */
    public void setDefaultChannel(int channelId, RpcService.RpcCallback<SignInfo> callback) {
        HashMap<String, Object> params = buildCommonParams(context);

        params.put("token", PayBridge.getInstance().getSignature(context));
        params.put("channel_id", String.valueOf(channelId));

        mainApi.setDefaultChannel(params, callback);
    }

    /**
     * 签约解约API
     */
    public void cancelSign(int channelId, String planId, RpcService.RpcCallback<SignCancelResult> callback) {
        // Passes actionType 0, which leaves action_type out of the request.
        cancelSign(channelId, planId, 0, callback);
    }

    public void cancelSign(int channelId, String planId, int actionType, RpcService.RpcCallback<SignCancelResult> callback) {
        HashMap<String, Object> params = buildCommonParams(context);

        params.put("token", PayBridge.getInstance().getSignature(context));
        params.put("channel_id", String.valueOf(channelId));

        if (planId != null) {
            params.put("plan_id", String.valueOf(planId));
        }

        if (actionType != 0) {
            params.put("action_type", String.valueOf(actionType));
        }
        mainApi.withholdCancel(params, callback);
    }

    /**
     * 轮询获取签约状态
     */
    public void pollSignStatus(int times, int channelId, String planId, String ifuserid, RpcService.RpcCallback<SignStatus> callback) {
        pollSignStatus(times, channelId, planId, ifuserid, 0, callback);
    }

    /**
     * Makes one request per call. The caller repeats it and passes the attempt count as
     * polling_times. alipay_user_id is sent only when ifuserid is non-empty, and action_type only
     * when actionType is not 0.
     */
    public void pollSignStatus(int times, int channelId, String planId, String ifuserid, int actionType, RpcService.RpcCallback<SignStatus> callback) {
        HashMap<String, Object> params = buildCommonParams(context);

        params.put("token", PayBridge.getInstance().getSignature(context));

        params.put("polling_times", String.valueOf(times));
        params.put("channel_id", String.valueOf(channelId));
        if (planId != null) {
            params.put("plan_id", String.valueOf(planId));
        }


        if (!StringUtils.isEmpty(ifuserid)) {
            params.put("alipay_user_id", ifuserid);
        }

        if (actionType != 0) {
            params.put("action_type", String.valueOf(actionType));
        }
        mainApi.pollWithholdStatus(params, callback);
    }

    /**
     * Steps run in a fixed order: the ids are ensured first because signUuid is read further down.
     * sig is computed from the map as it stands at that point. So uuid, fcityid and anything
     * decorateParams adds are not in the map passed to SignUtil.sign.
     */
    protected static HashMap<String, Object> buildCommonParams(Context context) {
        ensureDeviceIds(context);

        HashMap<String, Object> params = new HashMap<String, Object>();
        // 终端标识
        params.put("terminal_id", 1);
        // 登录令牌
        params.put("token", PayBridge.getInstance().getSignature(context));
        // 版本号(数字)
        params.put("vcode", String.valueOf(AppInfoUtil.getVersionCode(context)));
        // 版本号(字符)
        params.put("version", AppInfoUtil.getVersionName(context));
        // 版本标识
        params.put("appversion", AppInfoUtil.getVersionName(context));
        params.put("suuid", AppInfoUtil.getSuuid(context));
        // 渠道id
        params.put("channel", "0");
        params.put("datatype", "1");
        params.put("cancel", "test" + HashUtil.hash(DeviceUtil.getDeviceInfo() + PayConstants.signSalt).toLowerCase());
        // 签名
        params.put("sig", SignUtil.sign(params));
        // 唯一号
        params.put("uuid", signUuid);
        // 城市id
        params.put("fcityid", PayBridge.getInstance().getEnvType());

        // 外部注入的参数
        return PayBridge.getInstance().decorateParams(params, context);
    }

    public static String deviceId = "";
    public static String signUuid = "";
    /**
     * Fills deviceId and signUuid lazily under the class lock, so concurrent first calls do not
     * compute them at the same time. A field is computed again on later calls only while it is
     * still empty. deviceId is set first because signUuid hashes it, along with the suuid twice.
     */
    private static synchronized void ensureDeviceIds(Context context) {
        if(TextUtils.isEmpty(deviceId)){
            deviceId = AppInfoUtil.getDeviceId(context);
        }
        if(TextUtils.isEmpty(signUuid)){
            signUuid = HashUtil.hash(
                    "1_" + AppInfoUtil.getSuuid(context) +
                    "2_" + AppInfoUtil.getSuuid(context) +
                    "3_" + deviceId);
        }
    }

    /**
     * Every endpoint gets a 30 second timeout, uses Gson to write the body and read the response,
     * and posts its callback on the main thread. queryWithholdSignInfo and queryWithholdSignStatus
     * hit the same /withholdSignInfo path.
     */
    @Timeout(value = 30000L)
    public interface WithholdApi extends RpcService {

        @Deserialization(value = GsonDeserializer.class)
        @Path(value = "/withholdSignInfo")
        @Serialization(value = GsonSerializer.class)
        Object queryWithholdSignInfo(@BodyParameter(value = "") Map<String, Object> body,
                                     @TargetThread(value = ThreadType.MAIN) RpcService.RpcCallback<SignStatus> callback);

        @Deserialization(value = GsonDeserializer.class)
        @Path(value = "/withholdSign")
        @Serialization(value = GsonSerializer.class)
        Object withholdSign(@BodyParameter(value = "") Map<String, Object> body,
                            @TargetThread(value = ThreadType.MAIN) RpcService.RpcCallback<SignResult> callback);

        @Deserialization(value = GsonDeserializer.class)
        @Path(value = "/withholdSignInfo")
        @Serialization(value = GsonSerializer.class)
        Object queryWithholdSignStatus(@BodyParameter(value = "") Map<String, Object> body,
                                       @TargetThread(value = ThreadType.MAIN) RpcService.RpcCallback<SignStatus> callback);

        @Deserialization(value = GsonDeserializer.class)
        @Path(value = "/setDefaultChannel")
        @Serialization(value = GsonSerializer.class)
        Object setDefaultChannel(@BodyParameter(value = "") Map<String, Object> body,
                                 @TargetThread(value = ThreadType.MAIN) RpcService.RpcCallback<SignInfo> callback);

        @Deserialization(value = GsonDeserializer.class)
        @Path(value = "/withholdCancel")
        @Serialization(value = GsonSerializer.class)
        Object withholdCancel(@BodyParameter(value = "") Map<String, Object> body,
                              @TargetThread(value = ThreadType.MAIN) RpcService.RpcCallback<SignCancelResult> callback);

        @Deserialization(value = GsonDeserializer.class)
        @Path(value = "/withholdPollingQuery")
        @Serialization(value = GsonSerializer.class)
        Object pollWithholdStatus(@BodyParameter(value = "") Map<String, Object> body,
                                  @TargetThread(value = ThreadType.MAIN) RpcService.RpcCallback<SignStatus> callback);

    }
}
