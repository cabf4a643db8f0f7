package com.didi.unifiedPay.component.model;

/**
 * A pay error the user confirmed, posted on the event bus: its code (0 for none) and message.
 */
public class PayErrorEvent {

    public int errorCode;
    public String errorMsg;

    public PayErrorEvent(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
