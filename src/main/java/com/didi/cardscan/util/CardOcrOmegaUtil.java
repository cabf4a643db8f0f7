/*
 * A lazily created singleton that reports fixed-name tracking events for steps of the card
 * scanning flow through Omega.trackEvent, with one event carrying a success flag and a duration.
 */
package com.didi.cardscan.util;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * Omega的打点
 */
public class CardOcrOmegaUtil {

    private CardOcrOmegaUtil() {

    }

    public static CardOcrOmegaUtil getInstance() {
        // The holder class is loaded on first access, so the instance is created on the first
        // getInstance call, and class initialization serializes that creation across threads.
        return CardOcrOmegaUtil.SingleHolder.sInstance;
    }

    private static class SingleHolder {
        private static CardOcrOmegaUtil sInstance = new CardOcrOmegaUtil();
    }

    /**
     * 进入OCR识别页面
     */
    public void ocrBankCardEnter() {
        Omega.trackEvent("addBankCard_enter_OCR_page");
    }


    /**
     * 点击手动输入切换的时候
     */
    public void ocrBankCardManualClick() {
        Omega.trackEvent("addBankCard_click_switchBtn");
    }

    /**
     * 信息识别成功时，弹出自动提示框
     */
    public void ocrBankCardResultShow() {
        Omega.trackEvent("addBankCard_show_OcrcardNoModal");
    }

    /**
     * 信息识别成功时，点确定的时候
     */
    public void ocrBankCardResultConfirm() {
        Omega.trackEvent("addBankCard_click_OcrcardNo_confirmBtn");
    }

    /**
     * 识别是否成功以及耗时
     *
     * @param isSuccess 是否成功
     * @param time      耗时
     */
    public void ocrBankCardResult(boolean isSuccess, long time) {
        Map<String, Object> map = new HashMap<>();
        // State is 1 for success and 0 for failure; time is passed on in whatever unit the caller
        // measured.
        map.put("state", isSuccess ? 1 : 0);
        map.put("time", time);
        Omega.trackEvent("addBankCard_ocr_result", map);
    }
}
