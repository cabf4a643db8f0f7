/*
 * Callbacks a payment fragment uses to hand navigation and flow control to its host: verification
 * and pay-method pages, wallet bank changes and result polling, plus the channel id the host
 * holds.
 */
package com.garmetro.finance.dcep.fragment;

import com.garmetro.finance.dcep.net.response.DcepOrderInfo;
import com.garmetro.finance.dcep.net.response.DcepPrepayResponse;

public interface INavigationListener {

    /**
     * 开启密码验证页面
     * @param bankCode 银行code
     * @param securityInfo 安全要素信息
     */
    void openVerifyPage(DcepPrepayResponse.SecurityInfo securityInfo, String bindedWalletId, String bankCode);

    /**
     * 开启轮询
     */
    void startPolling();

    /**
     * 跳转选择支付方式页
     */
    void openPayMethodPage(String payMethod);

    /**
     * 结束选择支付方式页
     */
    void finishPayMethodPage();

    /**
     * 更换钱包银行
     */
    void switchBank(DcepOrderInfo.PayWalletInfoInfoBean walletInfo);

     String getChannelId();


}
