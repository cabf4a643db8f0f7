/*
 * Reply holding attributeInfo as a raw string, plus two static nested Serializable classes.
 * AttrsInfs holds a list read from the key attribute, and each item is an AttrsInf with type and
 * value strings.
 */
package com.quavinex.blackhorse.data.sidemenu;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserAttrsInfoRsp implements Serializable {

    @SerializedName("attributeInfo")
    public String attributeInfo;

    /**
     * Static, so it can be built without a UserAttrsInfoRsp instance.
     */
    public static class AttrsInfs implements Serializable {
        @SerializedName("attribute")
        public List<AttrsInf> attributeInfos;
    }
    public static class AttrsInf implements Serializable {
        @SerializedName("type")
        public String type;
        @SerializedName("value")
        public String value;
    }
}
