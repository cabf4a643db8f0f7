package com.didi.payment.paymethod.server.global.request;

import java.io.Serializable;

/**
 * The cancel request of IGlobalPayMethodModel; no caller builds or reads one yet.
 */
public class SignCancelReq implements Serializable {

}
