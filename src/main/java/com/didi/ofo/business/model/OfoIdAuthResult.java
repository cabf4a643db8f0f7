/*
 * Serializable holder for a numeric result code and a message.
 */
package com.didi.ofo.business.model;

import java.io.Serializable;

public class OfoIdAuthResult implements Serializable {

    public int code;

    public String message;
}
