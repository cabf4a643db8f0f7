/*
 * Request for the location report call. It carries the whole report as one pre-built JSON string,
 * and its reply is ReportLocationResult.
 */
package com.didi.bike.htw.data.riding;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.fa.l.report", apiVersion = "1.0.0",
        productId = "ofo")
public class ReportLocationReq implements Request<ReportLocationResult> {
    @SerializedName("reportJson")
    public String reportJson;

}
