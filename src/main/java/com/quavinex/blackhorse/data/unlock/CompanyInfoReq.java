/*
 * Queries company details for one city by cityExtId. It is typed with CompanyInfo as its reply.
 */
package com.quavinex.blackhorse.data.unlock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "bh.c.queryCompanyInfo", apiVersion = "1.0.0", productId = "ebike")
public class CompanyInfoReq implements Request<CompanyInfo>{
    @SerializedName("cityExtId")
    public int cityExtId;
}
