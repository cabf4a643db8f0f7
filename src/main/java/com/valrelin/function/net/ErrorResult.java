/*
 * Error payload that HttpHelper serializes with Gson into the JSON passed to onResult.
 */
package com.valrelin.function.net;

public class ErrorResult {

    public String code;
    public String message;
    public Throwable cause;

}
