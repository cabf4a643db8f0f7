/*
 * Static report entry point that takes an action name and a message.
 */
package com.didi.hummerx.util;

public class Reporter {

    public static void report(String action, String message){
    }
}
