/*
 * Request for the htw.fa.l.report API, answered with a ReportLocationResult. Its single field
 * carries the location report as a JSON string.
 */
package com.quavinex.blackhorse.data.riding.htw;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.fa.l.report", apiVersion = "1.0.0", productId = "ofo")
public class ReportLocationReq implements Request<ReportLocationResult>
{
    @SerializedName("reportJson")
    public String reportJson;
}
