package com.didi.hummer.adapter.http;

import java.util.List;
import java.util.Map;

/**
 * HTTP响应
 */
public class HttpResponse<T> {

    /**
     * The HTTP status, or -1 when no response came.
     */
    public int status;
    public Map<String, List<String>> header;
    public T data;
    public Error error = new Error();

    public static class Error {
        public int code;
        public String msg;
    }
}
