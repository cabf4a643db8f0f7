/*
 * Request body of five string fields and an int commandType, written by Gson under the keys in
 * @SerializedName and tied to ReportDeviceDataResult through Request. With Gson's default settings
 * null strings are left out of the JSON.
 */
package com.didi.openble.api.request;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.openble.request.constant.ProductIds;
import com.didi.openble.api.data.ReportDeviceDataResult;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(a = "hm.opendevice.d.ble.reportDeviceData", b = "1.0.0", c = ProductIds.PARTNER)
public class ReportDeviceDataRequest implements Request<ReportDeviceDataResult> {
    @SerializedName(value = "accessToken")
    public String accessToken;

    @SerializedName(value = "bluetoothSN")
    public String bluetoothSN;

    @SerializedName(value = "bleAuthToken")
    public String bleAuthToken;

    @SerializedName(value = "commandRequestData")
    public String commandRequestData;

    @SerializedName(value = "bluetoothDeviceDataJSON")
    public String bluetoothDeviceDataJSON;

    /**
     * A primitive, so when never set it is sent as 0 rather than omitted.
     */
    @SerializedName(value = "commandType")
    public int commandType;
}
