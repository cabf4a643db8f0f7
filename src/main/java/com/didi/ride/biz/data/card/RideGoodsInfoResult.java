package com.didi.ride.biz.data.card;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A card on sale: prices are in cents.
 */
public class RideGoodsInfoResult implements Serializable {

    @SerializedName("spuId")
    public String spuId;

    @SerializedName("name")
    public String name;

    @SerializedName("price")
    public long price;

    @SerializedName("discount")
    public long discount;

    @SerializedName("pricePrefix")
    public String pricePrefix;

    @SerializedName("tags")
    public List<Tag> tags;

    @SerializedName("jumpUrl")
    public String jumpUrl;

    @SerializedName("ext")
    public Ext ext;

    public static class Tag implements Serializable {

        @SerializedName("title")
        public String title;
    }

    public static class Ext implements Serializable {

        @SerializedName("batchId")
        public String batchId;
    }
}
