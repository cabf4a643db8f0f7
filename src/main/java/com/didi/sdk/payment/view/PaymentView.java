/*
 * Defines the callbacks a payment presenter uses to drive the screen: showing loading, delivering
 * payment data and recalculations, handing over pay parameters, reporting query results, and
 * asking the view to undo a local change through onCalculationChanged.
 */
package com.didi.sdk.payment.view;

import com.didi.sdk.payment.entity.CalculationInfo;
import com.didi.sdk.payment.entity.PayCalculateInfo;
import com.didi.sdk.payment.entity.PayResultInfo;
import com.didi.sdk.payment.entity.PaymentInfo;

import java.util.HashMap;

@Deprecated
public interface PaymentView extends com.didi.sdk.fastframe.view.IView {

    public void showLoading();

    public void showPaymentInfo(PaymentInfo paymentInfo);

    public void onPayCalculated(PayCalculateInfo payCalculateInfo);

    public void payWithParams(HashMap<String, Object> requestParams);

    public void showQueryError();

    public void onPaySuccess(String msg);

    public void onPayResult(PayResultInfo payResultInfo);

    public void onCalculationChanged(CalculationInfo.CalculationType type);

    public void queryPayResult();
}
