/*
 * Holds one benefit's text, link, image and icon links, each a string read by Gson from the key
 * named on it.
 */
package com.didi.ride.biz.data.resp;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A benefit shown on the unlock page.
 */
public class TargetPrivilegeResult implements Serializable {

    @SerializedName("content")
    public String content;

    @SerializedName("contentUrl")
    public String contentUrl;

    @SerializedName("imgUrl")
    public String imgUrl;

    @SerializedName("iconUrl")
    public String iconUrl;
}
