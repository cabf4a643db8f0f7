package com.didi.bike.ebike.data.unlock;

import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * 扫码解析: asks which vehicle (business, supplier, vehicle id) a scanned code belongs to,
 * answered as {@link VehicleBaseInfo} (the scanner and the unlock handlers).
 * The API name is not in the tree yet: the request carries no ApiAnnotation until it is known.
 */
public class QrCodeRequest implements Request<VehicleBaseInfo> {

    @SerializedName("qrCode")
    public String qrCode;

    public QrCodeRequest(String qrCode) {
        this.qrCode = qrCode;
    }
}
