/*
 * Callbacks a sign presenter uses to drive the password-free payment screen: exit, open Alipay or
 * WeChat, list options, show loading.
 */
package com.didi.sdk.payment.nopassword.view;

import com.didi.sdk.fastframe.view.IView;

import java.util.ArrayList;

@Deprecated
public interface NoPasswordView extends IView {

    void exit2();

    void openAlipay(String url);

    void openWeChatPay(String url);

    void showPayWays(ArrayList<Integer> codes, int type);

    void showLoading();
}
