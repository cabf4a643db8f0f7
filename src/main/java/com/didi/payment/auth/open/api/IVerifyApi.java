/*
 * Declares the asynchronous verification requests: starting an identity verification, listing
 * verification channels, and fetching one channel's bind URL. Each method returns nothing and
 * delivers its bean, or an IOException, through an RpcService.Callback.
 */
package com.didi.payment.auth.open.api;

import com.didi.payment.auth.api.verify.bean.BindUrlBean;
import com.didi.payment.auth.api.verify.bean.IdentityBean;
import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didichuxing.foundation.rpc.RpcService;

public interface IVerifyApi {

    void requestIdentityVerify(int scene, int channelType, RpcService.Callback<IdentityBean> callback);

    /**
     * This overload also passes the product line and an openid along with the scene and channel.
     */
    void requestIdentityVerify(int scene, int channel, int productLine, String openid, RpcService.Callback<IdentityBean> callback);

    void requestChannelList(RpcService.Callback<VerifyBean> callback);

    /**
     * 请求身份验证通道列表
     *
     * @param filterExpire  是否过滤过期的信息
     */
    void requestChannelList(String businessType, int scene, boolean filterExpire, int channel, RpcService.Callback<VerifyBean> callback);

    /**
     * 单独获取通道绑定链接
     */
    void requestChannelBindUrl(int channelType, RpcService.Callback<BindUrlBean> callback);

}
