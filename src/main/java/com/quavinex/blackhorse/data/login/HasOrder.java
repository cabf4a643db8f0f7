/*
 * Serializable Gson model with the single orderNum integer that HasOrderReq declares as its
 * Request type.
 */
package com.quavinex.blackhorse.data.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HasOrder implements Serializable {
    @SerializedName("orderNum")
    public int orderNum;
}
