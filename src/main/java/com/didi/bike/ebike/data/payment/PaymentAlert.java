/*
 * Gson model of the popup shown after payment: an image link, title and body text.
 */
package com.didi.bike.ebike.data.payment;

import com.google.gson.annotations.SerializedName;

public class PaymentAlert {
    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

}
