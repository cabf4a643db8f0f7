package com.didichuxing.diface.biz.bioassay.self.M.upload_capture;

import com.didichuxing.diface.utils.http.BaseResult;

import java.io.Serializable;

/**
 * The face service's answer to the captured pictures' upload (parsed by Gson): the API envelope, and in data the
 * business code and message.
 */
public class UploadCaptureResult extends BaseResult {
    public Data data;

    public static class Data implements Serializable {
        public int code;
        public String message;
    }
}
