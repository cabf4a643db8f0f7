/*
 * Gson model of a configured list of items, each with a title and a jump URL, read from the keys
 * named in @SerializedName.
 */
package com.quavinex.blackhorse.biz.sidemenu;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SafeItems {

    @SerializedName("items")
    public List<SafeItemConfig> items;

    /**
     * 配置下发实体
     */
    public class SafeItemConfig {
        @SerializedName("title")
        public String title;

        @SerializedName("jumpUrl")
        public String jumpUrl;
    }
}
