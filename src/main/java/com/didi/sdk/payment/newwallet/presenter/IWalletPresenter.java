package com.didi.sdk.payment.newwallet.presenter;

import com.didi.sdk.fastframe.presenter.IPresenter;

import java.util.HashMap;

/**
 * 接口定义
 * 
 */
@Deprecated
public interface IWalletPresenter extends IPresenter {

	/**
     * 查询卡包信息
     * @param param 请求参数
     * @param isShow true:弹出菊花 false：不弹出
     */
    void queryWalletMainList(HashMap<String,Object> param, boolean isShow);
    
    /**
     * 查询卡包信息
     * @param param 请求参数
     * @param isShow true:弹出菊花 false：不弹出
     */
    void queryVoucherList(HashMap<String,Object> param, boolean isShow);
    
    /**
     * 查询车险的数据
     * @param param 请求参数
     * @param isShow true:弹出菊花 false：不弹出
     */
    void queryInsuranceList(HashMap<String,Object> param, boolean isShow);
}
