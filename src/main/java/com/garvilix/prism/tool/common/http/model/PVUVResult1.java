/*
 * Holds a total count beside a list of PVUVBean rows; unlike the other results it carries no error
 * fields.
 */
package com.garvilix.prism.tool.common.http.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PVUVResult1 implements Serializable {

    @SerializedName("total")
    public int total;
    @SerializedName("data")
    public List<PVUVBean> data;


}
