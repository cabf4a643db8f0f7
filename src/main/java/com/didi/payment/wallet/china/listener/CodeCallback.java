package com.didi.payment.wallet.china.listener;

/**
 * Callback that receives one integer result code through onCode.
 */
public interface CodeCallback {
  void onCode(int code);
}
