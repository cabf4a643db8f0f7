package com.didi.payment.creditcard.global.model.bean;

import java.io.Serializable;

/**
 * A reply of WithholdApi; its callers read no field of it yet.
 */
public class SignResult implements Serializable {

}
