/*
 * Request to book a vehicle by its id in a given city. It is typed with BookVehicle as its reply
 * through the Request type argument.
 */
package com.quavinex.blackhorse.data.unlock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "bh.o.bookVehicle", apiVersion = "1.0.0", productId = "ebike")
public class BookVehicleReq implements Request<BookVehicle> {

    @SerializedName("vehicleId")
    public String vehicleId;

    @SerializedName("cityId")
    public int cityId;

}
