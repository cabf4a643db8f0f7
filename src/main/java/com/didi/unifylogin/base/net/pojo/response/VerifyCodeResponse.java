package com.didi.unifylogin.base.net.pojo.response;

import java.io.Serializable;

/**
 * The answer to a code check: the access token that the next step (setting the new cell, or the
 * business that asked) presents.
 */
public class VerifyCodeResponse extends BaseResponse implements Serializable {

    public String access_token;
}
