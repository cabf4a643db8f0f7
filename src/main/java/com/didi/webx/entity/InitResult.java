package com.didi.webx.entity;

/**
 * Outcome of initializing the SDK: code 0 on success, else an error code and message.
 */
public class InitResult {

    private Integer code;
    private String errorMsg;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "InitResult{code=" + code + ", errorMsg='" + errorMsg + "'}";
    }
}
