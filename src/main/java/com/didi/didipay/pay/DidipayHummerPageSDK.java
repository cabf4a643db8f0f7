/*
 * Declares an empty public class with no fields or methods.
 */
package com.didi.didipay.pay;

public class DidipayHummerPageSDK {

}
