package com.didi.bike.htw.data.unlock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for the education shown around unlock for a city and lock type (the same API as the app's
 * data.home.EducationConfigReq).
 */
@ApiAnnotation(api = "htw.fa.userEducationConfig", apiVersion = "1.0.0", productId = "ofo")
public class EducationConfigReq implements Request<UnlockEducation> {
    @SerializedName("cityId")
    public int cityId;
    @SerializedName("lockType")
    public int lockType;
}
