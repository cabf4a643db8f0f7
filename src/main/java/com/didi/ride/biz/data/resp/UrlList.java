/*
 * One agreement as a name and its address, read by Gson; UserAgreementResp lists these.
 */
package com.didi.ride.biz.data.resp;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A linked agreement.
 */
public class UrlList implements Serializable {

    @SerializedName("urlName")
    public String urlName;

    @SerializedName("urlAddress")
    public String urlAddress;
}
