/*
 * View contract for a notice banner that takes an info object or plain text.
 */
package com.didi.ride.en.component.tips;

import com.didi.onecar.base.ComponentView;

/**
 * 还车/开锁消息提醒
 */
public interface TipsView extends ComponentView {

    public interface TipsInfo {

    }

    void showInfo(TipsInfo tipsInfo);

    void showText(String text);
}
