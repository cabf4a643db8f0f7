package com.didichuxing.diface.utils.http;

import java.io.Serializable;

/**
 * The envelope of every face-service response: the API's code (200 = success) and message.
 */
public class BaseResult implements Serializable {
    public int apiCode;
    public String apiMsg;

    public boolean isSuccess() {
        return apiCode == 200;
    }

    @Override
    public String toString() {
        return "BaseResult{apiCode=" + apiCode + ", apiMsg='" + apiMsg + "'}";
    }
}
