package com.didi.payment.paymethod.server.global.request;

import java.io.Serializable;

/**
 * The sign status query of IGlobalPayMethodModel; no caller builds or reads one yet.
 */
public class SignPollingQueryReq implements Serializable {

}
