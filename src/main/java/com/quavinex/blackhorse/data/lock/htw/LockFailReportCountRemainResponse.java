/*
 * Reply to the user stats query: a usage count, a flow type code, a title and a message.
 */
package com.quavinex.blackhorse.data.lock.htw;

import com.google.gson.annotations.SerializedName;

public class LockFailReportCountRemainResponse {
    /**
     * 当前用户已使用多少次
     */
    @SerializedName("count")
    public int count;

    @SerializedName("flowType")
    public int flowType;

    @SerializedName("title")
    public String title;

    @SerializedName("message")
    public String message;

    /**
     * 1，老流程
     * 2，临时停车点直接结束行程老流程
     * 3，临时停车点选择交互
     */
    public static enum FlowType {
        FLOWTYPE_OLD(1), FLOWTYPE_END_DERICTLY(2), FLOWTYPE_SELECT(3);

        int type;

        /**
         * Maps 1, 2 and 3 by position in values(), so the constants must stay in declaration
         * order. For example, 3 gives values()[2], which is FLOWTYPE_SELECT, while 0, negative
         * values or 4 and above fall back to FLOWTYPE_OLD.
         */
        public static FlowType fromValue(int type) {
            if (type > 0 && type < 4) {
                return values()[type - 1];
            }
            return FLOWTYPE_OLD;
        }

        FlowType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

    }
}
