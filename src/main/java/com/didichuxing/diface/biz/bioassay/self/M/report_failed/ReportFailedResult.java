package com.didichuxing.diface.biz.bioassay.self.M.report_failed;

import com.didichuxing.diface.utils.http.BaseResult;

import java.io.Serializable;

/**
 * The face service's answer to a failed check's report (parsed by Gson): the API envelope, and in data the
 * business code and message.
 */
public class ReportFailedResult extends BaseResult {
    public Data data;

    public static class Data implements Serializable {
        public int code;
        public String message;
    }
}
