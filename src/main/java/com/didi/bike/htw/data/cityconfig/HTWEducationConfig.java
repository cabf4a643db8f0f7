package com.didi.bike.htw.data.cityconfig;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One education notice of the city config: title, text and picture.
 */
public class HTWEducationConfig implements Serializable {
    @SerializedName("type")
    public int type;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("displayContent")
    public String displayContent;

    @SerializedName("imgUrl")
    public String imgUrl;
}
