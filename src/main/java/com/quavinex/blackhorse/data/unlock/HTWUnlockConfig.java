/*
 * Gson-mapped configuration for one unlock stage, holding an education config and two strings,
 * operationSource and functionContent, that the server supplies.
 */
package com.quavinex.blackhorse.data.unlock;

import com.didi.bike.htw.data.cityconfig.HTWEducationConfig;
import com.google.gson.annotations.SerializedName;

public class HTWUnlockConfig
{
    @SerializedName("educationConfig")
    public HTWEducationConfig educationConfig;
    @SerializedName("operationSource")
    public String operationSource;
    @SerializedName("functionContent")
    public String functionContent;
}
