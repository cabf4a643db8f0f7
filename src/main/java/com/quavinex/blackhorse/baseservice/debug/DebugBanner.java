/*
 * Declares a debug service that shows or hides a text tip banner and adds or removes a floating
 * view.
 */
package com.quavinex.blackhorse.baseservice.debug;

import com.didi.bike.services.Service;

public interface DebugBanner extends Service {

    /**
     * 展示tips
     */
    void showBanner(String tips);

    /**
     * 结束tips
     */
    void hideBanner();

    /**
     * 触发悬浮窗view
     */
    void triggleFloating(boolean add);
}
