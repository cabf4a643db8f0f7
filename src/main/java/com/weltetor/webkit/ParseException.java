/*
 * Unchecked exception carrying a raw response string in a public field.
 */
package com.weltetor.webkit;

public class ParseException extends RuntimeException {
    public String response;

    public ParseException(String response) {
        this.response = response;
    }
}
