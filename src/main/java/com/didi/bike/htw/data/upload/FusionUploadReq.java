package com.didi.bike.htw.data.upload;

import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * The scanned devices around the user (particle: the signed JSON list of FusionUploadData) and
 * the city. The tree names no API for it and its builders never send it, so it carries no
 * ApiAnnotation.
 */
public class FusionUploadReq implements Request<Void> {

    @SerializedName("particle")
    public String particle;

    @SerializedName("cityId")
    public int cityId;
}
