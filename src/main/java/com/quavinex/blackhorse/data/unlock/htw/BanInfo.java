package com.quavinex.blackhorse.data.unlock.htw;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户封禁信息: banStatus 0 is not banned, any other value banned, 3 banned for good.
 */
public class BanInfo implements Serializable
{
    public static final int BAN_STATUS_NONE = 0;
    public static final int BAN_STATUS_PERMANENT = 3;

    @SerializedName("banStatus")
    public int banStatus;

    @SerializedName("banNotes")
    public String banNotes;

    public boolean isBanned()
    {
        return banStatus != BAN_STATUS_NONE;
    }

    /**
     * A permanent ban blocks riding altogether.
     */
    public boolean isRideBlocked()
    {
        return banStatus == BAN_STATUS_PERMANENT;
    }
}
