/*
 * Gson-mapped title and content text for a destination fee notice.
 */
package com.didi.bike.htw.data.search;

import com.google.gson.annotations.SerializedName;

public class HTWDestFeeResponse {
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
}
