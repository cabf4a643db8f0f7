/*
 * Request for the htw.o.c.submitComment API, answered with an empty AnswerSubmitResult. It carries
 * the order id, the question text, the chosen answer and the user comment; the Java field id is
 * sent under the JSON name questionId.
 */
package com.didi.bike.htw.data.pay;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(name = "htw.o.c.submitComment", version = "1.0.0", biz = "ofo")
public class AnswerSubmitReq implements Request<AnswerSubmitResult> {
    /**
     * 订单id
     */
    @SerializedName("orderId")
    public long orderId;

    /**
     * 问题内容
     */
    @SerializedName("question")
    public String question;

    /**
     * 问题id
     */
    @SerializedName("questionId")
    public int id;

    /**
     * 选项内容
     */
    @SerializedName("answer")
    public String answer;

    /**
     * 用户评价
     */
    @SerializedName("userComment")
    public String userComment;
}
