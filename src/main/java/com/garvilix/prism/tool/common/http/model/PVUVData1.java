/*
 * Two ints read from the uppercase keys PV and UV, each 0 when absent.
 */
package com.garvilix.prism.tool.common.http.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PVUVData1 implements Serializable {

    @SerializedName("PV")
    public int PV;
    @SerializedName("UV")
    public int UV;
}
