package com.gardatec.tsm;

/**
 * A nonzero return code of the SM layer, raised to the caller with the code in its message.
 */
public class SMException extends Exception {

    public SMException(int errorCode) {
        super("SM error " + errorCode);
    }
}
