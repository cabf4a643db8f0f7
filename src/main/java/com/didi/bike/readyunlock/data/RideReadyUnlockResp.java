/*
 * Serializable response of the ready-unlock query, read by Gson. Several fields take different
 * JSON keys: tag comes from vehicleTag and lockType from lockModelNo, while lockModel is a
 * separate key.
 */
package com.didi.bike.readyunlock.data;

import com.didi.bike.readyunlock.model.EducationWindow;
import com.didi.bike.readyunlock.model.InterceptWindow;
import com.didi.bike.readyunlock.model.NotifyWindow;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RideReadyUnlockResp implements Serializable {

    /**
     * bikeId, freeDeposit and bizType have no annotation and use their field names as keys.
     */
    public String bikeId;

    public boolean freeDeposit;

    public int bizType;

    @SerializedName("authResult")
    public boolean authResult;

    @SerializedName("callBack")
    public String callBack;

    @SerializedName("vehicleTag")
    public int tag;

    @SerializedName("lockModelNo")
    public int lockType;

    @SerializedName("lockModel")
    public int lockModel;

    // bh estimate
    @SerializedName("bhEstimate")
    public BHEstimate bhEstimate;

    @SerializedName("htwEducationSwitch")
    public int htwEducationSwitch;
    /**
     * The window lists and objects stay null when missing from the JSON.
     */
    @SerializedName("educationWindows")
    public ArrayList<EducationWindow> educationWindows;

    /**
     * 城市ID
     */
    @SerializedName("cityExtId")
    public int cityExtId;

    @SerializedName("notifyWindows")
    public ArrayList<NotifyWindow> notifyWindows;

    @SerializedName("interceptWindow")
    public InterceptWindow interceptWindow;
}
