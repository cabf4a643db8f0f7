package com.didi.payment.creditcard.china.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * How the add-card page is set up: the validator config name, the notices, whether OCR and OCR verification are on (1) and the card vendor.
 */
public class SignConfig implements Serializable {
    @SerializedName("validator_name")
    public String validator_name;
    @SerializedName("notice_msg")
    public String notice_msg;
    @SerializedName("safe_tips")
    public String safe_tips;
    @SerializedName("top_tips_msg")
    public String top_tips_msg;
    @SerializedName("ocr_flag")
    public int ocr_flag;
    @SerializedName("ocr_verify_flag")
    public int ocr_verify_flag;
    @SerializedName("vendor_type")
    public String vendor_type;
}
