/*
 * Contract between the cancel-book presenter and its view. The presenter pushes text and
 * visibility, and gets confirm-cancel and scan-to-ride taps back through the single registered
 * listener.
 */
package com.didi.ride.component.cancelbook.view;

import com.didi.onecar.base.ComponentView;

public interface CancelBookView extends ComponentView {

    /**
     * 设置事件回调
     */
    void setListener(CancelBookListener listener);

    /**
     * 设置标题和内容
     */
    void setTitleAndContent(String title, String content);

    /**
     * 显示
     */
    void show();

    /**
     * 隐藏
     */
    void hide();

    interface CancelBookListener {

        /**
         * 确认取消预约
         */
        void onConfirm();

        /**
         * 扫码用车
         */
        void onScan();

    }

}
