package com.quavinex.blackhorse.data.cert;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 封禁信息 ({"banStatus":0,"banNotes":""}): 0 is no ban record, -1 a ban that was lifted, any other
 * value a ban in force.
 */
public class RideBanInfo implements Serializable {
    public static final int BAN_STATUS_NONE = 0;
    public static final int BAN_STATUS_LIFTED = -1;

    @SerializedName("banStatus")
    public int banStatus;

    @SerializedName("banNotes")
    public String banNotes;

    public boolean isBanned() {
        return banStatus != BAN_STATUS_NONE && banStatus != BAN_STATUS_LIFTED;
    }

    public boolean hasBanRecord() {
        return banStatus != BAN_STATUS_NONE;
    }
}
