/*
 * Request body of three fields that Gson writes under the keys named in @SerializedName;
 * implementing Request<AuthDeviceResult> ties it to that result type. With Gson's default settings
 * a field left null is left out of the JSON rather than sent.
 */
package com.didi.openble.api.request;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.openble.request.constant.ProductIds;
import com.didi.openble.api.data.AuthDeviceResult;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

@ApiAnnotation(a = "hm.opendevice.d.ble.authDevice", b = "1.0.0", c = ProductIds.PARTNER)
public class AuthDeviceRequest implements Request<AuthDeviceResult> {

    @SerializedName(value = "accessToken")
    public String accessToken;

    @SerializedName(value = "bluetoothSN")
    public String bluetoothSN;

    /**
     * The command's parameters (such as the NFC "encryptKey"), sent along with the request.
     */
    @SerializedName(value = "extraParams")
    public Map<String, Object> extraParams;
}
