/*
 * Bridge descriptor that pairs a module's class with its name.
 */
package com.didi.bike.services.webview;

public interface JsBridge {

    Class<?> getModuleClass();

    String getModuleName();

}
