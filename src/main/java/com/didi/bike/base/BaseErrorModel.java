/*
 * Plain holder for an error's source flag, code and message.
 */
package com.didi.bike.base;

public class BaseErrorModel {
    public boolean isServerError;
    public int errorCode;
    public String errorMsg;
}
