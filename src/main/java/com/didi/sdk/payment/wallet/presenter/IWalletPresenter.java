package com.didi.sdk.payment.wallet.presenter;

import com.didi.sdk.fastframe.presenter.IPresenter;

import java.util.HashMap;

/**
 * 钱包接口
 */
@Deprecated
public interface IWalletPresenter extends IPresenter {
    /**
     * 钱包接口查询
     * @param map 钱包参数
     * @param showProgressDialog 显示加载动画
     */
    void query(HashMap<String, Object> map , boolean showProgressDialog);
}
