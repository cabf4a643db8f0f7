/*
 * Single-method callback signalling that some work has finished.
 */
package com.weltetor.web.callback;

public interface DoneListener {
  void onDone();
}
