package com.didi.webx.entity;

/**
 * Outcome of converting a link: code 0 with the native and H5 urls to open, or an error code and
 * message.
 */
public class ConvertResult {

    private Integer code;
    private String errorMsg;
    private String nativeUrl;
    private String h5Url;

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

    public String getNativeUrl() {
        return nativeUrl;
    }

    public void setNativeUrl(String nativeUrl) {
        this.nativeUrl = nativeUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    @Override
    public String toString() {
        return "ConvertResult{code=" + code + ", errorMsg='" + errorMsg + "', nativeUrl='" + nativeUrl
                + "', h5Url='" + h5Url + "'}";
    }
}
