package com.didi.ride.biz.data.book;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * Books a vehicle for the user.
 */
@KopApi(api = "bh.o.bookVehicle", product = "ebike", version = "1.0.0")
public class BookVehicleReq implements Request<BookingQuota> {

    @SerializedName("vehicleId")
    public String vehicleId;

    @SerializedName("cityId")
    public int cityId;
}
