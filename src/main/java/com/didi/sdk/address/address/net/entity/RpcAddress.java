/*
 * Gson-decoded reply to an address search or reverse-geocode call, holding errno, city info, a
 * search id, a language and five address lists. Each list is private and read through a getter,
 * which first copies this reply's searchId and language into every non-null Address in that list
 * and then returns the same list object, so each address is tagged with the search that produced
 * it.
 */
package com.didi.sdk.address.address.net.entity;

import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.fastframe.util.CollectionUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 地址结果实体类
 */
public class RpcAddress implements Serializable {

    @SerializedName("errno")
    public int errno;

    @SerializedName("cityid")
    public int cityid;

    @SerializedName("city")
    public String cityName;

    @SerializedName("searchid")
    public String searchId;

    /**
     * Private so that callers go through getResult, which does the tagging first.
     */
    @SerializedName("result")
    private ArrayList<Address> result;

    @SerializedName("subpoilist")
    private ArrayList<Address> subPoiList;

    @SerializedName("crosslist")
    private ArrayList<Address> crossList;

    /** Addresses the search page pins above the results. */
    @SerializedName("pinnedlist")
    private ArrayList<Address> pinnedList;

    /** Addresses the search page puts first of all, above the pinned ones. */
    @SerializedName("toplist")
    private ArrayList<Address> topList;

    @SerializedName("lang")
    public String language;

    public ArrayList<Address> getResult() {
        // The tagging runs on every call, so it overwrites any searchId or language set on these
        // Address objects since the last call.
        attachSearchInfo(result, searchId, language);
        return result;
    }

    public ArrayList<Address> getSubPoiList() {
        attachSearchInfo(subPoiList, searchId, language);
        return subPoiList;
    }

    public ArrayList<Address> getCrossList() {
        attachSearchInfo(crossList, searchId, language);
        return crossList;
    }

    public ArrayList<Address> getPinnedAddressList() {
        attachSearchInfo(pinnedList, searchId, language);
        return pinnedList;
    }

    public ArrayList<Address> getTopAddressList() {
        attachSearchInfo(topList, searchId, language);
        return topList;
    }

    /**
     * Changes the Address objects in place instead of copying them, so the new values are seen by
     * anything else holding those instances.
     */
    private void attachSearchInfo(ArrayList<Address> list, String searchId, String language) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        for (Address address : list) {
            // Null entries decoded from the JSON array are skipped instead of causing a
            // NullPointerException.
            if (address != null) {
                address.searchId = searchId;
                address.language = language;
            }
        }
    }

    @Override
    public String toString() {
        return "RpcAddress{" +
                "errno=" + errno +
                ", cityid=" + cityid +
                ", cityName='" + cityName + '\'' +
                ", searchId='" + searchId + '\'' +
                ", result=" + result +
                ", subPoiList=" + subPoiList +
                ", crossList=" + crossList +
                ", language='" + language + '\'' +
                '}';
    }
}
