/*
 * Personal summary from a reply: the real name, plus riding mileage and riding time stored as long
 * values.
 */
package com.quavinex.blackhorse.data.sidemenu;

import com.google.gson.annotations.SerializedName;

public class PersonalInfo {

    @SerializedName("realName")
    public String realName;

    @SerializedName("ridingMiles")
    public long ridingMiles;

    @SerializedName("ridingTime")
    public long ridingTime;

}
