/*
 * Single-method callback signalling success, with no arguments or result.
 */
package com.weltetor.web.callback;

public interface SuccessListener {
  void onSuccess();
}
