/*
 * Gson-mapped holder for an int array read from the key id. toString uses Arrays.toString so the
 * elements print, not the array reference.
 */
package com.didi.sdk.address.address.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

public class GeoFence implements Serializable {

    @SerializedName("id")
    public int[] id;

    @Override
    public String toString() {
        return "GeoFence{" +
                "id=" + Arrays.toString(id) +
                '}';
    }
}
