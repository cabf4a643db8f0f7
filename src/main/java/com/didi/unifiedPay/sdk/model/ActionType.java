package com.didi.unifiedPay.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A link shown with the bill (fee details, rules...): its text and page.
 */
public class ActionType implements Serializable {
    @SerializedName("name")
    public String name;

    @SerializedName("url")
    public String url;

    @SerializedName("type")
    public int type;
}
