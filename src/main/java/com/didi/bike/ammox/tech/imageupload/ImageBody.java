/*
 * JSON request payload for an upload, carrying the image data, the privacy flag and the key name.
 */
package com.didi.bike.ammox.tech.imageupload;

import com.google.gson.annotations.SerializedName;

public class ImageBody {
    @SerializedName("imgData")
    public Object imgData;

    @SerializedName("needPrivate")
    public boolean needPrivate;

    @SerializedName("keyName")
    public String keyName = "";
}
