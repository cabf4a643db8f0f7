/*
 * Callbacks the prepay presenter uses to drive the screen. They render channels, show retry states
 * and dialogs, store order data, launch WeChat or Alipay payment, and close the screen through
 * exit3.
 */
package com.didi.sdk.payment.prepay.view;

import com.didi.sdk.fastframe.view.IView;
import com.didi.sdk.payment.prepay.entity.ChannelData;
import com.didi.sdk.payment.prepay.entity.PrepayData;

import java.util.HashMap;

@Deprecated
public interface PrepayView extends IView {

    void showChannel(ChannelData channelData);

    void showRetryDialog(String title, String desc);

    void showUpdateDialog(String title, String desc);

    void exit3(boolean success);

    void payWithWx(HashMap<String, Object> params);

    void payWithAli(HashMap<String, Object> params);

    void showLoading();

    void setPrepayData(PrepayData prepayData);

    void showRetry();

}
