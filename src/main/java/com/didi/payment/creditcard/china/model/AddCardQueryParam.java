/*
 * Collects the card details the user entered and turns them into the encrypted fields of the sign
 * request. Card number, CVV, expiry and holder name go into an Ayden Card serialized with the
 * server's Ayden key, risk data is encrypted with a locally created AES key, and that AES key is
 * itself RSA-encrypted for sending.
 */
package com.didi.payment.creditcard.china.model;

import adyen.com.adyencse.pojo.Card;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.creditcard.china.utils.CreditCardFormatter;

import java.util.Date;

/**
 * 添加银行卡参数,对敏感信息做了加密
 */
public class AddCardQueryParam {
    public String cardNo;
    public String cardCvv;
    /**
     * Used as the holder name for both the card payload and the risk data unless the caller
     * overwrites it.
     */
    public String cardName = "didi";
    /**
     * Expected as MM/YY; the separator is removed before splitting.
     */
    public String cardDate; // 有效期，05/22
    public int bindType;
    public int cardOrg;
    public int cardType;
    public String stayTime;
    public String orderId;
    public String productLine;

    public boolean isOcrUsed;
    public boolean isSignAfterOrder;
    public String ocrCardNo;

    private EncryptKeyInfo mKeyInfo;
    /**
     * Taken once in the constructor, so getEncryptedAesKey and getEncryptedRiskInfoString on the
     * same instance use the same AES key.
     */
    private String mLocalAesKey;
    private String mLocalRsAKey;

    public AddCardQueryParam() {
        mKeyInfo = new EncryptKeyInfo();
        mLocalAesKey = mKeyInfo.getAESKey();
        mLocalRsAKey = mKeyInfo.getRSAPublicKey();
    }

    /**
     * 加密AESKey
     */
    public String getEncryptedAesKey() {
        return mKeyInfo.encryptWithRSA(mLocalAesKey, mLocalRsAKey);
    }

    /**
     * 加密卡信息
     */
    public String getEncryptedCardInfoString(String aydenKey) {
        // "05/22" gives month "05" and year "2022"; an empty or wrongly sized date leaves both
        // empty.
        String year = getYYYYFromExpireDate(cardDate);
        String month = getMMFromExpireDate(cardDate);

        Card card = new Card();
        card.setCvc(cardCvv);
        card.setExpiryMonth(month);
        card.setExpiryYear(year);
        card.setGenerationTime(new Date());
        card.setNumber(cardNo);
        card.setCardHolderName(cardName);
        String encryptedCardInfo = "";
        // On any serialization failure the empty string is returned, and CreditCardModel then
        // leaves bankcard_info out of the request.
        try {
            encryptedCardInfo = card.serialize(aydenKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedCardInfo;
    }

    /**
     * 加密风控信息
     */
    public String getEncryptedRiskInfoString(Context context) {
        RiskInfo riskInfo = new RiskInfo();
        riskInfo.setBankCardNo(cardNo);
        riskInfo.setCardNoPrefixSuffix(cardNo);
        riskInfo.setBankAccountName(cardName);
        String year = getYYYYFromExpireDate(cardDate);
        String month = getMMFromExpireDate(cardDate);
        riskInfo.setValidDate(year + month);
        riskInfo.setCvv2(cardCvv);
        riskInfo.setStayTime(stayTime + "");
        riskInfo.setBaseRiskParam(context);
        riskInfo.setBankCardType(cardType + "");
        riskInfo.setIsOcr(isOcrUsed);
        riskInfo.setOcrContent(ocrCardNo);
        // A bind type of zero or below is sent as "5".
        if (bindType > 0) {
            riskInfo.setBindType(bindType + "");
        } else {
            riskInfo.setBindType("5");
        }

        if (!TextUtils.isEmpty(orderId)) {
            riskInfo.setOrderId(orderId);
        }
        if (!TextUtils.isEmpty(productLine)) {
            riskInfo.setProductLine(productLine);
        }
        if (isSignAfterOrder) {
            riskInfo.setSignAfterOrder(isSignAfterOrder);
        }
        return riskInfo.encryptWithAES(mLocalAesKey);
    }

    private String getYYYYFromExpireDate(String cardDate) {
        String result = toMMYY(cardDate);
        // Anything other than four characters after removing symbols yields an empty year.
        if (result.length() == 4) {
            String mmyy = result;
            String yy = mmyy.substring(2, 4);
            final String prefix = "20";
            return prefix + yy;
        }
        return "";
    }

    private String getMMFromExpireDate(String cardDate) {
        String result = toMMYY(cardDate);
        if (result.length() == 4) {
            return result.substring(0, 2);
        }
        return "";
    }

    /**
     * 去掉有效期中的分隔符，为空时返回空字符串
     */
    private String toMMYY(String cardDate) {
        if (TextUtils.isEmpty(cardDate)) {
            return "";
        }
        return CreditCardFormatter.removeSymbols(cardDate);
    }
}
