/*
 * Gson-mapped pair of URLs, read from the firstOrderUrl and shareUrl keys. Either one is null when
 * its key is absent.
 */
package com.quavinex.blackhorse.data.recommend;

import com.google.gson.annotations.SerializedName;

public class RecommendFirstOrder {
    @SerializedName("firstOrderUrl")
    public String firstOrderUrl;

    @SerializedName("shareUrl")
    public String shareUrl;
}
