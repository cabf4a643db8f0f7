/*
 * Polling settings that Gson reads from the snake_case JSON keys named in the SerializedName
 * annotations.
 */
package com.didi.sdk.payment.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Deprecated
public class ExtraValueMap implements Serializable {

    /**
     * Gson maps the JSON name onto this field; a missing key leaves it at 0.
     */
    @SerializedName("polling_query_interval")
    public int pollingQueryInterval;

    @SerializedName("polling_query_times")
    public int pollingQueryTimes;

    @Override
    public String toString() {
        return "ExtraValueMap{" +
                "pollingQueryInterval='" + pollingQueryInterval + '\'' +
                ", pollingQueryTimes='" + pollingQueryTimes + '\'' +
                '}';
    }
}
