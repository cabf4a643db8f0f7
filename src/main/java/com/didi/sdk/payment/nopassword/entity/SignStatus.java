/*
 * Gson-mapped reply of the sign-status polling call; SignPresenterImpl branches on status (0 still
 * querying, 1 signed, 2 failed) and shows hintMsg as the toast text.
 */
package com.didi.sdk.payment.nopassword.entity;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.google.gson.annotations.SerializedName;

@Deprecated
public class SignStatus extends RpcBase {
    @SerializedName("sign_status")
    public int status;

    @SerializedName("button_title")
    public String buttonTitle;

    @SerializedName("hint_msg")
    public String hintMsg;

    @SerializedName("default_flag")
    public int defaultFlag = 0;

    @SerializedName("notice_msg")
    public String wxAgentNotice;

    @SerializedName("layer_title")
    public String wxAgentLayerTitle;

    @SerializedName("layer_msg")
    public String wxAgentLayerContent;
}
