package com.didi.didipay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The remote switch for the national-standard (SM) password keyboard: the clients it is on for.
 */
public class DidipaySMApolloModel {
    @SerializedName("enabled_client")
    private List<String> enabledClient;

    public List<String> enabledClient() {
        return enabledClient;
    }
}
