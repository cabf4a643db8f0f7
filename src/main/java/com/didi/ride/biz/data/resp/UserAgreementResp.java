/*
 * Agreement popup with a title, body text and a list of UrlList links, read by Gson; the list is
 * null when its key is absent.
 */
package com.didi.ride.biz.data.resp;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The user agreement popup.
 */
public class UserAgreementResp implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("urlList")
    public List<UrlList> urlList;
}
