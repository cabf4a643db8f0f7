package com.didi.pay.method;

import java.util.Map;

/**
 * ResultCallback define the interface to deal Pay and Sign result
 */
public interface ResultCallback {
    /**
     * @param payState 0-success; 1-failed; 2-cancelled; 8-not installed;
     */
    void onResult(int payState, String data, Map<String, Object> ext);
}
