/*
 * Runs JavaScript in a WebView by calling a static loadJs(WebView, String) that is looked up by
 * reflection on a helper class at runtime.
 */
package com.quavinex.blackhorse.baseservice.webjs;

import android.webkit.WebView;

import java.lang.reflect.Method;

public class WebJsLoader {

    public static void loadJs(WebView webView, String js) {
        try {
            Class<?> clazz = Class.forName("com.quavinex.blackhorse.baseservice.tr.helper.Helper");
            Method method = clazz.getMethod("loadJs", WebView.class, String.class);
            method.invoke(null, webView, js);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
