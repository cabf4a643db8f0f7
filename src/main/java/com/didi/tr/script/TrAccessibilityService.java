/*
 * Accessibility service that, once connected, asks for every event type from this app's own
 * package and only logs events and key presses. It records no behaviors.
 */
package com.didi.tr.script;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import com.didi.tr.common.TrLog;

public class TrAccessibilityService extends AccessibilityService {

    @Override
    protected void onServiceConnected() {
        TrLog.d("tr_log", "TrAccessibilityService onServiceConnected..");

        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        //监听所有事件
        info.eventTypes = -1;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        //指定包名
        info.packageNames = new String[]{getPackageName()};
        //超时时间
        info.notificationTimeout = 100;
        setServiceInfo(info);
    }

    /**
     * 监听按键
     */
    @Override
    protected boolean onKeyEvent(KeyEvent event) {
        TrLog.d("tr_log", "press code : " + KeyEvent.keyCodeToString(event.getKeyCode()));
        // Deferring to the base class leaves the key event unconsumed.
        return super.onKeyEvent(event);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

        TrLog.d("tr_log", event.toString());
    }



    @Override
    public void onInterrupt() {

    }
}
