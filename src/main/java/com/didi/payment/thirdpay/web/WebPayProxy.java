/*
 * One-method contract: implementers decide what openWebPayPage shows.
 */
package com.didi.payment.thirdpay.web;

public interface WebPayProxy {


    void openWebPayPage();


}
