/*
 * Reply of an evaluation submit, carrying only a title string.
 */
package com.quavinex.blackhorse.data.report;

import com.google.gson.annotations.SerializedName;

public class SubmitEvaluateRsp {
    @SerializedName("title")
    public String title;
}
