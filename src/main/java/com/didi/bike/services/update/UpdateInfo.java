/*
 * Update descriptor that Gson fills from JSON. Each field's JSON key is fixed by its
 * SerializedName, so renaming a Java field, such as url for downloadUrl, leaves the mapping
 * unchanged.
 */
package com.didi.bike.services.update;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo {

    @SerializedName("versionCode")
    public int versionCode;

    @SerializedName("day")
    public int day;

    @SerializedName("title")
    public String title;

    /**
     * 更新内容
     */
    @SerializedName("updateInfo")
    public String updateInfo;

    /**
     * 强制更新
     */
    @SerializedName("forceUpdate")
    public boolean forceUpdate;

    /**
     * 下载地址
     */
    @SerializedName("downloadUrl")
    public String url;

    /**
     * A string version, kept separate from the int versionCode above.
     */
    @SerializedName("version")
    public String version;

    @SerializedName("filePath")
    public String filePath;

}
