package com.didi.openble.api;

import android.app.Activity;
import android.content.IntentFilter;

import com.didi.openble.nfc.model.PrioritizedItem;

/**
 * Wraps NFC foreground dispatch for an Activity; enable and disable are meant to be used as a pair
 * on the same Activity.
 */
public interface ForegroundDispatcher {

    /**
     * {@link ForegroundDispatcher#enableForegroundDispatch(Activity, IntentFilter[], String[][])}
     * 的反例操作
     *
     * @param activity 当前 Activity
     * @see android.nfc.NfcAdapter#disableForegroundDispatch(Activity)
     */
    void disableForegroundDispatch(Activity activity);

    /**
     * 针对 Activity 使能 Foreground Dispatch
     *
     * @param activity 当前 Activity
     * @param filters  优先级处理数组
     * @param items    操作数组
     * @see android.nfc.NfcAdapter#enableForegroundDispatch(Activity, android.app.PendingIntent,
     * android.content.IntentFilter[], String[][])
     */
    void enableForegroundDispatch(Activity activity, IntentFilter[] filters, String[][] items);

    /**
     * 判断设备是否支持 NFC 模块
     *
     * @return true 支持, false 不支持
     */
    @Deprecated
    boolean isTechSupported(PrioritizedItem item);

    /**
     * 判断设备 NFC 功能是否开启
     *
     * @return true 开启, false 未开启
     */
    @Deprecated
    boolean isTechEnabled(PrioritizedItem item);
}
