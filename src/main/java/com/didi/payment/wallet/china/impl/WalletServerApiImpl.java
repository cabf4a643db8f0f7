/*
 * Adapts the server-side wallet API onto one sign-list model created in the constructor, so every
 * call shares that model and its context. The shorter overloads fill in defaults: no insurance for
 * the sign list and an empty channelU for the default channel.
 */
package com.didi.payment.wallet.china.impl;

import android.content.Context;

import com.didi.payment.wallet.china.signlist.server.ISignListModel;
import com.didi.payment.wallet.china.signlist.server.SignListModel;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didi.payment.wallet.open.IWalletServerApi;
import com.didichuxing.foundation.rpc.RpcService;

public class WalletServerApiImpl implements IWalletServerApi {

    /**
     * Created once per instance; all four methods delegate to it.
     */
    private ISignListModel mSignListModel;

    public WalletServerApiImpl(Context context){
        mSignListModel = new SignListModel(context);
    }

    @Override
    public void getSignList(RpcService.Callback<SignStatus> callback) {
        mSignListModel.getSignList(false, callback);
    }

    @Override
    public void getSignList(boolean isNeedInsurance, RpcService.Callback<SignStatus> callback) {
        mSignListModel.getSignList(isNeedInsurance, callback);
    }

    @Override
    public void setDefaultChannel(int channelId, RpcService.Callback<SignInfo> callback) {
        mSignListModel.setDefaultChannel(channelId, "", callback);
    }

    @Override
    public void setDefaultChannel(int channelId, String channelU, RpcService.Callback<SignInfo> callback) {
        mSignListModel.setDefaultChannel(channelId, channelU, callback);
    }
}
