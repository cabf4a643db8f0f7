/*
 * Public entry point for the card API: every call is forwarded to one CreditCardModel built at
 * construction with a host and channel id, the shorter constructors filling in the host from
 * Server.getHost and the channel as 150.
 */
package com.didi.payment.creditcard.china;

import android.content.Context;

import com.didi.payment.creditcard.china.constant.Server;
import com.didi.payment.creditcard.china.model.CreditCardModel;
import com.didi.payment.creditcard.china.model.bean.PollResult;
import com.didi.payment.creditcard.china.model.bean.PublicKeyInfo;
import com.didi.payment.creditcard.china.model.bean.SignConfig;
import com.didi.payment.creditcard.china.model.bean.SignResult;
import com.didi.payment.creditcard.open.api.ICreditCardApi;
import com.didichuxing.foundation.rpc.RpcService;

/**
 * 对外主入口
 */
public class CreditCardImpl implements ICreditCardApi {

    /**
     * Owns all request building; created once and reused for every call.
     */
    private CreditCardModel mModel;

    public CreditCardImpl(Context context) {
        this(context, Server.getHost(context));
    }

    public CreditCardImpl(Context context, String host) {
        this(context, host, 150);
    }

    public CreditCardImpl(Context context, String host, int channelId) {
        mModel = new CreditCardModel(context, host, channelId);
    }

    @Override
    public void doPollingQuery(int times, RpcService.Callback<PollResult> callback) {
        // Polls without a session id, so the model sends no session_id key.
        mModel.doPollingQuery(times, callback);
    }

    @Override
    public void addCreditCard(int bindType, String bankCardInfo, String riskInfo, String encryptAESKey,
                              int cardOrg, int cardType, RpcService.Callback<SignResult> callback) {
        // An empty session id is passed, so the model leaves session_id out of the sign request.
        mModel.addCreditCard(bindType, bankCardInfo, riskInfo, encryptAESKey, "", cardOrg, cardType, callback);
    }

    @Override
    public void getPublicKey(RpcService.Callback<PublicKeyInfo> callback) {
        mModel.getPublicKey(callback);
    }

    @Override
    public void getSignConfig(RpcService.Callback<SignConfig> callback) {
        mModel.getSignConfig(callback);
    }
}
