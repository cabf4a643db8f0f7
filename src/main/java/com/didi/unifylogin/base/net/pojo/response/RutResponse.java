package com.didi.unifylogin.base.net.pojo.response;

import java.io.Serializable;

/**
 * The ticket given in exchange for the login ticket.
 */
public class RutResponse extends BaseResponse implements Serializable {
    public String ticket;
}
