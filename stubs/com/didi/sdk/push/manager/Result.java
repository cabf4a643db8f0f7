// Replacement for the push SDK's channel manager (its package came without files): the state of
// a push connection as the manager's listeners get it.
package com.didi.sdk.push.manager;

public class Result {

    private int retCode;
    private int subCode;
    private String extraMsg;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public int getSubCode() {
        return subCode;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public void setExtraMsg(String extraMsg) {
        this.extraMsg = extraMsg;
    }
}
