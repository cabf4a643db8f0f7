/*
 * Request body for the bh.o.readyBookQuery KOP call, declared through @KopApi. It sends a city id
 * and a vehicle id, and Request<BookConfirm> ties the reply to BookConfirm.
 */
package com.quavinex.blackhorse.data.unlock;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "bh.o.readyBookQuery",
        product = "ebike",
        version = "1.0.0")
public class BookConfirmReq implements Request<BookConfirm> {
    @SerializedName("cityId")
    public int cityId;
    @SerializedName("vehicleId")
    public String vehicleId;

}
