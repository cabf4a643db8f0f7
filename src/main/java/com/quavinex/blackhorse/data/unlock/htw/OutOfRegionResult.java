/*
 * Serializable out-of-region ride result with an integer status, a title and content text.
 */
package com.quavinex.blackhorse.data.unlock.htw;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OutOfRegionResult implements Serializable
{
    @SerializedName("status")
    public int status;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;
}
