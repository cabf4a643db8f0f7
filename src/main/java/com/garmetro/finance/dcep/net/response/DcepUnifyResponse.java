package com.garmetro.finance.dcep.net.response;

import java.io.Serializable;

/**
 * The envelope of every DCEP reply: errorCode 0 is success, with the reply's data.
 */
public class DcepUnifyResponse<T> implements Serializable {
    public int errorCode;
    public String errorMsg;
    public T data;
}
