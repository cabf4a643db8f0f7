package com.didi.sdk.pay.sign.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The sign state of the user's channels (status 1, 2 or 4 ends the polling), with the state of
 * each channel kind and the texts to show. wxAgentNotice holds notices separated by "&".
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
    @SerializedName("default_flag")
    public int defaultFlag;
    @SerializedName("default_channel")
    public String defaultChannel;
    @SerializedName("button_title")
    public String buttonTitle;
    @SerializedName("wx_agent_notice")
    public String wxAgentNotice;
    @SerializedName("wx_agent_layer_title")
    public String wxAgentLayerTitle;
    @SerializedName("wx_agent_layer_content")
    public String wxAgentLayerContent;
    @SerializedName("sign_info_list")
    public ArrayList<SignInfo> signInfoArrayList;

    public SignInfo signInfo_weixin;
    public SignInfo signInfoAlipay;
    public SignInfo signInfoQQ;
    public SignInfo signInfoBank;
    public SignInfo signInfoCreditCard;
    public SignInfo signInfoPaypal;
    public SignInfo signInfoDefault;
}
