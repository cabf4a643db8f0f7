/*
 * Holds a reverse-geocoding response, each field filled by Gson from the JSON key in its
 * SerializedName. The address getters copy the top-level city name, numeric city id and search id
 * onto the Address objects in result, subpoilist and crosslist, skipping any of the three that is
 * empty, then return those same objects. The stamping changes the stored addresses in place and
 * repeats on each call with the same values, so callers share the modified instances.
 */
package com.didi.sdk.map.mapbusiness.reverselocation;

import android.text.TextUtils;

import com.didi.sdk.address.address.entity.AboardInfo;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.DragTip;
import com.didi.sdk.address.address.entity.GeoFence;
import com.didi.sdk.address.address.entity.MyLocation;
import com.didi.sdk.address.address.entity.OverLap;
import com.didi.sdk.address.address.entity.ProjectInfo;
import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.mapbusiness.reverselocation.model.ExtendModel;
import com.didi.sdk.util.TextUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReverseResult extends RpcBase {

    @SerializedName("cityid")
    public String cityId;

    @SerializedName("city")
    public String city;

    @SerializedName("geofence")
    public GeoFence geoFence;

    @SerializedName("result")
    public ArrayList<Address> result;

    @SerializedName("subpoilist")
    public ArrayList<Address> subPoiList;

    @SerializedName("crosslist")
    public ArrayList<Address> crossList;

    @SerializedName("extends")
    public ExtendModel extendModel;

    @SerializedName("location")
    public MyLocation location;

    @SerializedName("is_wanliu")
    public int isWanliu;

    /**
     * Initialized to 1 rather than the int default of 0; a value read from recom_ripple replaces
     * it.
     */
    @SerializedName("recom_ripple")
    public int recomRipple = 1;

    @SerializedName("overlap")
    public OverLap overLap;

    @SerializedName("dragtips")
    public DragTip dragTip;

    @SerializedName("project_info")
    public ProjectInfo projectInfo;

    @SerializedName("aboard_info")
    public AboardInfo aboardInfo;

    @SerializedName("city_open")
    public int cityOpen;

    @SerializedName("guankong")
    public int guanKong;

    @SerializedName("lang")
    public String language;

    @SerializedName("special_locations")
    public ArrayList<String> special;

    @SerializedName("searchid")
    public String searchId;

    /**
     * Only the first entry of result is returned, or null when result is null or empty, in which
     * case a log line is written instead. Non-empty city, cityId and searchId overwrite the
     * entry's own values in place.
     */
    public Address getDepartureAddress() {
        Address address = null;
        if (!CollectionUtil.isEmpty(result)) {
            address = result.get(0);
        }
        if (address != null) {
            if (!TextUtil.isEmpty(city)) {
                address.cityName = city;
            }
            if (!TextUtil.isEmpty(cityId)) {
                // cityId is a string parsed here, so "12" stores 12 while a non-numeric value such
                // as "abc" throws NumberFormatException.
                address.cityId = Integer.valueOf(cityId);
            }
            if (!TextUtils.isEmpty(searchId)) {
                address.searchId = searchId;
            }
        } else {
            Logger.easylog("DepartureAddress", "getDepartureAddress: NULL");
        }
        return address;
    }

    /**
     * Same stamping as getDepartureAddress, applied to every entry; the list itself is returned,
     * not a copy, and null when result is null, while an empty list comes back empty.
     */
    public ArrayList<Address> getList() {
        if (result != null) {
            for (Address address : result) {
                if (!TextUtil.isEmpty(cityId)) {
                    address.cityId = Integer.valueOf(cityId);
                }
                if (!TextUtil.isEmpty(city)) {
                    address.cityName = city;
                }
                if (!TextUtils.isEmpty(searchId)) {
                    address.searchId = searchId;
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Applies the same city and search-id stamping to each sub-POI entry and returns the original
     * list, or null when it is absent.
     */
    public ArrayList<Address> getSubPoiList(){
        if (null == subPoiList) {
            return null;
        }
        for (Address address : subPoiList) {
            if (!TextUtil.isEmpty(cityId)) {
                address.cityId = Integer.valueOf(cityId);
            }
            if (!TextUtil.isEmpty(city)) {
                address.cityName = city;
            }
            if (!TextUtils.isEmpty(searchId)) {
                address.searchId = searchId;
            }
        }
        return subPoiList;
    }

    /**
     * Same stamping for the cross-list entries; a null crosslist gives null.
     */
    public ArrayList<Address> getCrossList(){
        if (null == crossList) {
            return null;
        }
        for (Address address : crossList) {
            if (!TextUtil.isEmpty(cityId)) {
                address.cityId = Integer.valueOf(cityId);
            }
            if (!TextUtil.isEmpty(city)) {
                address.cityName = city;
            }
            if (!TextUtils.isEmpty(searchId)) {
                address.searchId = searchId;
            }
        }
        return crossList;
    }

    /**
     * Reads the special list from the extends block as a raw string, returning null when either
     * the block or its value is missing; the special_locations array field is not consulted.
     */
    public String getSpecialList(){
        if(extendModel != null && extendModel.speciallist != null){
            return extendModel.speciallist;
        }
        return null;
    }

    /**
     * Lists every mapped field; extendModel is wrapped in quotes like the string fields even
     * though it is an object.
     */
    @Override
    public String toString() {
        return "ReverseResult{" +
                "cityId='" + cityId + '\'' +
                ", city='" + city + '\'' +
                ", geoFence=" + geoFence +
                ", result=" + result +
                ", subPoiList=" + subPoiList +
                ", crossList=" + crossList +
                ", extendModel='" + extendModel + '\'' +
                ", location=" + location +
                ", isWanliu=" + isWanliu +
                ", recomRipple=" + recomRipple +
                ", overLap=" + overLap +
                ", dragTip=" + dragTip +
                ", projectInfo=" + projectInfo +
                ", aboardInfo=" + aboardInfo +
                ", cityOpen=" + cityOpen +
                ", guanKong=" + guanKong +
                ", language='" + language + '\'' +
                ", special=" + special +
                ", searchId=" + searchId +
                '}';
    }
}
