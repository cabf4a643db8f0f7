/*
 * Contract for a result screen: loading, toast text, adding a UTM source, and finishing.
 */
package com.didi.didipay.pay.view2;

public interface ResultView extends BaseView{
    public void appendUtmParams(String source);

    public void showLoading();

    public void hideLoading();

    public void showToast(String toast);

    public void onFinish();
}
