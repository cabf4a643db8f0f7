/*
 * Deprecated contract, extending IView, through which prepay logic drives a screen: showing
 * channel data, storing prepay data, opening WeChat or Alipay signing with a parameter map,
 * dialogs, retry and exit.
 */
package com.didi.sdk.payment.prepay.view;

import com.didi.sdk.fastframe.view.IView;
import com.didi.sdk.payment.prepay.entity.ChannelData;
import com.didi.sdk.payment.prepay.entity.PrepayData;

import java.util.HashMap;

@Deprecated
public interface IPrepayView extends IView {

    void showPayPage(ChannelData chdData);

    void saveData(PrepayData prepayData);

    void openWechatSignPage(HashMap<String,Object> hashMap);

    void openAliPaySignPage(HashMap<String,Object> hashMap);

    void showUpdateDialog(String title,String btnText);

    void showRetryPage();

    void showRetryPayDialog(String title,String hint);

    void setContentInitializing();

    /**
     * The flag tells the view whether the trade ended normally.
     */
    void exit(boolean isTradeNormal);
}
