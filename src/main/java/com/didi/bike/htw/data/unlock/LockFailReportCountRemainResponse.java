/*
 * Carries a title, message, remaining count and a flowType code, which FlowType.fromType maps onto
 * one of three enum constants.
 */
package com.didi.bike.htw.data.unlock;

import com.google.gson.annotations.SerializedName;

public class LockFailReportCountRemainResponse {

    @SerializedName("message")
    public String message;
    @SerializedName("title")
    public String title;
    @SerializedName("count")
    public int count;
    @SerializedName("flowType")
    public int flowType;


    public enum FlowType {
        FLOWTYPE_OLD(FlowType.FLOWTYPE_VALUE_OLD),
        FLOWTYPE_END_DERICTLY(FlowType.FLOWTYPE_VALUE_END_DERICTLY),
        FLOWTYPE_SELECT(FlowType.FLOWTYPE_VALUE_SELECT);

        private static final int FLOWTYPE_VALUE_OLD = 1;
        private static final int FLOWTYPE_VALUE_END_DERICTLY = 2;
        private static final int FLOWTYPE_VALUE_SELECT = 3;

        int type;

        FlowType(int value) {
            this.type = value;
        }

        public int getType() {
            return type;
        }

        /**
         * Codes 1 to 3 index values() after subtracting one, so the constant order must match the
         * codes: 3 gives FLOWTYPE_SELECT, while 0, 4 or -1 fall back to FLOWTYPE_OLD.
         */
        public static FlowType fromType(int typeValue) {
            if ((typeValue > 0) && (typeValue < 4)) {
                return values()[typeValue - 1];
            }
            return FLOWTYPE_OLD;
        }
    }
}
