/*
 * Request whose body is one integer bizType, which is sent as 0 when unset because it is a
 * primitive. Its @ApiAnnotation carries its own string values and ProductIds.PARTNER.
 */
package com.didi.openble.request.request;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.openble.request.constant.ProductIds;
import com.didi.openble.request.model.AuthTokenResult;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(a = "hm.opendevice.a.authToken", b = "1.0.0", c = ProductIds.PARTNER)
public class AuthTokenRequest implements Request<AuthTokenResult> {

    @SerializedName(value = "bizType")
    public int bizType;
}
