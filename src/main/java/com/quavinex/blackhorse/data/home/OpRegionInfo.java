package com.quavinex.blackhorse.data.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OpRegionInfo {

    @SerializedName("regionVersion")
    public long regionVersion;

    /**
     * Elements are left untyped as Object.
     */
    @SerializedName("opRegionList")
    public List<Object> opRegionList;
}
