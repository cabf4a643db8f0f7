/*
 * Holds one process-wide WeChat event handler in a static field; each set replaces it, and get
 * returns null until set.
 */
package com.didi.sdk.wechatbase;

public class WXEntryDispatcher {
    private static DiDiWxEventHandler eventHandler;

    public static void setEventHandler(DiDiWxEventHandler actionHandler){

        WXEntryDispatcher.eventHandler = actionHandler;
    }


    public static DiDiWxEventHandler getEventHandler(){
        return eventHandler;
    }
}
