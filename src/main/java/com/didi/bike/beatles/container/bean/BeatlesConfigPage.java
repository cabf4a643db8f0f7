package com.didi.bike.beatles.container.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One page that a bundle's config lists.
 */
public class BeatlesConfigPage implements Serializable {

    @SerializedName("url")
    public String url;

    /**
     * A page is valid when it names its url.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(url);
    }
}
