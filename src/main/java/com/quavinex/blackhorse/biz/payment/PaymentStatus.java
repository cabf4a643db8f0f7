/*
 * Mutable holder of three flags, a message string and an int level.
 */
package com.quavinex.blackhorse.biz.payment;

public class PaymentStatus {
  public boolean visible;
  public boolean checked;
  public boolean locked;
  public String message;
  public int level;
}
