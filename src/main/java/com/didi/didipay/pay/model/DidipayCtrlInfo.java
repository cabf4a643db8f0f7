package com.didi.didipay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The password control state: whether a password is set or locked, the pages that set or
 * reset it, and whether the encryption key must be fetched again. guiding_strategy 3 asks to
 * guide the user.
 */
public class DidipayCtrlInfo implements Serializable {
    @SerializedName("has_pay_password")
    public boolean has_pay_password;
    @SerializedName("is_pay_password_locked")
    public boolean is_pay_password_locked;
    @SerializedName("is_need_refresh_key")
    public boolean is_need_refresh_key;
    @SerializedName("guiding_strategy")
    public int guiding_strategy;
    @SerializedName("display_message")
    public String display_message;
    @SerializedName("set_password_url")
    public String set_password_url;
    @SerializedName("forget_password_url")
    public String forget_password_url;
}
