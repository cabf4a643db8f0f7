/*
 * Company details read by Gson: the type, numeric id, name and licence link. A companyType of 11
 * equals COMPANY_TYPE_JOIN. The class is Serializable.
 */
package com.quavinex.blackhorse.data.unlock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompanyInfo implements Serializable{
    @SerializedName("companyType")
    public int companyType;

    @SerializedName("companyId")
    public int companyId;

    @SerializedName("companyName")
    public String companyName;

    @SerializedName("licenseUrl")
    public String licenseUrl;

    /**
     * 11为加盟商
     */
    public static final int COMPANY_TYPE_JOIN = 11;

}
