/*
 * Holds one update-check result as Gson maps it from JSON: the download address, the version name
 * and code, a file path, the title, the description text, a force-update flag and a day count.
 */
package com.didi.bike.ebike.data.update;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo {

    @SerializedName("downloadUrl")
    public String url;
    @SerializedName("version")
    public String version;
    @SerializedName("versionCode")
    public int versionCode;
    @SerializedName("filePath")
    public String filePath;
    @SerializedName("title")
    public String title;
    @SerializedName("updateInfo")
    public String updateInfo;
    @SerializedName("forceUpdate")
    public boolean forceUpdate;
    @SerializedName("day")
    public int day;

}
