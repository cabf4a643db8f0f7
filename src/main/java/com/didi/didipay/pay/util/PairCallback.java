package com.didi.didipay.pay.util;

/**
 * A logger DebugLog hands its messages to, by level: storeValue gets debug, removeValue warn and
 * replaceValue error messages, each with its tag.
 */
public interface PairCallback {

    void storeValue(String tag, String message);

    void removeValue(String tag, String message);

    void replaceValue(String tag, String message);
}
