/*
 * Request for the batch finish-order API: Gson sends its one field, batchData, under that key, and
 * the annotation asks for latitude and longitude.
 */
package com.didi.bike.htw.data.upload;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.o.batchFinishOrder", apiVersion = "1.0.0", needLatLng = true, productId = "ofo")
public class FusionFinishOrderUploadReq implements Request<Void> {
    @SerializedName("batchData")
    public String batchData;
}
