package com.didi.openble.request.request;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.openble.request.constant.ProductIds;
import com.didi.openble.request.model.AuthDeviceResult;
import com.google.gson.annotations.SerializedName;

/**
 * The annotation gives API name a, version b and product c; the response is parsed as
 * AuthDeviceResult.
 */
@ApiAnnotation(a = "hm.opendevice.d.ble.authDevice", b = "1.0.0", c = ProductIds.PARTNER)
public class AuthDeviceRequest implements Request<AuthDeviceResult> {

    @SerializedName(value = "accessToken")
    public String accessToken;

    @SerializedName(value = "bluetoothSN")
    public String bluetoothSN;
}
