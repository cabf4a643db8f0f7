/*
 * Holds an education type code and its content text parsed from JSON.
 */
package com.didi.bike.htw.data.unlock;

import com.google.gson.annotations.SerializedName;

public class UnlockEducation {

    @SerializedName("educationType")
    public int educationType;

    @SerializedName("educationContent")
    public String educationContent;
}
