package com.didi.sdk.payment.newwallet.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One entry of a wallet module (a balance, a coupon, a policy...): its texts (HTML allowed),
 * pictures, the page it opens and its tracking event. template 1 is the plain row layout.
 */
public class WalletListSubItem implements Serializable {
    @SerializedName("name")
    public String name;

    @SerializedName("subName")
    public String subName;

    @SerializedName("icon")
    public String icon;

    @SerializedName("bgImg")
    public String bgImg;

    @SerializedName("value")
    public ValueModel value;

    @SerializedName("desc")
    public ArrayList<ValueModel> desc;

    @SerializedName("hotPoint")
    public boolean hotPoint;

    @SerializedName("template")
    public int template;

    @SerializedName("url")
    public String url;

    @SerializedName("eventId")
    public String eventId;

    @SerializedName("eventParams")
    public HashMap<String, Object> eventParams;

    /**
     * A text with an optional icon.
     */
    public static class ValueModel implements Serializable {
        @SerializedName("text")
        public String text;

        @SerializedName("icon")
        public String icon;

        public ValueModel() {
        }

        public ValueModel(String text) {
            this.text = text;
        }

        public ValueModel(String text, String icon) {
            this.text = text;
            this.icon = icon;
        }
    }
}
