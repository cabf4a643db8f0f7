/*
 * Gson-read reply of the poor-experience reduction: a flag, an int level, three text lines, a
 * badge image link and a toast text for after payment.
 */
package com.didi.ride.biz.data.reduction;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The fee reduction offered after a poor ride.
 */
public class RidePoorExpReduction implements Serializable {

    /**
     * False when the key is absent.
     */
    @SerializedName("poorExpReduce")
    public boolean poorExpReduce;

    @SerializedName("level")
    public int level;

    @SerializedName("firstLine")
    public String firstLine;

    @SerializedName("secondLine")
    public String secondLine;

    @SerializedName("thirdLine")
    public String thirdLine;

    @SerializedName("badgeUrl")
    public String badgeUrl;

    @SerializedName("paySuccessToast")
    public String paySuccessToast;
}
