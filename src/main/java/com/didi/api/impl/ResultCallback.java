/*
 * Reports an outcome as a success flag plus a map of result data.
 */
package com.didi.api.impl;

import java.util.Map;

public interface ResultCallback {
    void onResult(boolean success, Map<String, Object> data);

}
