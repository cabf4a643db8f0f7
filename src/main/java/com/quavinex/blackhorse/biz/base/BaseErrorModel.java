/*
 * Plain holder for an error code, its message and a server-side flag.
 */
package com.quavinex.blackhorse.biz.base;

public class BaseErrorModel {
    public int errorCode;
    public boolean isServerError;
    public String errorMsg;
}
