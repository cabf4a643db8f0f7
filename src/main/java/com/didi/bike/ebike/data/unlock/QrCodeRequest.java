package com.didi.bike.ebike.data.unlock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * 扫码解析: asks which vehicle (business, supplier, vehicle id) a scanned code belongs to,
 * answered as {@link VehicleBaseInfo} (the scanner and the unlock handlers).
 * The API name is inferred (no source names it): from the class name and the form of the
 * unlock entry's cross-business ready query (hm.o.readyUnlockQuery), since the answer names
 * either business.
 */
@ApiAnnotation(api = "hm.o.qrCode", apiVersion = "1.0.0", productId = "ofo")
public class QrCodeRequest implements Request<VehicleBaseInfo> {

    @SerializedName("qrCode")
    public String qrCode;

    public QrCodeRequest(String qrCode) {
        this.qrCode = qrCode;
    }
}
