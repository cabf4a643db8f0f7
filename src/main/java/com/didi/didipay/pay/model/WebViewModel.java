package com.didi.didipay.pay.model;

import android.content.Context;

/**
 * A web page that the wallet asks the host to open: the address, the codes that its result
 * comes back with, the key of the result data and the page that asks.
 */
public class WebViewModel {
    private String url;
    private int requestCode;
    private int resultCode;
    private String paramKey;
    private String closePageCode;
    private Context context;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getParamKey() {
        return paramKey;
    }

    public void setParamKey(String paramKey) {
        this.paramKey = paramKey;
    }

    public String getClosePageCode() {
        return closePageCode;
    }

    public void setClosePageCode(String closePageCode) {
        this.closePageCode = closePageCode;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
