/*
 * Declares the asynchronous calls of the password-free signing flow: loading sign channels,
 * requesting sign data for a chosen channel, polling the sign result, and verifying a code. Each
 * call reports its parsed response through an RpcService callback instead of returning it.
 */
package com.didi.sdk.payment.nopassword.model;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.fastframe.model.IModel;
import com.didi.sdk.payment.DIdiNoPasswordData;
import com.didi.sdk.payment.nopassword.entity.SignChannelModel;
import com.didi.sdk.payment.nopassword.entity.SignResult;
import com.didi.sdk.payment.nopassword.entity.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

@Deprecated
public interface INoPasswordModel extends IModel {

    void fetchChannels(DIdiNoPasswordData.Param params, RpcService.Callback<SignChannelModel> callback);

    void getSignData(DIdiNoPasswordData.Param params, int channedId, RpcService.Callback<SignResult> callback);

    void querySignResult(DIdiNoPasswordData.Param params, int channedId, int times, RpcService.Callback<SignStatus> callback);

    void verify(DIdiNoPasswordData.Param params, String appcode, int channedId, RpcService.Callback<RpcBase> callback);
}
