/*
 * Switch query response; RideMemberManager treats memberSwitch equal to 1 as open.
 */
package com.didi.ride.biz.data.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * <p>Desc:会员开关响应体
 */
public class RideMemberSwitchResp implements Serializable {

    @SerializedName("memberSwitch") public int memberSwitch;
}
