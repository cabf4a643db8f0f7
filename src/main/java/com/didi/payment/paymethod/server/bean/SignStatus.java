package com.didi.payment.paymethod.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A channel's sign state (status 0 pending, 1 or 4 signed, 2 failed) with the texts to show and
 * the offers it carries.
 */
public class SignStatus implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("status")
    public int status;
    @SerializedName("hint_msg")
    public String hintMsg;
    @SerializedName("dialog_title")
    public String dialogTitle;
    @SerializedName("dialog_msg")
    public String dialogMsg;
    @SerializedName("layer_title")
    public String layerTitle;
    @SerializedName("sign_info_list")
    public ArrayList<SignInfo> signInfoArrayList;
}
