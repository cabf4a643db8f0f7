/*
 * Gson-mapped evaluation content: a title, written text, two label lists, and a flag that is read
 * through isAlreadyEvaluated.
 */
package com.quavinex.blackhorse.data.report;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EvaluateContentRsp {

    @SerializedName("title")
    public String title;

    @SerializedName("alreadyEvaluated")
    public int alreadyEvaluated;

    @SerializedName("writeContent")
    public String writeContent;

    @SerializedName("labels")
    public List<EvaluateLabel> labels;

    @SerializedName("newLabels")
    public List<EvaluateLabel> newLabels;

    /**
     * True only when alreadyEvaluated is exactly 1. A value of 0, a missing key or any other
     * number gives false.
     */
    public boolean isAlreadyEvaluated() {
        return alreadyEvaluated == 1;
    }
}
