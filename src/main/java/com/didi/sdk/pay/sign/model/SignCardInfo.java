/*
 * Gson-mapped card entry: a name and its icon_url as iconUrl.
 */
package com.didi.sdk.pay.sign.model;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class SignCardInfo {

    public String name;

    @SerializedName("icon_url")
    public String iconUrl;
}
