/*
 * Holds one place's names, coordinates, city and flags for where it came from. It can be built
 * from a CommonAddress, duplicated with copy(), and compared with another place by id or by name
 * and position. The display getters fall back from displayName to name, and from address to
 * fullName to the display name. Private fields such as tag, pinned and source are reached only
 * through their getters and setters.
 */
package com.didi.sdk.address.address.entity;

import android.text.TextUtils;

import com.didi.sdk.address.city.entity.City;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A place the user picks or is at: its names, coordinates, city and where it came from (search,
 * history, recommendation).
 */
public class Address implements Serializable {

    /** isHistory of a place from the user's history. */
    public static final int IS_HISTORY_ADDRESS = 1001;

    public String uid;
    public String name;
    public String displayName;
    public String address;
    public String fullName;
    public String business_district;
    public double latitude;
    public double longitude;
    /** Coordinate system of latitude and longitude (see MapUtil.convert2Cotype). */
    public int cotype;
    /**
     * Starts at -1 until a city is set. isSameCity compares it as it stands, so two places both
     * still at -1 count as the same city.
     */
    public int cityId = -1;
    public String cityName;
    public String searchId;
    public String srcTag;
    public String language;
    /** Distance to show, already formatted. */
    public String distance;
    /** Name of the airport this place belongs to, for airport pick-ups. */
    public String airportStr;
    public int isHistory;
    public int isRecommendTag;
    /** Priority of the place among recommended points. */
    public double weight;
    public boolean isSuggestDeparture;
    public int[] geofence;
    public ArrayList<Address> subPois;
    public String showProduct;
    /** When the place was fetched or saved, in milliseconds. */
    public long curTimeMills;
    /** Accuracy in metres and provider of the location this place was made from. */
    public float accuracy;
    public String provider;
    private String tag;
    private boolean pinned;
    private int source;
    private String locationInfo;
    private String extraInfo;

    public Address() {
    }

    /**
     * Takes only ids, names, coordinates and city from the common address, with its addressDetail
     * going into fullName. A null argument leaves every field at its default, cityId included at
     * -1, and cotype always stays 0.
     */
    public Address(CommonAddress common) {
        if (common == null) {
            return;
        }
        uid = common.uid;
        name = common.name;
        displayName = common.displayName;
        address = common.address;
        fullName = common.addressDetail;
        latitude = common.latitude;
        longitude = common.longitude;
        cityId = common.cityId;
        cityName = common.cityName;
    }

    /**
     * Gives geofence and subPois new containers, so adding to or changing them on the copy leaves
     * this one alone. The sub-place Address objects themselves are still shared between both.
     */
    public Address copy() {
        Address copy = new Address();
        copy.uid = uid;
        copy.name = name;
        copy.displayName = displayName;
        copy.address = address;
        copy.fullName = fullName;
        copy.business_district = business_district;
        copy.latitude = latitude;
        copy.longitude = longitude;
        copy.cotype = cotype;
        copy.cityId = cityId;
        copy.cityName = cityName;
        copy.searchId = searchId;
        copy.srcTag = srcTag;
        copy.language = language;
        copy.distance = distance;
        copy.airportStr = airportStr;
        copy.isHistory = isHistory;
        copy.isRecommendTag = isRecommendTag;
        copy.weight = weight;
        copy.isSuggestDeparture = isSuggestDeparture;
        copy.geofence = geofence == null ? null : geofence.clone();
        copy.subPois = subPois == null ? null : new ArrayList<>(subPois);
        copy.showProduct = showProduct;
        copy.curTimeMills = curTimeMills;
        copy.accuracy = accuracy;
        copy.provider = provider;
        copy.tag = tag;
        copy.pinned = pinned;
        copy.source = source;
        copy.locationInfo = locationInfo;
        copy.extraInfo = extraInfo;
        return copy;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        // A null or empty displayName falls back to name, which may itself be null.
        return TextUtils.isEmpty(displayName) ? name : displayName;
    }

    public String getAddress() {
        return address;
    }

    /** The address, else the full name, else the name to show. */
    public String getBestAddress() {
        // For example, address "" and fullName "North Gate" give "North Gate". With both empty,
        // the result is the display name.
        if (!TextUtils.isEmpty(address)) {
            return address;
        }
        if (!TextUtils.isEmpty(fullName)) {
            return fullName;
        }
        return getDisplayName();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDistrict() {
        return business_district;
    }

    public boolean hasBusinessDistrict() {
        return !TextUtils.isEmpty(business_district);
    }

    public City getCity() {
        // Builds a new City on each call from cityId and cityName only, so changing the returned
        // City does not change this address.
        City city = new City();
        city.cityId = cityId;
        city.name = cityName;
        return city;
    }

    public int getIsHistory() {
        return isHistory;
    }

    public boolean isHistory() {
        // Only the exact value 1001 counts. Any other non-zero isHistory reads as not history.
        return isHistory == IS_HISTORY_ADDRESS;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean hasTag() {
        return !TextUtils.isEmpty(tag);
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSuggestDeparture(boolean suggestDeparture) {
        isSuggestDeparture = suggestDeparture;
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** The same place: same id, or same name at the same coordinates. */
    public boolean isSameAs(Address other) {
        if (other == null) {
            return false;
        }
        // A matching non-empty uid decides at once. A null or empty uid never matches by id, so
        // the check goes on to name and position.
        if (!TextUtils.isEmpty(uid) && uid.equals(other.uid)) {
            return true;
        }
        // TextUtils.equals treats two null display names as equal. Each coordinate must differ by
        // less than 1e-6 degrees: 39.9000000 against 39.9000005 differs by 5e-7, so the two are
        // the same place.
        return TextUtils.equals(getDisplayName(), other.getDisplayName())
                && Math.abs(latitude - other.latitude) < 1e-6 && Math.abs(longitude - other.longitude) < 1e-6;
    }

    public boolean isSameCity(Address other) {
        // A null other is never the same city.
        return other != null && cityId == other.cityId;
    }

    @Override
    public String toString() {
        return "Address{uid=" + uid + ", displayName=" + displayName + ", lat=" + latitude + ", lng=" + longitude
                + ", cityId=" + cityId + ", srcTag=" + srcTag + "}";
    }
}
