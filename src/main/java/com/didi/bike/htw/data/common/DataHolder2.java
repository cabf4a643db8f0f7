/*
 * Plain holder of a status code, a message and string data.
 */
package com.didi.bike.htw.data.common;

public class DataHolder2 {

    public int status;
    public String message;
    public String data;
}
