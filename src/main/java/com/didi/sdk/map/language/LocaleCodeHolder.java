/*
 * Keeps one process-wide holder whose current language comes from the last registered
 * LocaleCodeListener; getCurrentLang returns an empty string until a listener is set.
 */
package com.didi.sdk.map.language;

public class LocaleCodeHolder {

    private LocaleCodeListener listener;

    public String getCurrentLang() {
        String localeCode = "";
        if (listener != null) {
            localeCode = listener.getLocaleCode();
        }

        return localeCode;
    }

    public void setCurrentLang(LocaleCodeListener l) {
        listener = l;
    }

    public static LocaleCodeHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialization
     * guarantees it is built once.
     */
    private static final class SingletonHolder {
        private static final LocaleCodeHolder INSTANCE = new LocaleCodeHolder();
    }
}
