package com.didi.bike.htw.data.cityconfig;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A vehicle type of the city config: its type number and its name.
 */
public class HTWIconInfo implements Serializable {
    @SerializedName("type")
    public int type;

    @SerializedName("title")
    public String title;
}
