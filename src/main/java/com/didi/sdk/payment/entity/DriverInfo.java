/*
 * Holds driver and fare-detail data that Gson decodes from OrderInfo.body; the name is filled from
 * payeeName after parsing. PaymentInfo reads detail and d_expand, and the feedback getters return
 * null when the feedback block is absent.
 */
package com.didi.sdk.payment.entity;

import java.io.Serializable;
import java.util.ArrayList;

@Deprecated
public class DriverInfo implements Serializable {

    public String avatar;
    
    public String name;

    public String subtitle;

    /**
     * PaymentInfo treats only the value 1 as expanded.
     */
    public int d_expand;

    public ArrayList<PayDetail> detail;

    public Feedback feedback;

    public String getFeedbackText() {
        if (feedback != null) {
            return feedback.f_text;
        } else return null;

    }

    public String getFeedbackUrl() {
        if (feedback != null) {
            return feedback.f_url;
        } else return null;

    }

    @Override
    public String toString() {
        // Leaves out name and feedback.
        return "avatar:" + avatar + " subtitle:" + subtitle + " d_expand:" + d_expand + " PayDetailInfo:" + detail;
    }

    public static class PayDetail implements Serializable {
        public String d_name;
        public String d_price;
        public String d_notice;

        /**
         * True only for the exact string "1"; null or any other text gives false.
         */
        public boolean isNotice () {
            return "1".equals(d_notice);
        }

        @Override
        public String toString() {
            return "PayDetail{" +
                    "d_name='" + d_name + '\'' +
                    ", d_price='" + d_price + '\'' +
                    ", d_notice='" + d_notice + '\'' +
                    '}';
        }
    }


    public static class Feedback implements Serializable {
        public String f_text;
        public String f_url;

        @Override
        public String toString() {
            return "Feedback{" +
                    "f_text='" + f_text + '\'' +
                    ", f_url='" + f_url + '\'' +
                    '}';
        }
    }

}
