package com.didi.unifylogin.base.net.pojo.response;

import java.io.Serializable;

/**
 * The user who confirmed a QR-code login session.
 */
public class QueryUidBySessionIdResponse extends BaseResponse implements Serializable {

    private String uid;

    public String getUid() {
        return uid;
    }
}
