/*
 * Adds nothing to DidipayViewProvider beyond exposing the backing View.
 */
package com.didi.didipay.pay.view;

public interface DidipayPageView extends DidipayViewProvider {

    
}
