/*
 * Gson model with a configs array of CertConfig and the fresh and awarded flags, declared by
 * CertConfigReq as its Request type.
 */
package com.quavinex.blackhorse.data.login;

import com.didi.bike.ebike.data.cert.CertConfig;
import com.google.gson.annotations.SerializedName;

public class CertConfigData {

    @SerializedName("configs")
    public CertConfig[] configs;

    @SerializedName("fresh")
    public boolean fresh;

    @SerializedName("awarded")
    public boolean awarded;
}
