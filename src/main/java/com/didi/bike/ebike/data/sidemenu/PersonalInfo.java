/*
 * Response with a real name plus ridingTime and ridingMiles totals, each stored as a long.
 */
package com.didi.bike.ebike.data.sidemenu;

import com.google.gson.annotations.SerializedName;

public class PersonalInfo {

    @SerializedName("realName")
    public String realName;

    @SerializedName("ridingTime")
    public long ridingTime;

    @SerializedName("ridingMiles")
    public long ridingMiles;

}
