/*
 * Pairs a numeric code with a message text; the constructor sets both fields, but they stay public
 * and writable.
 */
package com.quavinex.blackhorse.data.unlock;

public class CodeMessage {
    public int code;
    public String message;

    public CodeMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
