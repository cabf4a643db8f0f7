/*
 * Gson-mapped repair questionnaire: a list of questions, each with its own list of answers, plus
 * one summary message. Ids are strings, and lists are null when the JSON omits them.
 */
package com.didi.bike.htw.data.unlock;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UnlockMsgResponse {

    /**
     * 报修问题列表
     */
    @SerializedName("questionList")
    public ArrayList<UnlockQuestion> questionList;

    /**
     * 所有问题总结
     */
    @SerializedName("faultSummaryMsg")
    public String faultSummaryMsg;

    /**
     * Static nested so Gson can create it without an outer instance. answerList holds the choices
     * for this question.
     */
    public static class UnlockQuestion{
        /**
         * 报修问题编号
         */
        @SerializedName("questionId")
        public String questionId;

        /**
         * 报修问题名字
         */
        @SerializedName("questionName")
        public String questionName;

        /**
         * 报修问题答案列表
         */
        @SerializedName("answerList")
        public ArrayList<UnlockAnswer> answerList;
    }

    /**
     * One choice within a question, identified by a string id.
     */
    public static class UnlockAnswer{
        /**
         * 答案编号
         */
        @SerializedName("answerId")
        public String answerId;

        /**
         * 答案名字
         */
        @SerializedName("answerName")
        public String answerName;
    }
}
