package com.didi.pay.model;

import java.util.Map;

/**
 * A pay method's outcome as the page gets it: the code, message and data.
 */
public class PayResponse {
    public int code;
    public String message;
    public Map<String, Object> data;
}
