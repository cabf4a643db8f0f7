/*
 * A generic response envelope holding an error code and message, a trace field, and a payload
 * whose type the caller chooses.
 */
package com.didi.tr.common;

public class BaseData<T> {

    public String errcode;
    public String errmsg;
    public String apollo_trace;
    public T data;

    @Override
    public String toString() {
        return "BaseData{" +
                "errcode='" + errcode + '\'' +
                ", errmsg='" + errmsg + '\'' +
                ", apollo_trace='" + apollo_trace + '\'' +
                ", data=" + data +
                '}';
    }
}
