/*
 * Reply with a share URL and an int exist flag.
 */
package com.quavinex.blackhorse.data.recommend;

import com.google.gson.annotations.SerializedName;

public class DisplayRecommendRsp {

    @SerializedName("shareUrl")
    public String shareUrl;

    @SerializedName("exist")
    public int exist;

    /**
     * Returns true only when exist is exactly 1, so 0, 2 or a missing key all give false.
     */
    public boolean isExist() {
        return exist == 1;
    }
}
