package com.quavinex.blackhorse.data.login;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of bh.c.queryUserLabel: the labels the server keeps for the user.
 */
public class UserLabel {
    /**
     * 1 when the home page should ask the user for an emergency contact.
     */
    @SerializedName("needEmergencyPopup")
    public int needEmergencyPopup;
}
