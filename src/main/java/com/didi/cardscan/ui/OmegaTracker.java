/*
 * Sends named analytics events for the card OCR flow through the Omega SDK, one method per event.
 * It is a lazily created singleton that keeps no state of its own.
 */
package com.didi.cardscan.ui;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * Omega 埋点统计类
 */
public class OmegaTracker {

    /**
     * The holder class is loaded only on the first getInstance call, so the instance is created
     * lazily, and class initialization creates it only once.
     */
    private static class SingletonHolder {
        private static OmegaTracker INSTANCE = new OmegaTracker();
    }

    public static OmegaTracker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 进入 OCR 页面
     */
    public void trackEnterOcrPage() {
        Omega.trackEvent("addBankCard_enter_OCR_page");
    }

    /**
     * 点击切换按钮
     */
    public void trackSwitchClick() {
        Omega.trackEvent("addBankCard_click_switchBtn");
    }

    /**
     * 显示用户确认并读取结果的弹窗
     */
    public void trackShowOcrModal() {
        Omega.trackEvent("addBankCard_show_OcrcardNoModal");
    }

    /**
     * 用户点击对话框上的确认按钮
     */
    public void trackConfirmClick() {
        Omega.trackEvent("addBankCard_click_OcrcardNo_confirmBtn");
    }

    /**
     * 统计 OCR 结果，包含识别结果和耗时
     */
    public void trackOcrResult(boolean state, long time) {
        Map<String, Object> map = new HashMap<>();
        // The boolean is sent as 1 or 0; time is passed through as given, in whatever unit the
        // caller measured.
        map.put("state", state ? 1 : 0);
        map.put("time", time);
        Omega.trackEvent("addBankCard_ocr_result", map);
    }

    private OmegaTracker() {
    }
}
