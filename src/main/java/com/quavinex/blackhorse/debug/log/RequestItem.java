/*
 * Holds one recorded HTTP exchange; RequestRecorder sets out to true for requests and to false for
 * responses.
 */
package com.quavinex.blackhorse.debug.log;

public class RequestItem {

    public String url;
    public String data;
    public long timeLong;
    public String time;
    public boolean out;
}
