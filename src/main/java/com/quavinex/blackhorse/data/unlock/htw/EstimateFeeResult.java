/*
 * Serializable fee estimate with a header image, a title, content text and two prices stored as
 * doubles. The JSON key tideFee maps to tidePrice.
 */
package com.quavinex.blackhorse.data.unlock.htw;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EstimateFeeResult implements Serializable
{
    @SerializedName("headImgUrl")
    public String headImgUrl;//标题图片地址

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("startPrice")
    public double startPrice;

    @SerializedName("tideFee")
    public double tidePrice;
}
