/*
 * Callbacks the card-binding screen implements: open the authentication web page, or finish after
 * a successful bind.
 */
package com.didi.sdk.payment.creditcard.view;

import com.didi.sdk.fastframe.view.IView;

@Deprecated
public interface CreditCardView extends IView {
    /**
     * 显示授权网站
     */
    void showDialog(String auth3dUrl, String md, String paReq);

    /**
     * 银行卡绑定成功
     */
    void finishWithSuccess();
}
