/*
 * Holds a notice as a title and content pair parsed from JSON.
 */
package com.didi.bike.htw.data.search;

import com.google.gson.annotations.SerializedName;

/**
 * 提示信息
 */
public class SearchNotice {

    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
}
