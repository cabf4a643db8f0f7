/*
 * Gson-mapped evaluation prompt with a title, ids, scene and EvaluateLabel list. hasEvaluated is
 * true only when alreadyEvaluated is 1, so a missing key reads as not yet evaluated.
 */
package com.didi.bike.ebike.data.market;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GuideEvaluateContent {


    @SerializedName("title")
    public String title;

    @SerializedName("preOrderEvaluateId")
    public long preOrderEvaluateId;

    @SerializedName("questionId")
    public long questionId;

    @SerializedName("alreadyEvaluated")
    public int alreadyEvaluated;

    @SerializedName("scene")
    public int scene;

    @SerializedName("labels")
    public List<EvaluateLabel> labels;

    public boolean hasEvaluated() {
        return alreadyEvaluated == 1;
    }
}
