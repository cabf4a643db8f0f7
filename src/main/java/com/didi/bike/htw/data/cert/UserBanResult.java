package com.didi.bike.htw.data.cert;

import com.google.gson.annotations.SerializedName;

/**
 * Ban state as sent by the server; CertManager stores both fields and reads them back later.
 */
public class UserBanResult {

    /**
     * 封禁状态
     * banStatus == 0   未封禁
     * banStatus != 0   封禁中
     * banStatus == 3   永久封禁
     */
    @SerializedName("banStatus")
    public int banStatus;

    @SerializedName("banNotes")
    public String banNotes;
}
