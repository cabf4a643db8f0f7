/*
 * Gson-mapped protocol configuration made of three maps: page information, items keyed by an
 * integer id, and common string pairs. Each ItemInfo has a name, an integer type and its own
 * string map. The constructor and the field initializer give every map an empty default, so a
 * newly built object starts with no null maps.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class BTProtocolConfig {


    @SerializedName("page")
    public HashMap<String, String> pageInfo;


    @SerializedName("item")
    public HashMap<Integer, ItemInfo> itemMap;

    @SerializedName("commonMap")
    public HashMap<String, String> commonMap;

    public BTProtocolConfig() {
        pageInfo = new HashMap<>();
        itemMap = new HashMap<>();
        commonMap = new HashMap<>();
    }

    public class ItemInfo {
        @SerializedName("name")
        public String name;

        @SerializedName("type")
        public int type;

        @SerializedName("map")
        public HashMap<String, String> map = new HashMap<>();

        public ItemInfo() {

        }
    }
}
