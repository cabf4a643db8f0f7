package com.didi.commoninterfacelib.web;

import org.json.JSONObject;

/**
 * The bridge between a web page's JavaScript and the app: the functions the page calls by name.
 * The web page proxies ({@link IPlatformWebPageProxy}) supply them and the web pages
 * ({@link PlatformWebPage}) register them, so both name this one function type.
 */
public interface WebJsBridge {

    /**
     * A function the page's JavaScript calls by name, with its parameters. A function implements
     * {@link #call} or its other name {@link #onCall}; the page runs it through either, or
     * {@link #invoke}.
     */
    interface JsFunction {

        default void call(String function, JSONObject param) {
            onCall(function, param);
        }

        default void onCall(String function, JSONObject param) {
            call(function, param);
        }

        default void invoke(String function, JSONObject param) {
            call(function, param);
        }
    }
}
