package com.didi.payment.paymethod.server.global.response;

import java.io.Serializable;

/**
 * The reply to a withhold cancel; its callers read no field of it.
 */
public class SignCancelResp implements Serializable {

}
