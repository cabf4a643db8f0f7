/*
 * A Gson-mapped record for one recorded test case: its name, device type and resolution, app
 * bundle and version, the device IMEI, and the recorded behaviors and script. The source defaults
 * to "android". toString shows only the name, phone type and resolution.
 */
package com.didi.tr.at;

import com.google.gson.annotations.SerializedName;

public class CaseData {


    @SerializedName("case_name")
    public String caseName;

    @SerializedName("phonetype")
    public String phoneType;

    @SerializedName("bundle_id")
    public String bundleId;
    public String version;

    @SerializedName("version_value")
    public String versionValue;
    /**
     * 用例来源 android
     */
    public String source = "android";
    public String imei;
    public String resolution;
    public String behaviors;
    public String script;

    @Override
    public String toString() {
        return "CaseData{" +
                "caseName='" + caseName + "'" +
                "phoneType='" + phoneType + "'" +
                "resolution='" + resolution + "'" +
                '}';
    }
}
