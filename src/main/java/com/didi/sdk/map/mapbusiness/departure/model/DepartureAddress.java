/*
 * Holds one pickup-location candidate: the underlying Address plus recommendation flags, display
 * name, boarding info, special locations, availability and city-open codes, a force-absorb flag
 * and a language. Every setter stores its argument as given, including null, with no checks. A few
 * reads are derived rather than stored: isRecommendPoi merges two flags with the address's history
 * flag, and getIsCarAvailable turns an integer code into a boolean.
 */
package com.didi.sdk.map.mapbusiness.departure.model;

import com.didi.sdk.address.address.entity.AboardInfo;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.FastCar;

import java.util.ArrayList;

public class DepartureAddress {

    private Address address;
    private boolean isCrossRecommendPoi;
    private boolean isSubRecommendPoi;
    @Deprecated
    private boolean isSubPoi;
    private String departureDisplayName;
    private AboardInfo aboardInfo;
    private ArrayList<String> special_locations;
    /**
     * Integer code; only the value 1 reads as available through getIsCarAvailable.
     */
    private int isWanliuAvailable;
    private FastCar mFastCar;
    /**
     * Stays 0 when the six-argument constructor is used and setCityOpen is never called.
     */
    private int mCityOpen;
    /**
     * Neither constructor sets this; only setIsForceAbsorbAddr changes it from false.
     */
    private boolean isForceAbsorbAddr = false;
    private String language;

    public DepartureAddress(Address address, boolean isCrossRecommendPoi, boolean isSubRecommendPoi, String
            departureDisplayName, int isWanliuAvailable, FastCar fastCar, int cityOpen) {

        this.address = address;
        this.isCrossRecommendPoi = isCrossRecommendPoi;
        this.isSubRecommendPoi = isSubRecommendPoi;
        this.departureDisplayName = departureDisplayName;
        this.isWanliuAvailable = isWanliuAvailable;
        this.mFastCar = fastCar;
        this.mCityOpen = cityOpen;
    }

    /**
     * Delegates with cityOpen 0. aboardInfo, special locations and language stay null until their
     * setters run.
     */
    public DepartureAddress(Address address, boolean isCrossRecommendPoi, boolean isSubRecommendPoi, String
            departureDisplayName, int isWanliuAvailable, FastCar fastCar) {

        this(address, isCrossRecommendPoi, isSubRecommendPoi, departureDisplayName, isWanliuAvailable, fastCar, 0);
    }

    public FastCar getFastCar() {
        return mFastCar;
    }

    public void setFastCar(FastCar mFastCar) {
        this.mFastCar = mFastCar;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * 1 gives true, while 0, 2 or any other value gives false.
     */
    public boolean getIsCarAvailable() {
        return isWanliuAvailable == 1;
    }

    public void setIsWanliuAvailable(int isWanliuAvailable) {
        this.isWanliuAvailable = isWanliuAvailable;
    }

    /**
     * Alias that returns exactly what isRecommendPoi returns; it does not read the isSubPoi field.
     */
    @Deprecated
    public boolean isSubPoi() {
        return isRecommendPoi();
    }

    public boolean isRecommendPoi() {
        // Either flag is enough on its own; otherwise the address must be non-null with history
        // flag 1. For example, both flags false and a null address give false.
        return isCrossRecommendPoi || isSubRecommendPoi || (address != null && address.getIsHistory() == 1);
    }

    public boolean isCrossRecommendPoi() {
        return isCrossRecommendPoi;
    }

    public void setIsCrossRecommendPoi(boolean isCrossRecommendPoi) {
        this.isCrossRecommendPoi = isCrossRecommendPoi;
    }

    public boolean isSubRecommendPoi() {
        return isSubRecommendPoi;
    }

    public void setIsSubRecommendPoi(boolean isSubRecommendPoi) {
        this.isSubRecommendPoi = isSubRecommendPoi;
    }

    public String getDepartureDisplayName() {
        return departureDisplayName;
    }

    public void setDepartureDisplayName(String departureDisplayName) {
        this.departureDisplayName = departureDisplayName;
    }

    public AboardInfo getAboardInfo() {
        return aboardInfo;
    }

    public void setAboardInfo(AboardInfo aboardInfo) {
        this.aboardInfo = aboardInfo;
    }

    /**
     * Returns the stored list reference itself, so changes the caller makes to it show up here.
     */
    public ArrayList<String> getSpecialLocation() {
        return special_locations;
    }

    public void setSpecialLocation(ArrayList<String> locations) {
        this.special_locations = locations;
    }

    public int getCityOpen() {
        return mCityOpen;
    }

    public void setCityOpen(int cityOpen) {
        this.mCityOpen = cityOpen;
    }

    public boolean isForceAbsorbAddr() {
        return isForceAbsorbAddr;
    }

    public void setIsForceAbsorbAddr(boolean forceAbsorbAddr) {
        isForceAbsorbAddr = forceAbsorbAddr;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
