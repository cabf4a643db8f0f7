/*
 * Exposes the Application held in WebCoreManager's static field to webkit code.
 */
package com.weltetor.webkit;

import android.app.Application;

import com.weltetor.web.core.WebCoreManager;

public class D6WebKitUtils {

  public static Application getD6Application() {
    return WebCoreManager.application;
  }
}
