/*
 * Abstract resource-loading error exposing a description text and an integer error code.
 */
package com.weltetor.webkit;

public abstract class WebResourceError {
  public abstract CharSequence getDescription();
  public abstract int getErrorCode();
}
