package com.didi.bike.ebike.data.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One answer of an evaluation question: its id (sent back as the submit's answerId), its text, and
 * its type (1 good, else bad).
 */
public class EvaluateLabel implements Serializable {
    @SerializedName("id")
    public long id;

    @SerializedName("type")
    public int type;

    @SerializedName("name")
    public String name;
}
