package com.didichuxing.diface.appeal.internal;

import com.didichuxing.diface.utils.http.BaseResult;

import java.io.Serializable;

/**
 * The face service's answer to the appeal submission (parsed by Gson): the API envelope, and in data the
 * business code and message.
 */
public class SubmitResult extends BaseResult {
    public Data data;

    public static class Data implements Serializable {
        public int code;
        public String message;
    }
}
