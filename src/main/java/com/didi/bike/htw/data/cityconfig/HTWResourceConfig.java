/*
 * Holds a link, text, button label and icon URL for one configured resource, each read by Gson
 * from the JSON key of the same name.
 */
package com.didi.bike.htw.data.cityconfig;

import com.google.gson.annotations.SerializedName;

public class HTWResourceConfig {
    @SerializedName("linkUrl")
    public String linkUrl;

    @SerializedName("content")
    public String content;

    @SerializedName("btnText")
    public String btnText;

    @SerializedName("iconUrl")
    public String iconUrl;
}
