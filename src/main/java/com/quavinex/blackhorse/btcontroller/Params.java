/*
 * Bundle key names shared by callers and controllers for ids, keys and error reports.
 */
package com.quavinex.blackhorse.btcontroller;

public class Params {
    public static final String PARAM_ID = "did";
    public static final String PARAM_KEY = "key";
    public static final String PARAM_ERROR_CODE = "error_code";
    public static final String PARAM_ERROR_MSG = "error_msg";
}
