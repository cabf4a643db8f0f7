/*
 * Maps a payment alert from JSON into a title, content text and image URL.
 */
package com.quavinex.blackhorse.data.payment;

import com.google.gson.annotations.SerializedName;

public class PaymentAlert {
    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("imageUrl")
    public String imageUrl;
}
