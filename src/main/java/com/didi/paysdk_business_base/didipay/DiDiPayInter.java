/*
 * Declares the DiDiPay flows a caller can start from a Context: payment, signing, card binding,
 * face authentication, password verification, biometric handling and opening pages. startPay
 * reports through DiDiPayCallBack, and every other flow reports through DiDiPayCompleteCallBack.
 * Two methods answer synchronously instead, returning risk parameters or a page-parameter string
 * built from a JSONObject.
 */
package com.didi.paysdk_business_base.didipay;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public interface DiDiPayInter {
    void startPay(Context context, String payMethodData, DiDiPayCallBack payCallBack);

    void openSignPage(Context context, String payMethodData, DiDiPayCompleteCallBack payCallBack);

    void openBindCardPage(Context context, String payMethodData, DiDiPayCompleteCallBack payCallBack);

    void startFaceAuth(Context context, String payMethodData, DiDiPayCompleteCallBack payCallBack);

    void openCommonPage(Context context, String params, DiDiPayCompleteCallBack payCallBack);

    void verifyPassword(Context context, String payMethodData, DiDiPayCompleteCallBack payCallBack);

    void signPayChannel(Context act, HashMap<String, Object> params, HashMap<String, String> payMethodData, DiDiPayCompleteCallBack callback);

    /**
     * Unlike the overload above, this one adds a methodId and takes its string map as bizData
     * instead of payMethodData.
     */
    void signPayChannel(Context context, String methodId, HashMap<String, Object> params, HashMap<String, String> bizData, DiDiPayCompleteCallBack payCallBack);

    void openPageByUrl(Context context, String url, String params, Map<String, String> bizData, DiDiPayCompleteCallBack callBack);

    void openResultPageWithParams(Context context, String params, DiDiPayCompleteCallBack payCallBack);

    void handleBiometricPay(Context context, String data, DiDiPayCompleteCallBack payCallBack);

    Map<String, String> getRiskParams(Context context);

    String transPageParams(JSONObject jsonObject);
}
