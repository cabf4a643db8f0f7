/*
 * Sends the international card requests through two RPC services built once from a single factory
 * on the global host. Every request starts from the common HTTP parameters with Server's special
 * extras removed. Card requests add card_index, and some requests add their own keys on top. Each
 * reply goes to the caller's RpcCallback; this class keeps no per-request state.
 */
package com.didi.payment.creditcard.global.model;

import android.content.Context;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.creditcard.china.constant.Server;
import com.didi.payment.creditcard.global.model.bean.BindCardInfo;
import com.didi.payment.creditcard.global.model.bean.SignCancelResult;
import com.didi.payment.creditcard.global.model.bean.WithdrawPageInfo;
import com.didi.payment.creditcard.global.model.bean.WithdrawPollResult;
import com.didi.payment.creditcard.global.model.bean.WithdrawResult;
import com.didi.payment.creditcard.global.model.bean.WithdrawVerifyResult;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;

/**
 * The international card requests: the sign rule and withhold cancel (WithholdApi) and the
 * withdraw check (WithdrawApi), on the global host with the common parameters.
 */
public class BindCardRequest {

    private static final String KEY_CARD_INDEX = "card_index";

    private final Context mContext;
    private final WithholdApi mWithholdApi;
    private final WithdrawApi mWithdrawApi;

    public BindCardRequest(Context context) {
        mContext = context;
        // The host is resolved once, here. A request made later through this instance keeps using
        // this host string.
        String host = Server.getHost(context, Server.DOMAIN_GLOBAL);
        RpcServiceFactory factory = new RpcServiceFactory(context);
        mWithholdApi = factory.newRpcService(WithholdApi.class, host);
        mWithdrawApi = factory.newRpcService(WithdrawApi.class, host);
    }

    /**
     * Every request builds its map from here, after Server.removeSpecialExtraCommParam has
     * stripped its keys from the common params.
     */
    private HashMap<String, Object> getBaseParams() {
        HashMap<String, Object> result = PayBaseParamUtil.getHttpBaseParams(mContext);
        Server.removeSpecialExtraCommParam(result);
        return result;
    }

    /**
     * card_index is put after the base params, so it replaces any base key of the same name.
     */
    private HashMap<String, Object> getCardParams(String cardIndex) {
        HashMap<String, Object> param = getBaseParams();
        param.put(KEY_CARD_INDEX, cardIndex);
        return param;
    }

    public void fetchBindCardInfo(RpcService.RpcCallback<BindCardInfo> callback) {
        mWithholdApi.querySignRule(getBaseParams(), callback);
    }

    /**
     * The channel id is added under Server.KEY_CHANNEL_ID; the card detail page passes 150 here.
     */
    public void cancelSign(int channelId, String cardIndex, RpcService.RpcCallback<SignCancelResult> callback) {
        HashMap<String, Object> param = getCardParams(cardIndex);
        param.put(Server.KEY_CHANNEL_ID, channelId);
        mWithholdApi.cancelWithhold(param, callback);
    }

    public void requestWithdrawPageInfo(String cardIndex, RpcService.RpcCallback<WithdrawPageInfo> callback) {
        mWithdrawApi.requestPageInfo(getCardParams(cardIndex), callback);
    }

    public void requestWithdraw(String cardIndex, RpcService.RpcCallback<WithdrawResult> callback) {
        mWithdrawApi.requestWithdraw(getCardParams(cardIndex), callback);
    }

    /**
     * Sends a single status request. Any repeat polling, paced by WithdrawResult's extend
     * settings, is up to the caller.
     */
    public void requestWithdrawStatus(String cardIndex, RpcService.RpcCallback<WithdrawPollResult> callback) {
        mWithdrawApi.pollWithdrawStatus(getCardParams(cardIndex), callback);
    }

    /**
     * The check page sends the amount the user saw charged, the card and the product line.
     */
    public void verifyWithdraw(String amount, String cardIndex, String productId,
                               RpcService.RpcCallback<WithdrawVerifyResult> callback) {
        // The amount is sent as the string given, with no parsing or formatting here.
        HashMap<String, Object> param = getCardParams(cardIndex);
        param.put("amount", amount);
        param.put("product_id", productId);
        mWithdrawApi.validateWithdraw(param, callback);
    }
}
