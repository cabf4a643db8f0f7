/*
 * Gson-mapped education setting made of an int type and a content string.
 */
package com.didi.bike.htw.data.unlock;

import com.google.gson.annotations.SerializedName;

public class EducationConfigResponse {

    @SerializedName("educationType")
    public int educationType;

    @SerializedName("educationContent")
    public String educationContent;
}
