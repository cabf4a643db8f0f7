package com.didi.sdk.push;

/**
 * The state of a push connection attempt: the return code (0 when connected), the sub code that
 * details a failure and a message.
 */
public class PushConnResult {

    private final int retCode;
    private final int subCode;
    private final String extraMsg;

    public PushConnResult(int retCode, int subCode, String extraMsg) {
        this.retCode = retCode;
        this.subCode = subCode;
        this.extraMsg = extraMsg;
    }

    public int getRetCode() {
        return retCode;
    }

    public int getSubCode() {
        return subCode;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    @Override
    public String toString() {
        return "PushConnResult{retCode=" + retCode + ", subCode=" + subCode + ", extraMsg='" + extraMsg + "'}";
    }
}
