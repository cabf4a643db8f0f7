package com.quavinex.blackhorse.data.guideevaluate;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One answer of a GuideEvaluateContent question: its id (sent back as SubmitGuideEvaluateReq's
 * answerId), its text and its type (1 good, else bad).
 */
public class PassengerEvaluateLable implements Serializable {

    @SerializedName("id")
    public long id;

    @SerializedName("type")
    public int type;

    @SerializedName("name")
    public String name;
}
