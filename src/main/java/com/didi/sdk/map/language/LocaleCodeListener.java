package com.didi.sdk.map.language;

/**
 * The source of the language code ("zh-CN", "en-US", ...) that map requests send.
 */
public interface LocaleCodeListener {

    String getLocaleCode();
}
