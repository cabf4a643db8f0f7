/*
 * Response model whose two flags and configs array Gson fills from the matching JSON keys.
 */
package com.didi.bike.ebike.data.cert;

import com.google.gson.annotations.SerializedName;

public class CertConfigResult {

    @SerializedName("fresh")
    public boolean fresh;

    @SerializedName("awarded")
    public boolean awarded;

    @SerializedName("configs")
    public CertConfig[] configs;

}
