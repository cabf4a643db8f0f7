/*
 * Holds a bundle's configuration parsed by Gson and decides whether it can be used. isValid
 * demands the version, the names, a three-part miniSdkVersion and an entry page found among valid
 * pages; findPageByUrl then matches pages by url suffix.
 */
package com.didi.bike.beatles.container.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BeatlesConfig implements Serializable {

    public BeatlesConfig() {
    }

    @SerializedName("versionName")
    public String versionName;

    @SerializedName("versionCode")
    public int versionCode;

    @SerializedName("bundleName")
    public String bundleName;

    @SerializedName("miniSdkVersion")
    public String miniSdkVersion;

    @SerializedName("buildTime")
    public String buildTime;

    @SerializedName("entry")
    public String entry;

    @SerializedName("pages")
    public List<BeatlesConfigPage> pages;

    public boolean isValid() {
        if (TextUtils.isEmpty(versionName)) {
            return false;
        }
        if (versionCode <= 0) {
            return false;
        }
        if (TextUtils.isEmpty(bundleName)) {
            return false;
        }
        if (TextUtils.isEmpty(miniSdkVersion)) {
            return false;
        }
        if (miniSdkVersion.split("\\.").length != 3) {
            return false;
        }
        if (TextUtils.isEmpty(entry)) {
            return false;
        }

        if (pages == null || pages.size() == 0) {
            return false;
        }

        // Every page must be valid, and at least one page's url must equal entry exactly, else the
        // config is rejected.
        boolean findEntry = false;
        for (BeatlesConfigPage page : pages) {
            if (!page.isValid()) {
                return false;
            }
            if (TextUtils.equals(page.url, entry)) {
                findEntry = true;
            }
        }
        return findEntry;
    }

    /**
     * Returns the first non-null page whose url ends with url, so a shorter path can match a full
     * url; null when none does.
     */
    public BeatlesConfigPage findPageByUrl(String url) {
        for (BeatlesConfigPage page : pages) {
            if (page != null && !TextUtils.isEmpty(page.url)) {
                if (page.url.endsWith(url)) {
                    return page;
                }
            }
        }
        return null;
    }

}
