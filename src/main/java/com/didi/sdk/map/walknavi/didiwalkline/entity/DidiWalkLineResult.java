/*
 * Holds the walking-route response as Gson maps it from JSON: a few status fields plus the list of
 * candidate routes read from the result key.
 */
package com.didi.sdk.map.walknavi.didiwalkline.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 返回的数据
 */
public class DidiWalkLineResult implements Serializable{
    @SerializedName("errno") public int errno;
    @SerializedName("lang") public String lang;
    @SerializedName("search_id") public String searchId;
    @SerializedName("request_time") public int requestTime;
    /**
     * This annotation binds the JSON key result to walkLineList below; the blank line between them
     * does not change that binding.
     */
    @SerializedName("result")

    public ArrayList<WalkLine> walkLineList;

    public ArrayList<WalkLine> getWalkLineList(){
        return walkLineList;
    }

    /** The same list, under the name DidiWalkLineManager reads. */
    public ArrayList<WalkLine> getResult() {
        return walkLineList;
    }

    @Override
    public String toString() {
        return "DidiWalkLineResult{" +
                "errno=" + errno +
                ", lang='" + lang + '\'' +
                ", searchId='" + searchId + '\'' +
                ", requestTime=" + requestTime +
                ", result=" + walkLineList +
                '}';
    }
}
