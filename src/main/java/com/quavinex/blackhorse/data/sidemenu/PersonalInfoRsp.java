/*
 * Reply with the passenger's real name plus riding miles and riding time, both as longs.
 */
package com.quavinex.blackhorse.data.sidemenu;

import com.google.gson.annotations.SerializedName;

public class PersonalInfoRsp {

    @SerializedName("realName")
    public String realName;

    @SerializedName("ridingMiles")
    public long ridingMiles;

    @SerializedName("ridingTime")
    public long ridingTime;
}
