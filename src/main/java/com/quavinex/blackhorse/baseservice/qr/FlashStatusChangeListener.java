/*
 * Callback fired when the flashlight status changes; it carries no state.
 */
package com.quavinex.blackhorse.baseservice.qr;

/**
 * 闪光灯监听
 */
public interface FlashStatusChangeListener {

    void onStatusChange();
}
