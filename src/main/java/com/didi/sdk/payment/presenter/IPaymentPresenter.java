package com.didi.sdk.payment.presenter;

import com.didi.sdk.fastframe.presenter.IPresenter2;
import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.entity.CalculationInfo;
import com.didi.sdk.payment.entity.PayInfo;

/**
 * 支付页面的Presenter
 *
 */
@Deprecated
public interface IPaymentPresenter extends IPresenter2 {

    /**
     * 获取支付信息
     */
    void fetchPayment(DidiPayData.Param param);

    /**
     * 刷新支付信息
     */
    void calculate(DidiPayData.Param param, CalculationInfo calculationInfo, CalculationInfo.CalculationType type);

    /**
     * 创建支付
     */
    void createPay(DidiPayData.Param param, PayInfo.Pay payInfo);

    /**
     * 查询支付结果
     */
    void queryPayResult(final DidiPayData.Param param);
}
