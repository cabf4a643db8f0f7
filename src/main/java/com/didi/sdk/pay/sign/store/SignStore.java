/*
 * Builds signed request maps and sends them to withholding-sign endpoints under a wallet path,
 * handing each server reply to the caller's callback on the main thread. Every public method
 * starts from creatUrl_Phenix, which fills the static device values through initCommParam, signs
 * the shared fields and adds common parameters. Each method then adds its own fields and calls a
 * PayWayFreeService proxy. The constructor creates the proxies once: mService on the fixed online
 * URL, and mGlobalService only when a roaming host is known. Only getSignStatus prefers
 * mGlobalService, and getWxAgentStatus sorts the returned sign entries into per-channel fields
 * before passing the reply on.
 */
package com.didi.sdk.pay.sign.store;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.pay.base.PayBaseResponse;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.pay.base.PayConstants;
import com.didi.sdk.pay.base.PayRpcServiceFactory;
import com.didi.sdk.pay.sign.model.SignCancelResult;
import com.didi.sdk.pay.sign.model.SignGuide;
import com.didi.sdk.pay.sign.model.SignInfo;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.payment.util.NetConstant;
import com.didi.sdk.payment.util.RoamingUtil;
import com.didi.sdk.util.MD5;
import com.didi.sdk.util.SUUIDHelper;
import com.didi.sdk.util.Signature;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcService.Callback;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance holds the context, one RPC factory and the proxies made from it; request maps are
 * built fresh for every call and not kept on the instance.
 */
@Deprecated
public class SignStore {
    private final static Logger sLogger = LoggerFactory.getLogger(SignStore.class);
    private final Context mContext;
    private final PayWayFreeService mService;
    private final RpcServiceFactory mFactory;
    /**
     * Fixed when the class loads from NetConstant.ONLINE_URL, and mService always targets it
     * whatever host is used for roaming.
     */
    private static String BASE_URL_WEIXIN = NetConstant.ONLINE_URL + "/web_wallet/passenger";
    /**
     * Static and shared by all instances; initCommParam fills it and only looks it up again while
     * it is still empty.
     */
    public static String CPU_ID = "";
    /**
     * Sent as uuid in every request map; initCommParam computes it once, from CPU_ID and the
     * custom id, and later calls reuse it.
     */
    public static String MD5_SERIALNO = "";
    public static final int REQUEST_FAIL = -1;
    /**
     * Stays null when no roaming host is found; getSignStatus checks for null to choose between
     * the two proxies.
     */
    private PayWayFreeService mGlobalService;

    public SignStore(Context context) {
        mContext = context;
        mFactory = PayRpcServiceFactory.getRpcServiceFactory(context);
        mService = mFactory.newRpcService(PayWayFreeService.class, BASE_URL_WEIXIN);
        // The roaming proxy keeps the same path suffix as BASE_URL_WEIXIN but uses the roaming
        // host in front of it.
        String romaHost = RoamingUtil.getRomaingHost(context);
        if (!TextUtils.isEmpty(romaHost)) {
            mGlobalService = mFactory.newRpcService(PayWayFreeService.class, romaHost + "/web_wallet/passenger");
        }
    }

    /**
     * The 30000 ms (30 s) connect timeout covers every call here; each method serializes with
     * Gson, takes the whole parameter map as its query input and delivers its callback on the main
     * thread.
     */
    @Timeout(connectTimeout = 30000L)
    public interface PayWayFreeService extends RpcService {
        @Deserialization(GsonDeserializer.class)
        @Path("/canShowGuide")
        @Serialization(GsonSerializer.class)
        Object showSignGuide(@QueryParameter(value = "") Map<String, Object> params, @TargetThread(value = ThreadType.MAIN) Callback<SignGuide> callback);

        @Deserialization(GsonDeserializer.class)
        @Path("/recordGuideCount")
        @Serialization(GsonSerializer.class)
        Object recordGuideCount(@QueryParameter(value = "") Map<String, Object> params, @TargetThread(value = ThreadType.MAIN) Callback<PayBaseResponse> callback);

        @Deserialization(GsonDeserializer.class)
        @Path("/logShowGuide")
        @Serialization(GsonSerializer.class)
        Object logShowGuide(@QueryParameter(value = "") Map<String, Object> params, @TargetThread(value = ThreadType.MAIN) Callback<PayBaseResponse> callback);

        /**
         * Same path as getWxAgentStatus below; the store differs only in which proxy it uses and
         * in the post-processing it applies to the reply.
         */
        @Deserialization(GsonDeserializer.class)
        @Path("/withholdSignInfo")
        @Serialization(GsonSerializer.class)
        Object getSignStatus(@QueryParameter(value = "") Map<String, Object> params, @TargetThread(value = ThreadType.MAIN) Callback<SignStatus> callback);

        @Deserialization(GsonDeserializer.class)
        @Path("/withholdSign")
        @Serialization(GsonSerializer.class)
        Object doWxAgentBind(@QueryParameter(value = "") Map<String, Object> params, @TargetThread(value = ThreadType.MAIN) Callback<SignResult> callback);

        @Deserialization(GsonDeserializer.class)
        @Path("/withholdSignInfo")
        @Serialization(GsonSerializer.class)
        Object getWxAgentStatus(@QueryParameter(value = "") Map<String, Object> params, @TargetThread(value = ThreadType.MAIN) Callback<SignStatus> callback);

        @Deserialization(GsonDeserializer.class)
        @Path("/setDefaultChannel")
        @Serialization(GsonSerializer.class)
        Object setDefaultPayAgentChannel(@QueryParameter(value = "") Map<String, Object> params,
                                         @TargetThread(value = ThreadType.MAIN) Callback<SignInfo> callback);

        @Deserialization(GsonDeserializer.class)
        @Path("/withholdCancel")
        @Serialization(GsonSerializer.class)
        Object cancelWxAgentBind(@QueryParameter(value = "") Map<String, Object> parms,
                                 @TargetThread(value = ThreadType.MAIN) Callback<SignCancelResult> callback);

        @Deserialization(GsonDeserializer.class)
        @Path("/withholdPollingQuery")
        @Serialization(GsonSerializer.class)
        Object getWxAgentStatusPollingQuery(@QueryParameter(value = "") Map<String, Object> parms,
                                            @TargetThread(value = ThreadType.MAIN) Callback<SignStatus> callback);
    }

    /**
     * Sends only the shared signed fields, and goes to the roaming host whenever one was found at
     * construction time.
     */
    public void getSignStatus(Callback<SignStatus> callback) {
        HashMap<String, Object> userinfos = creatUrl_Phenix(mContext);
        if (mGlobalService != null)
            mGlobalService.getSignStatus(userinfos, callback);
        else
            mService.getSignStatus(userinfos, callback);
    }

    /**
     * product_line is added only for type 2 with a nonzero product line, so type 2 with
     * productLine 3 sends "3" while type 1 or productLine 0 leaves it out; channel_id is always
     * sent, and the request goes through recordGuideCount on mService.
     */
    public void logShowGuidet(int type, int channelId, int productLine, Callback<PayBaseResponse> callback) {
        HashMap<String, Object> userinfos = creatUrl_Phenix(mContext);
        userinfos.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        if (productLine != 0 && type == 2) {
            userinfos.put("product_line", String.valueOf(productLine));
        }
        userinfos.put("channel_id", String.valueOf(channelId));
        mService.recordGuideCount(userinfos, callback);
    }

    /**
     * Sends the product line as a string, e.g. 5 becomes "5", together with datatype "1" over the
     * shared fields.
     */
    public void recordGuideCount(int productLine, Callback<PayBaseResponse> callback) {
        HashMap<String, Object> userinfos = creatUrl_Phenix(mContext);
        userinfos.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        userinfos.put("product_line", String.valueOf(productLine));
        userinfos.put("datatype", String.valueOf("1"));
        mService.recordGuideCount(userinfos, callback);
    }

    /**
     * The order is fixed: device values first, then the shared fields, then the signature over
     * them, and only after that the unsigned extras and the common parameters returned by
     * addCommonParam.
     */
    protected static HashMap<String, Object> creatUrl_Phenix(Context context) {
        // Must run first so that MD5_SERIALNO is filled before it is read as uuid below.
        initCommParam(context);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("terminal_id", 1);
        hashMap.put("token", PayCommonParamsUtil.getInstance().getToken(context));
        hashMap.put("vcode", String.valueOf(WsgSecInfo.appVersionCode(context)));
        hashMap.put("version", WsgSecInfo.appVersionName(context));
        hashMap.put("appversion", WsgSecInfo.appVersionName(context));
        hashMap.put("suuid",WsgSecInfo.customId(context));
        hashMap.put("channel", "0");
        hashMap.put("datatype", "1");

        String appScheme = "";
        appScheme = SUUIDHelper.getDiDiSUUID() + PayConstants.SIGN_KEY;
        // The cancel value is the lower-case MD5 hex of the SUUID joined with
        // PayConstants.SIGN_KEY, behind a fixed prefix.
        String rr = "test" + MD5.toMD5(appScheme).toLowerCase();
        hashMap.put("cancel", rr);

        String sig = "";
        // The signature is computed from the map as filled so far; uuid, fcityid and whatever
        // addCommonParam adds are put in afterwards, so they are not in the map passed here.
        sig = Signature.generateSignature2(hashMap);

        hashMap.put("sig", sig);
        hashMap.put("uuid", MD5_SERIALNO);
        hashMap.put("fcityid",PayCommonParamsUtil.getInstance().getStartCityId());
        return PayCommonParamsUtil.getInstance().addCommonParam(hashMap, context);
    }

    /**
     * Synchronized so that threads finding the fields empty do not compute them at the same time.
     * CPU_ID is settled first because MD5_SERIALNO hashes it, and an empty lookup result is simply
     * tried again on the next call.
     */
    private static synchronized void initCommParam(Context mContext) {
        if (TextUtils.isEmpty(CPU_ID)) {
            CPU_ID = WsgSecInfo.cpuSerialNo(mContext);
        }
        if (TextUtils.isEmpty(MD5_SERIALNO)) {
            MD5_SERIALNO = MD5.toMD5("1_" + WsgSecInfo.customId(mContext) + "2_"
                + WsgSecInfo.customId(mContext) + "3_" + CPU_ID);
        }
    }

    /**
     * bind_type and channel_id are always sent as strings, while plan_id is sent only when it is
     * non-null.
     */
    public void doWxAgentBind(int bind_type,int channel_id,int product_line, String plan_id, final Callback<SignResult> callback) {
        HashMap<String, Object> userinfos = creatUrl_Phenix(mContext);
        userinfos.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        userinfos.put("bind_type", String.valueOf(bind_type));
        userinfos.put("channel_id", String.valueOf(channel_id));
        if(plan_id!=null){
            userinfos.put("plan_id", String.valueOf(plan_id));
        }
        mService.doWxAgentBind(userinfos, callback);
    }

    /**
     * Wraps the caller's callback so that failures pass straight through and successful replies
     * are enriched before delivery.
     */
    public void getWxAgentStatus(final Callback<SignStatus> callback) {
        HashMap<String, Object> userinfos = creatUrl_Phenix(mContext);
        userinfos.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        mService.getWxAgentStatus(userinfos, new Callback<SignStatus>() {
            @Override
            public void onFailure(IOException exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onSuccess(SignStatus response) {
                // Entries are sorted only when errNo is 0 and the list is non-empty; any other
                // reply reaches the caller unchanged.
                if (response.errNo == 0) {
                    if (response.signInfoArrayList != null && response.signInfoArrayList.size() > 0) {
                        List<SignInfo> signInfos = response.signInfoArrayList;
                        // Later entries overwrite earlier ones for the same field. For [channel
                        // 133 flag 0, channel 134 flag 1], signInfo_weixin gets the first entry,
                        // and both signInfoAlipay and signInfoDefault get the second.
                        for (SignInfo signInfo : signInfos) {
                            if (signInfo.channelId == 133L)
                                response.signInfo_weixin = signInfo;
                            if (signInfo.channelId == 134L)
                                response.signInfoAlipay = signInfo;
                            // Checked separately from the channel tests, so one entry can fill
                            // both its channel field and signInfoDefault.
                            if (signInfo.defaultFlag == 1)
                                response.signInfoDefault = signInfo;
                            if (signInfo.channelId == 136L)
                                response.signInfoBank = signInfo;
                            if (signInfo.channelId == 144L)
                                response.signInfoQQ = signInfo;
                            if(signInfo.channelId == 150L)
                                response.signInfoCreditCard = signInfo;
                            if (signInfo.channelId == 152L)
                                response.signInfoPaypal = signInfo;
                        }
                    }
                }
                // Runs for every successful reply, whether or not any field was filled.
                callback.onSuccess(response);
            }
        });
    }

    public void setDefaultPayAgentChannel(int channel_id, Callback<SignInfo> callback) {
        HashMap<String, Object> userinfos = creatUrl_Phenix(mContext);
        userinfos.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        userinfos.put("channel_id", String.valueOf(channel_id));
        mService.setDefaultPayAgentChannel(userinfos, callback);
    }

    /**
     * Passes action_type 0, which the four-argument form treats as "do not send action_type".
     */
    public void cancelWxAgentBind(int channel_id, String plan_id, Callback<SignCancelResult> callback) {
        cancelWxAgentBind(channel_id, plan_id, 0, callback);
    }

    /**
     * plan_id is sent only when non-null and action_type only when nonzero; channel_id is always
     * included.
     */
    public void cancelWxAgentBind(int channel_id, String plan_id,int action_type, Callback<SignCancelResult> callback) {
        HashMap<String, Object> userinfos = creatUrl_Phenix(mContext);
        userinfos.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        userinfos.put("channel_id", String.valueOf(channel_id));
        if(plan_id!=null){
            userinfos.put("plan_id", String.valueOf(plan_id));
        }
        if(action_type!=0){
            userinfos.put("action_type", String.valueOf(action_type));
        }
        mService.cancelWxAgentBind(userinfos, callback);
    }

    /**
     * Passes action_type 0, so the request carries no action_type field.
     */
    public void getWxAgentStatusPollingQuery(int polling_times,int channel_id,String plan_id,
                                             String userId,
                                             Callback<SignStatus> callback) {
        getWxAgentStatusPollingQuery(polling_times, channel_id, plan_id, userId, 0, callback);
    }

    /**
     * polling_times and channel_id are always sent, and the optional fields follow the same rules
     * as cancelWxAgentBind.
     */
    public void getWxAgentStatusPollingQuery(int polling_times,int channel_id,String plan_id,
                                             String userId, int action_type,Callback<SignStatus> callback) {
        HashMap<String, Object> userinfos = creatUrl_Phenix(mContext);
        userinfos.put("token", PayCommonParamsUtil.getInstance().getToken(mContext));
        userinfos.put("polling_times", String.valueOf(polling_times));
        userinfos.put("channel_id", String.valueOf(channel_id));
        if(plan_id!=null){
            userinfos.put("plan_id", String.valueOf(plan_id));
        }
        // alipay_user_id is added only when TextUtil.isEmpty reports userId as non-empty.
        if(!TextUtil.isEmpty(userId)){
            userinfos.put("alipay_user_id", userId);
        }
        if(action_type!=0){
            userinfos.put("action_type", String.valueOf(action_type));
        }
        mService.getWxAgentStatusPollingQuery(userinfos, callback);
    }

}
