package com.quavinex.blackhorse.ui.webview;

/**
 * Keys of the Bundle built by WebViewUtil.getBundle.
 */
public class WebViewParams {

    /**
     * web view url {@link String}
     */
    public static final String KEY_URL = "key_url";

    /**
     * Holds the serialized WebViewModel, whose url matches the value under KEY_URL.
     */
    public static final String KEY_MODEL = "key_data_model";
}
