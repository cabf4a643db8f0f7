/*
 * Contract for a payment module whose operations take a Context plus a trade number or extra
 * string. Every operation returns void, so results arrive only through callbacks. pay reports
 * through DiDiPayCallBack. The other operations report through DiDiPayResultListener, including
 * the payment variants, status and balance queries, card binding and unbinding, and refund.
 */
package com.didi.paysdk_business_base.didipay;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public interface DiDiPayService {

    void pay(Context context, String tradeNo, DiDiPayCallBack callBack);

    void payWithListener(Context context, String extra, DiDiPayResultListener callBack);

    void payWithParams(Context context, String channelId, String extra, Map<String, String> headers, DiDiPayResultListener callBack);

    void payWithExtras(Context context, String extra, HashMap<String, Object> params, HashMap<String, String> headers, DiDiPayResultListener ddiPayResultListener);

    void queryStatus(Context context, String extra, DiDiPayResultListener callBack);

    void bindCard(Context context, String tradeNo, DiDiPayResultListener callBack);

    void unbindCard(Context context, String extra, DiDiPayResultListener callBack);

    void queryBalance(Context context, String tradeNo, DiDiPayResultListener callBack);

    void refund(Context context, String tradeNo, DiDiPayResultListener ddiPayResultListener);
}
