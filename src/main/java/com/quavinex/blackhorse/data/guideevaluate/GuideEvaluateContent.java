/*
 * Guide-evaluation question returned by QueryGuideEvaluateReq: a title, labels and ids, where
 * questionId, preOrderEvaluateId and scene match fields of SubmitGuideEvaluateReq.
 */
package com.quavinex.blackhorse.data.guideevaluate;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GuideEvaluateContent {

    @SerializedName("alreadyEvaluated")
    public int alreadyEvaluated;

    @SerializedName("title")
    public String title;

    @SerializedName("labels")
    public List<PassengerEvaluateLable> labels;

    @SerializedName("questionId")
    public long questionId;

    @SerializedName("preOrderEvaluateId")
    public long preOrderEvaluateId;

    @SerializedName("scene")
    public int scene;

    /**
     * True only for exactly 1; 0, 2 or any other value reads as not evaluated.
     */
    public boolean isAlreadyEvaluated() {
        return alreadyEvaluated == 1;
    }
}
