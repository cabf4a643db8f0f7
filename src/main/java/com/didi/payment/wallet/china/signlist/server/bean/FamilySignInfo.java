/*
 * Gson-mapped record of one signing channel: its id, title, icon, signed status and default flag,
 * plus the isSelect flag that the sign screen and its list use to track the chosen row.
 */
package com.didi.payment.wallet.china.signlist.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FamilySignInfo implements Serializable {
    /**
     * Read by SignActivity as the "paym" value in its channel click and accept tracking events.
     */
    @SerializedName("channelid")
    public int channelid;
    @SerializedName("channelName")
    public String channelName;              //签约渠道标题
    @SerializedName("icon")
    public String icon;                     //签约渠道图标
    @SerializedName("status")
    public int status;                      //签约状态 0-未签约 1-已签约
    @SerializedName("defaultFlag")
    public int defaultFlag;                 //默认  0-未选中 1-已选中
    @SerializedName("isSelect")
    public boolean isSelect = false;        //是否选中
}
