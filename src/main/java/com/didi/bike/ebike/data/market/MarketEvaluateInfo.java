/*
 * Gson model of an evaluation prompt: scene, ids, a title, a label list and an already-evaluated
 * flag.
 */
package com.didi.bike.ebike.data.market;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MarketEvaluateInfo {

    @SerializedName("scene")
    public int scene;
    @SerializedName("preOrderEvaluateId")
    public long preOrderEvaluateId;
    @SerializedName("alreadyEvaluated")
    public int alreadyEvaluated;
    @SerializedName("questionId")
    public long questionId;
    @SerializedName("title")
    public String title;
    @SerializedName("labels")
    public List<EvaluateLabel> labels;

    /**
     * Only code 1 counts as evaluated; 0 or any other value gives false.
     */
    public boolean isAlreadyEvaluated() {
        return alreadyEvaluated == 1;
    }

}
