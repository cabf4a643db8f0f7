/*
 * Education configuration reply: an int educationType code and a string educationContent.
 */
package com.quavinex.blackhorse.data.home;

import com.google.gson.annotations.SerializedName;

public class EducationConfigResponse {
    @SerializedName("educationType")
    public int educationType;
    @SerializedName("educationContent")
    public String educationContent;
}
