package com.didichuxing.diface.biz.preguide.protocol_auth;

import com.didichuxing.diface.utils.http.BaseResult;

import java.io.Serializable;

/**
 * The face service's answer to the protocol authorisation request (parsed by Gson): the API envelope, and in data the
 * business code and message.
 */
public class ProtocolAuthResult extends BaseResult {
    public Data data;

    public static class Data implements Serializable {
        public int code;
        public String message;
    }
}
