/*
 * Gson-mapped holder of an error number, an errPhone value and a result AutoShareTravelState, with
 * toString printing all three.
 */
package com.quavinex.blackhorse.baseservice.emergencycontact;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AutoShareTravelReponse implements Serializable {
    @SerializedName("errno")
    public int errno;

    @SerializedName("errPhone")
    public int errPhone;

    @SerializedName("result")
    public AutoShareTravelState result;

    @Override
    public String toString() {
        return "AutoShareTravelReponse{" +
                "errno=" + errno +
                ", errPhone=" + errPhone +
                ", result=" + result +
                '}';
    }
}
