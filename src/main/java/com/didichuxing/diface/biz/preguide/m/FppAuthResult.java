package com.didichuxing.diface.biz.preguide.m;

import com.didichuxing.diface.utils.http.BaseResult;

import java.io.Serializable;

/**
 * The face service's answer to the liveness-SDK authorisation: data.code/subCode/message, and in
 * data.result the licence the detector is given.
 */
public class FppAuthResult extends BaseResult {
    public Data data;

    public static class Data implements Serializable {
        public int code;
        public int subCode;
        public String message;
        public Result result;
    }

    public static class Result implements Serializable {
        /** The detector's licence text. */
        public String license;
    }
}
