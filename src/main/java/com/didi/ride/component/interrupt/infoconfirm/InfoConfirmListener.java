/*
 * Click callbacks that a confirm view fires. The component registers the presenter as this
 * listener.
 */
package com.didi.ride.component.interrupt.infoconfirm;

public interface InfoConfirmListener {
    /**
     * 点击确认解锁按钮
     */
    void onConfirm();

    /**
     * 点击过重解锁按钮
     */
    void onConfirmOverWeight();

    /**
     * 点击取消按钮
     */
    void onCancel();

    /**
     * 点击载体费用区域
     */
    void onPriceAreaClick();
}
