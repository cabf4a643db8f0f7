/*
 * Carries an error code, a message or both; each one-argument constructor leaves the other field
 * at its default, 0 for the code or null for the message.
 */
package com.garvilix.prism.tool.web.json.module;

public class ErrorMessage {
    public int errorCode;

    public String errorMessage;


    public ErrorMessage(int errorCode){
        this.errorCode = errorCode;
    }

    public ErrorMessage(String errorMessage){
        this.errorMessage = errorMessage;
    }

    public ErrorMessage(int errorCode,String errorMessage){
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
