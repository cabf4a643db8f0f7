/*
 * Collects the risk-control parameters for binding a bank card, encrypts them and returns the
 * ciphertext. Callers first fill the instance through the setters and setBaseRiskParam.
 * setBaseRiskParam copies device values from PayBaseParamUtil and business values from the
 * business info store. They then call encryptWithAES, which writes the fields into one JSON object
 * and encrypts its text with the given key. The JSON carries a hash of the card number and a
 * six-plus-four cut of it, not the number as entered.
 */
package com.didi.payment.creditcard.china.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.commoninterfacelib.ServiceProviderManager;
import com.didi.commoninterfacelib.sotre.IBusinessInfoStore;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.creditcard.base.encryption.LianLianEncryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 风控参数类
 */
public class RiskInfo {
    /**
     * Each field starts as an empty string (is_ocr as false), so a value never set is sent as "".
     * A setter given null stores null, and JSONObject.put drops a key whose value is null.
     */
    private String bankcard_no = "";
    private String card_no_prefix_suffix = "";
    private String bank_account_name = "";
    private String valid_date = "";
    private String cvv2 = "";
    private String stay_time = "";
    private String bind_type = "";
    private String bankcard_type = "";
    /**
     * Kept as a boolean, so the JSON carries true or false rather than a string, unlike
     * sign_after_order.
     */
    private boolean is_ocr = false;
    private String ocr_content = "";

    /**
     * Filled by setBaseRiskParam; a key missing from the base parameter map leaves the field null,
     * which removes that key from the encrypted JSON.
     */
    private String idfa = "";
    private String a3 = "";
    private String country = "";
    private String ip = "";
    private String phone_imsi = "";
    private String sign_after_order = "";
    private String order_id = "";
    private String product_line = "";

    private String bind_phone = "";
    private String id_no = "";
    private String id_type = "";

    /**
     * 设置MD5后的银行卡卡号
     * @param bankCardNo
     */
    public void setBankCardNo(String bankCardNo) {
        // An empty or null argument keeps the earlier value instead of clearing it; otherwise
        // spaces are stripped before hashing, so "6222 0212 3456 7890" is hashed as
        // "6222021234567890".
        if (!TextUtils.isEmpty(bankCardNo)) {
            this.bankcard_no = LianLianEncryptUtils.MD5(trim(bankCardNo));
        }
    }

    /**
     * 截取前6位与后4位
     * @param cardNoPrefixSuffix
     */
    public void setCardNoPrefixSuffix(String cardNoPrefixSuffix) {
        // Input that is null, empty or shorter than ten characters clears the field instead of
        // keeping the earlier value.
        if (!TextUtils.isEmpty(cardNoPrefixSuffix) && (cardNoPrefixSuffix.length() >= 10)) {
            String str = trim(cardNoPrefixSuffix);
            // Example: "6222 0212 3456 7890" is stripped to "6222021234567890", giving "622202"
            // plus "7890", stored as "6222027890".
            String start = str.substring(0, 6);
            String end = str.substring((str.length() - 4), str.length());
            this.card_no_prefix_suffix = start + end;
        } else {
           this.card_no_prefix_suffix = "";
        }
    }

    /**
     * 持卡人姓名
     * @param bankAccountName
     */
    public void setBankAccountName(String bankAccountName) {
        this.bank_account_name = bankAccountName;
    }

    /**
     * 有效期
     * @param validDate
     */
    public void setValidDate(String validDate) {
        this.valid_date = validDate;
    }

    /**
     * CVV
     * @param cvv2
     */
    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    /**
     * 停留时长
     * @param stayTime
     */
    public void setStayTime(String stayTime) {
        this.stay_time = stayTime;
    }

    /**
     * 卡片类型
     * @param bindType
     */
    public void setBindType(String bindType) {
        this.bind_type = bindType;
    }

    /**
     * 签约时机
     * @param signAfterOrder
     */
    public void setSignAfterOrder(boolean signAfterOrder) {
        // Encoded as the string "1" or "0"; setBaseRiskParam overwrites this field, so a value set
        // before that call is lost.
        if (signAfterOrder) {
            sign_after_order = "1";
        } else {
            sign_after_order = "0";
        }
    }

    /**
     * 订单 id
     * @param order_id
     */
    public void setOrderId(String order_id) {
        this.order_id = order_id;
    }

    /**
     * 产品线
     * @param product_line
     */
    public void setProductLine(String product_line) {
        this.product_line = product_line;
    }

    /**
     * 是否是ocr
     * @param ocr
     */
    public void setIsOcr(boolean ocr) {
        this.is_ocr = ocr;
    }

    /**
     * 拍照识别内容
     * 截取前6位与后4位
     * @param ocrContent
     */
    public void setOcrContent(String ocrContent) {
        // Same six-plus-four cut as setCardNoPrefixSuffix: "6222 0212 3456 7890" becomes
        // "6222027890", and input under ten characters gives "".
        if (!TextUtils.isEmpty(ocrContent) && (ocrContent.length() >= 10)) {
            String str = trim(ocrContent);
            String start = str.substring(0, 6);
            String end = str.substring((str.length() - 4), str.length());
            this.ocr_content = start + end;
        } else {
            this.ocr_content = "";
        }
    }

    public void setBankCardType(String bankCardType) {
        this.bankcard_type = bankCardType;
    }

    /**
     * 基础风控参数
     * @param context
     */
    public void setBaseRiskParam(Context context) {
        // Also overwrites sign_after_order, product_line and order_id with what
        // getValueFromBusinessInfoStore returns, so setSignAfterOrder, setProductLine and
        // setOrderId only take effect when called after this method.
        Map<String, String> baseParam = PayBaseParamUtil.getAllStringParams(context);
        idfa = baseParam.get("idfa");
        a3 = baseParam.get("a3");
        country = baseParam.get("country");
        ip = baseParam.get("ip");
        phone_imsi = baseParam.get("suuid");//手机串号
        sign_after_order = getValueFromBusinessInfoStore("sign_after_order");//签约时机
        product_line = getValueFromBusinessInfoStore("product_line");//产品线
        order_id = getValueFromBusinessInfoStore("order_id");//订单ID
    }

    /**
     * 组装并加密
     * @param aesKey
     * @return
     */
    public String encryptWithAES(String aesKey) {
        // Puts up to twenty keys into one JSON object and encrypts its text with aesKey through
        // LianLianEncryptUtils. A JSONException is swallowed and null is returned, so callers must
        // handle a null result.
        JSONObject jsonObject = new JSONObject();
        String encrypt = null;
        try {
            jsonObject.put("bankcard_no", bankcard_no);
            jsonObject.put("card_no_prefix_suffix", card_no_prefix_suffix);
            jsonObject.put("bank_account_name", bank_account_name);
            jsonObject.put("valid_date", valid_date);
            jsonObject.put("stay_time", stay_time);
            jsonObject.put("idfa", idfa);
            jsonObject.put("a3", a3);
            jsonObject.put("country", country);
            jsonObject.put("ip", ip);
            jsonObject.put("phone_imsi", phone_imsi);
            jsonObject.put("order_id", order_id);
            jsonObject.put("product_line", product_line);
            jsonObject.put("bind_type", bind_type);
            jsonObject.put("sign_after_order", sign_after_order);
            jsonObject.put("bankcard_type", bankcard_type);
            jsonObject.put("is_ocr", is_ocr);
            jsonObject.put("ocr_content", ocr_content);
            jsonObject.put("bind_phone", bind_phone);
            jsonObject.put("id_no", id_no);
            jsonObject.put("id_type", id_type);
            encrypt = LianLianEncryptUtils.encryptWithAES(jsonObject.toString(), aesKey);
        } catch (JSONException e) {
        }
        return encrypt;
    }

    private String getValueFromBusinessInfoStore(String key) {
        // Resolves the store through ServiceProviderManager on each call; a missing store, a null
        // map, an empty key or a key with no entry each give an empty string.
        IBusinessInfoStore store = ServiceProviderManager.getInstance().getComponent(IBusinessInfoStore.class);
        if (store == null) {
            return "";
        }
        HashMap<String, Object> map = store.getInfos();
        if (map != null && (!TextUtils.isEmpty(key))) {
            Object obj = map.get(key);
            if (obj == null) {
                return "";
            }
        } else {
            return "";
        }
        // 目前统一返回空串
        return "";
    }

    private String trim(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        // trim() drops outer whitespace and replaceAll drops each inner space character, so "
        // 6222 0212 " becomes "62220212"; tabs inside the text stay.
        return src.trim().replaceAll(" ", "");
    }

    private void Log() {
        final String tag = "RiskInfo";
        Log.d(tag, "--------------------------- RiskInfo Start ----------------------------");
        Log.d(tag, "bankcard_no = " + bankcard_no);
        Log.d(tag, "card_no_prefix_suffix = " + card_no_prefix_suffix);
        Log.d(tag, "bank_account_name = " + bank_account_name);
        Log.d(tag, "valid_date = " + valid_date);
        Log.d(tag, "cvv2 = " + cvv2);
        Log.d(tag, "stay_time = " + stay_time);
        Log.d(tag, "idfa = " + idfa);
        Log.d(tag, "a3 = " + a3);
        Log.d(tag, "country = " + country);
        Log.d(tag, "ip = " + ip);
        Log.d(tag, "phone_imsi = " + phone_imsi);
        Log.d(tag, "order_id = " + order_id);
        Log.d(tag, "product_line = " + product_line);
        Log.d(tag, "bind_type = " + bind_type);
        Log.d(tag, "sign_after_order = " + sign_after_order);
        Log.d(tag, "bankcard_type = " + bankcard_type);
        Log.d(tag, "is_ocr = " + is_ocr);
        Log.d(tag, "ocr_content = " + ocr_content);
        Log.d(tag, "--------------------------- RiskInfo End ------------------------------");
    }
}
