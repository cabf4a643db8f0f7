package com.didi.payment.wallet.china.signlist.server;

import com.didi.payment.wallet.china.signlist.server.bean.BaseResponse;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

/**
 * 签约相关接口
 *
 */
public interface ISignListModel {


    /**
     * 获取签约列表
     */
    void getSignList(boolean checkInsurance,RpcService.Callback<SignStatus> callback);

    /**
     * 获取家人签约列表
     */
    void getFamilySignList(String auth, boolean checkInsurance, RpcService.Callback<FamilySignStatus> callback);

    /**
     * 设置默认支付通道
     */
    void setDefaultChannel(int channel_id,String sign_scene, RpcService.Callback<SignInfo> callback);

    /**
     * 开启和关闭自动代扣
     * @param cardCategory  外部字典字段
     */
    void switchAutoPay(String cardCategory,boolean flag,RpcService.Callback<BaseResponse> callback);

}
