/*
 * One-method contract: implementers decide what openWebSignPage shows.
 */
package com.didi.payment.thirdpay.web;

public interface WebSignProxy {

    void openWebSignPage();


}
