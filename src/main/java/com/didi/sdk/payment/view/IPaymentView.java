/*
 * Callbacks a payment screen implements: render payment or calculation info, report a failed
 * calculation type, show the initializing state or a failure dialog, start payment with a
 * parameter map, query and dispatch results, and report success for an oid.
 */
package com.didi.sdk.payment.view;

import com.didi.sdk.fastframe.view.IView;
import com.didi.sdk.payment.entity.CalculationInfo;
import com.didi.sdk.payment.entity.PayCalculateInfo;
import com.didi.sdk.payment.entity.PayResultInfo;
import com.didi.sdk.payment.entity.PaymentInfo;

import java.util.HashMap;

@Deprecated
public interface IPaymentView extends IView {

    void dispatchResult(PayResultInfo payResultInfo);

    void onCalculationFailed(CalculationInfo.CalculationType calculationType);

    void updateView(PaymentInfo paymentInfo);

    void updateView(PayCalculateInfo payCalculateInfo);

    void setContentInitializing();

    void showPayFailDialog();

    void startPay(HashMap<String, Object> params);

    void queryPayResult();

    void paySuccess(String oid);
}
