package com.quavinex.blackhorse.data.home;

import com.didi.bike.kop.Request;
import com.didi.bike.kop.anno.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for the education content for a city and lock type.
 */
@ApiAnnotation(a = "htw.fa.userEducationConfig", b = "1.0.0", c = "ofo")
public class EducationConfigReq implements Request<EducationConfigResponse> {
    @SerializedName("cityId")
    public int cityId;
    @SerializedName("lockType")
    public int lockType;
}
