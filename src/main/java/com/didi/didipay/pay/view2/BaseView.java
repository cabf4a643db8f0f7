/*
 * Common parent of the view interfaces here; release is its only member.
 */
package com.didi.didipay.pay.view2;

public interface BaseView{
    public void release();
}
