package com.quavinex.blackhorse.baseservice.impl.share;

/**
 * Result codes of a share: success is WeChat's ERR_OK (0), any other answer a failure.
 */
public class ShareResult {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILURE = -1;
}
