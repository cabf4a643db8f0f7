package com.didi.sdk.payment.newwallet.model;

import com.didi.sdk.fastframe.model.IModel;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.util.HashMap;

/**
 * 接口定义
 * 
 */
@Deprecated
public interface IWalletModel extends IModel {

    /**
     * 获取钱包首页列表
     * 
     * @param walletParam
     * @param callback
     */
    void queryWalletMainList(HashMap<String, Object> walletParam,
            ResultCallback<RpcWalletMainListModel> callback);


    /**
     * 获取钱包里面的优惠券列表
     * 
     * @param walletParam
     * @param callback
     */
    void queryVoucherList(HashMap<String, Object> walletParam,
            ResultCallback<RpcVoucherListModel> callback);
    
    /**
     * 查询车险的相关信息
     * @param walletParam
     * @param callback
     */
    void queryInsuranceList(HashMap<String, Object> walletParam,
            ResultCallback<RpcInsuranceListModel> callback);

}
