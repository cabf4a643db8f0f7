package com.didi.bike.htw.data.cityconfig;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The notice of a price change in the city config.
 */
public class ChangePriceConfig implements Serializable {
    @SerializedName("content")
    public String content;
}
