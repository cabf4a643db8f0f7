/*
 * Mutable holder of a success flag and an int code.
 */
package com.quavinex.blackhorse.biz.payment;

public class PaymentResult {
  public boolean success;
  public int code;
}
