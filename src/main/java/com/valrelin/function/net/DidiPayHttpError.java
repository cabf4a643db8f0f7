package com.valrelin.function.net;

/**
 * A failed page request as its failure callback gets it (as JSON): the error code (-1 transport,
 * -2 status, -3 handling) and message. The exception that caused it stays on the Java side only.
 */
public class DidiPayHttpError {
    public String errCode;
    public String errMsg;
    public transient Exception exception;
}
