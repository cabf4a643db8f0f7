/*
 * A view whose one extra call, showContent, displays its content.
 */
package com.didi.didipay.pay.view2;

public interface LoadingView2 extends BaseView{
    void showContent();
}
