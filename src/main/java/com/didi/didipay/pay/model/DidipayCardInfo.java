/*
 * Holds one payment card as Gson reads it from JSON, with flags kept as strings such as "1" and
 * "0". The is and need methods compare those strings to fixed codes, so a null or unknown value
 * makes each of them false. The discounts arrive as a JSON array held inside a string and are
 * parsed into DidipayDiscount objects on the first getDiscountList call, then cached.
 */
package com.didi.didipay.pay.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 卡信息
 */
public class DidipayCardInfo implements Serializable {

    @SerializedName("desc")
    public String desc;
    /**
     * 1、选中 0、未选中
     */
    @SerializedName("selected")
    public String selected;
    /**
     * 1、可用 2、灰显 0、不展示
     */
    @SerializedName("display_type")
    public String display_type;
    @SerializedName("contract_no")
    public String contract_no;
    @SerializedName("bank_name")
    public String bank_name;
    @SerializedName("tail_number")
    public String tail_number;
    @SerializedName("detail_type")
    public String detail_type;
    @SerializedName("need_sign")
    public String need_sign;//0：否 1：是 是否需要签约
    @SerializedName("bank_card_type")
    public String bank_card_type;
    @SerializedName("special_hint")
    public String special_hint;//特殊提示
    @SerializedName("discounts_list")
    public String discounts_list;//可用的优惠券
    @SerializedName("icon")
    public String icon;

    /**
     * Cache that getDiscountList fills from discounts_list; null until that call succeeds at least
     * partly.
     */
    private List<DidipayDiscount> discountList;
    @SerializedName("info")
    public String info;
    @SerializedName("bank_alias")
    public String bank_alias;
    @SerializedName("card_id")
    public String card_id;
    @SerializedName("dispay_name")
    public String dispay_name;


    /**
     * Returns null when discounts_list is null or empty. On a JSONException this call returns
     * null, but the list assigned before parsing stays set, so a later call returns the entries
     * added before the failure.
     */
    public List<DidipayDiscount> getDiscountList() {
        if (discountList == null && !TextUtils.isEmpty(discounts_list)) {
            discountList = new ArrayList<>();
            JSONArray array;
            try {
                array = new JSONArray(discounts_list);
                for (int i = 0; i < array.length(); i++) {
                    // Each element is written back to JSON text and decoded by a new Gson; a Gson
                    // parse failure is a runtime exception and is not caught here. For example
                    // "[{..},{..}]" gives two entries.
                    DidipayDiscount d = new Gson().fromJson(array.get(i).toString(), DidipayDiscount.class);
                    discountList.add(d);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return discountList;
    }

    /**
     * True only for the exact string "1"; null and "0" give false.
     */
    public boolean isSelected() {
        return "1".equals(selected);
    }

    /**
     * "1" is shown, "2" is greyed out (isUnable) and "0" is hidden (isInVisible); any other value,
     * null included, makes all three false.
     */
    public boolean isDisplay() {
        return "1".equals(display_type);
    }

    public boolean isInVisible() {
        return "0".equals(display_type);
    }

    public boolean isUnable() {
        return "2".equals(display_type);
    }

    public boolean needSign() {
        return "1".equals(need_sign);
    }


}
