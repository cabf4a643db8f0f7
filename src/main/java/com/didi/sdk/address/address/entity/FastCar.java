/*
 * Gson-mapped serializable record of four fields read from open, bill_ability, enter_name and msg.
 * ProjectInfo nests it under fast_car, and toString prints every field for debugging.
 */
package com.didi.sdk.address.address.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FastCar implements Serializable {
    @SerializedName("open")
    public int open;

    @SerializedName("bill_ability")
    public int billAbility;

    @SerializedName("enter_name")
    public String enterName;

    @SerializedName("msg")
    public String msg;

    @Override
    public String toString() {
        return "FastCar{" +
                "open=" + open +
                ", billAbility=" + billAbility +
                ", enterName='" + enterName + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
