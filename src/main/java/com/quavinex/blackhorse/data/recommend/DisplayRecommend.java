/*
 * Maps a recommend reply from JSON into an exist flag and a share URL.
 */
package com.quavinex.blackhorse.data.recommend;

import com.google.gson.annotations.SerializedName;

public class DisplayRecommend {
    @SerializedName("exist")
    public int exist;

    @SerializedName("shareUrl")
    public String shareUrl;

    /**
     * True only when exist is exactly 1; 0 or a missing key gives false.
     */
    public boolean displayRecommend(){
        return exist == 1;
    }
}
