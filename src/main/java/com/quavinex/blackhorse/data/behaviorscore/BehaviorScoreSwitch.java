/*
 * Gson model of behavior-score settings: a switch flag, a score and two threshold values, all ints
 * that stay 0 when their key is absent.
 */
package com.quavinex.blackhorse.data.behaviorscore;

import com.google.gson.annotations.SerializedName;

public class BehaviorScoreSwitch {

    @SerializedName("behaviorScoreSwitch")
    public int behaviorScoreSwitch;

    @SerializedName("score")
    public int score;

    @SerializedName("warnScore")
    public int warnScore;

    @SerializedName("freezeScore")
    public int freezeScore;
}
