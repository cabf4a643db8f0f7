package com.didi.pay.method;

import java.util.Map;

/**
 * The outcome of a pay method: code 0 success, 1 failure, 2 cancel (others as the method
 * defines), a message and the method's data.
 */
public interface PayCallback2 {
    void onResult(int code, String message, Map<String, Object> data);
}
