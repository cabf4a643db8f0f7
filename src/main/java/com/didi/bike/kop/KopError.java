/*
 * Code and message handed to ErrorHandler.handleError for one failed request.
 */
package com.didi.bike.kop;

public class KopError {

    public int code;
    public String msg;

}
