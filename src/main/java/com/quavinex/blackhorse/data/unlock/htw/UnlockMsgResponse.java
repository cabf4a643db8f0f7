/*
 * Gson-mapped fault message: a summary text plus a list of questions, each of which holds its own
 * list of answers through the nested static classes. Either list is null when its key is absent.
 */
package com.quavinex.blackhorse.data.unlock.htw;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UnlockMsgResponse
{
    public static class UnlockAnswer
    {
        @SerializedName("answerName")
        public String answerName;//答案标题

        @SerializedName("answerId")
        public String answerId;//答案ID
    }

    public static class UnlockQuestion
    {
        @SerializedName("questionName")
        public String questionName;//问题标题

        @SerializedName("questionId")
        public String questionId;//问题ID

        @SerializedName("answerList")
        public ArrayList<UnlockAnswer> answerList;//答案列表
    }

    @SerializedName("faultSummaryMsg")
    public String faultSummaryMsg;

    @SerializedName("questionList")
    public ArrayList<UnlockQuestion> questionList;//问题列表
}
