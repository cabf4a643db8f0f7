/*
 * Model for the security-center JSON: an items list whose entries carry a title and a jumpUrl,
 * mapped by their Gson SerializedName keys.
 */
package com.quavinex.blackhorse.biz.sidemenu;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SecurityCenterItems {

    @SerializedName(value = "items")
    public List<SecurityCenterItem> items;

    public class SecurityCenterItem {
        @SerializedName(value = "title")
        public String title;

        @SerializedName(value = "jumpUrl")
        public String jumpUrl;
    }
}
