/*
 * Defines, for callers, the sign list operations that SignListServiceImpl maps onto the
 * SignListRpc endpoints. Each method only takes a callback and returns nothing, so each result
 * arrives asynchronously through that RpcCallback.
 */
package com.didi.payment.wallet.china.signlist.server;

import com.didi.payment.wallet.china.signlist.server.bean.BaseResponse;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService.RpcCallback;

public interface SignListService {

    /**
     * queryWithholdSign  加载代扣单签
     */
    void fetchSignStatus(boolean isFamilyAccount, RpcCallback<SignStatus> callback);

    /**
     * querySignChannels  代扣签约渠道列表
     */
    void fetchFamilySignStatus(String auth, boolean isRecommendFamilyAccount, RpcCallback<FamilySignStatus> callback);

    /**
     * setDefaultSignChannel  设置默认代扣签约渠道接口
     */
    void fetchSignInfo(int channelId, String signScene, RpcCallback<SignInfo> callback);

    /**
     * setCardAutoPay  签约信息设定自动代扣
     */
    void setAutoPay(String cardType, boolean isCheck, RpcCallback<BaseResponse> callback);

}
