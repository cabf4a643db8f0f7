/*
 * Update-check reply parsed by Gson. It gives a version name and code, a title and text, a
 * download URL, a day value, a file path and a force flag.
 */
package com.quavinex.blackhorse.data.update;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo {
    @SerializedName("version")
    public String version;
    @SerializedName("versionCode")
    public int versionCode;
    @SerializedName("title")
    public String title;
    @SerializedName("updateInfo")
    public String updateInfo;
    /**
     * The JSON key downloadUrl is stored in the shorter field url.
     */
    @SerializedName("downloadUrl")
    public String url;
    @SerializedName("day")
    public int day;
    @SerializedName("filePath")
    public String filePath;
    @SerializedName("forceUpdate")
    public boolean forceUpdate;
}
