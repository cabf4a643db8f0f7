package com.didi.api.service;

import java.util.HashMap;

/**
 * The answer of a cashier service: whether the call succeeded, and what it returned.
 */
public interface ResultCallback {
    void onResult(boolean success, HashMap<String, Object> result);
}
