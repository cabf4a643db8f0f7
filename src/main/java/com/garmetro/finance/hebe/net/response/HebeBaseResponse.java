package com.garmetro.finance.hebe.net.response;

import java.io.Serializable;

/**
 * The envelope of a Hebe reply: errorCode 0 is success, errorMsg says why not.
 */
public class HebeBaseResponse implements Serializable {
    public int errorCode;
    public String errorMsg;
}
