/*
 * Pairs a URL with a Class object, each returned through its own getter.
 */
package com.quavinex.blackhorse.baseservice.webview;

public interface WebViewPage {

    String getUrl();

    Class<?> getPageClass();
}
