/*
 * Server response listing launch video variants. download passes each variant to the cache, which
 * applies its own null, expiry and duplicate checks.
 */
package com.quavinex.blackhorse.ui.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LaunchVideoResp {

    @SerializedName("variants")
    public List<LaunchVideoInfo> variants;

    public void download(LaunchVideoCache cache) {
        if (variants != null && !variants.isEmpty()) {
            for (LaunchVideoInfo videoInfo : variants) {
                cache.download(videoInfo);
            }
        }
    }
}
