/*
 * Gson fills two parallel education blocks, one for parking spots and one for no-parking areas.
 * Each block has a show-dialog flag and a short and a detail HTWEducationConfig. The titles and
 * texts for right and wrong parking sit beside them.
 */
package com.didi.bike.htw.data.cityconfig;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The parking-spot and no-parking education of the city config, and the texts shown when a bike
 * is parked right or wrong.
 */
public class ParkingPortModel implements Serializable {
    @SerializedName("parkSpotEducationShowDialog")
    public boolean parkSpotEducationShowDialog;

    /**
     * Only the parking-spot block carries an update time; the no-parking block has none.
     */
    @SerializedName("parkSpotEducationUpdatedTime")
    public long parkSpotEducationUpdatedTime;

    @SerializedName("parkSpotEducationConfig")
    public HTWEducationConfig parkSpotEducationConfig;

    @SerializedName("parkSpotEducationDetailConfig")
    public HTWEducationConfig parkSpotEducationDetailConfig;

    @SerializedName("noParkingEducationShowDialog")
    public boolean noParkingEducationShowDialog;

    @SerializedName("noParkingEducationConfig")
    public HTWEducationConfig noParkingEducationConfig;

    @SerializedName("noParkingEducationDetailConfig")
    public HTWEducationConfig noParkingEducationDetailConfig;

    /**
     * The correct pair and the wrong pair are separate strings, so either may be missing on its
     * own.
     */
    @SerializedName("correctActionTitle")
    public String correctActionTitle;

    @SerializedName("correctActionContent")
    public String correctActionContent;

    @SerializedName("wrongActionTitle")
    public String wrongActionTitle;

    @SerializedName("wrongActionContent")
    public String wrongActionContent;
}
