package com.didi.payment.paymethod.server.global.request;

import java.io.Serializable;

/**
 * The sign request of IGlobalPayMethodModel; no caller builds or reads one yet.
 */
public class SignReq implements Serializable {

}
