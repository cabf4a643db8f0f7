package com.didichuxing.kop;

/**
 * The KOP answer envelope: {"code": 200, "msg": "...", "data": {...}}.
 */
public class ResponseBean<T> {
    public int code;
    public String msg;
    public T data;
}
