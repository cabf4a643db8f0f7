package com.didichuxing.diface.biz.bioassay.self.M.report_failed;

import com.didichuxing.diface.utils.BaseParam;

/** The request that reports a failed liveness check. */
public class ReportFailedParam extends BaseParam {
}
