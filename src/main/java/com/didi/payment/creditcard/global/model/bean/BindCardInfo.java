package com.didi.payment.creditcard.global.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * How the add-card page is set up: the validator and black-card config names, the notice, whether OCR and OCR verification are on (1) and the card vendor.
 */
public class BindCardInfo implements Serializable {
    @SerializedName("validator_name")
    public String validator_name;
    @SerializedName("black_card_name")
    public String black_card_name;
    @SerializedName("notice_msg")
    public String notice_msg;
    @SerializedName("ocr_flag")
    public int ocr_flag;
    @SerializedName("ocr_verify_flag")
    public int ocr_verify_flag;
    @SerializedName("vendor_type")
    public String vendor_type;
}
