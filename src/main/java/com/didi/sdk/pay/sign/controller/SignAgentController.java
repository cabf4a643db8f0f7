/*
 * Process-wide holder for the current free-pay signing status and one Alipay result callback,
 * reached through an eagerly created singleton. Callers replace the SignStatus through
 * updatePaytypeAgentData or initData. They then query it through three boolean checks, which read
 * defaultChannel and signInfoArrayList from whatever object is current.
 */
package com.didi.sdk.pay.sign.controller;

import com.didi.sdk.pay.sign.model.SignStatus;
import com.didi.sdk.util.TextUtil;

/**
 * 签约数据管理类
 */
@Deprecated
public class SignAgentController {

    /**
     * Public and replaceable; the checks below read it directly, so they see whichever SignStatus
     * was set last.
     */
    public SignStatus payAgentData;

    private static SignAgentController instance = new SignAgentController();

    private AlipayCallback mAlipayCallback;

    private SignAgentController() {
        payAgentData = new SignStatus();
    }

    /**
     * 单例，获取实例
     */
    public static SignAgentController getInstance() {
        if (instance == null) {
            instance = new SignAgentController();
        }
        return instance;
    }

    public void initData() {
        payAgentData = new SignStatus();
    }

    /**
     * 更新免密支付数据
     */
    public void updatePaytypeAgentData(SignStatus payAgentData) {
        this.payAgentData = payAgentData;
    }

    /**
     * 重置数据
     */
    public void resetPaytypeAgentData() {
        this.payAgentData = null;
    }

    /**
     * true 开通了免密
     */
    public boolean isOpenFreePay() {
        // An empty or "0" defaultChannel means free pay is not opened. For example, "0" gives
        // false, while any other non-empty value such as "1" gives true.
        if (TextUtil.isEmpty(payAgentData.defaultChannel) || "0".equals(payAgentData.defaultChannel)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * true 免密可用
     */
    public boolean isFreePayAvaliable() {
        // One or more sign entries counts as available. The optional-paytype check below needs at
        // least two.
        if (payAgentData.signInfoArrayList != null && payAgentData.signInfoArrayList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * true 显示多个可选择的免密支付方式
     */
    public boolean isShowOptionalPaytype() {
        if (payAgentData.signInfoArrayList != null && payAgentData.signInfoArrayList.size() > 1) {
            return true;
        } else {
            return false;
        }
    }

    public void registerAlipayCallback(AlipayCallback callback) {
        // Only one callback is held, so a new registration replaces the previous one and null
        // clears it.
        mAlipayCallback = callback;
    }

    public AlipayCallback getAlipayCallback() {
        return mAlipayCallback;
    }

    public interface AlipayCallback {
        void onSuccess(String result);
    }
}
