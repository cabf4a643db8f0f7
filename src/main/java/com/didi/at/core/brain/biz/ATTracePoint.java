/*
 * Defines string identifiers for trace points, split into basic business transient points and
 * validation points. Only the string values matter to whatever compares them; the constant names
 * are a Java-side handle and do not always match their values.
 */
package com.didi.at.core.brain.biz;

/**
 * description：大脑自动化执行的一些TracePoint
 */
public class ATTracePoint {

    // region Biz Case Trace Pointer

    /**
     * 业务相关的一些状态无关、比较基础的 trace point
     */
    public static final class BizTransientPoint {

        // 执行弹框创建
        public static final String OP_DIALOG_CREATE = "op_dialog_create";

        /**
         * Name and value differ in places, e.g. OP_SEAT_SHOW is op_confirm_seat_show and
         * OP_SEND_ORDER is op_confirm_send_order, so search by value when tracing usage.
         */
        public static final String OP_CARTYPE_READY = "op_cartype_ready";
        public static final String OP_ESTIMATE_PROCESS = "op_estimate_process";
        public static final String OP_SEAT_SHOW = "op_confirm_seat_show";
        public static final String OP_TIMEPICKER_SHOWED = "op_timepicker_showed";


        public static final String OP_CARTYPE_DIALOG_SHOW = "op_cartype_dialog_showed";
        public static final String OP_ENTERPRISE_SHOW = "op_enterprise_show";
        public static final String OP_INTERCEPT_SHOW = "op_intercept_show";
        public static final String OP_CANCEL_TRIP_APPEARD = "op_cancel_trip_appeard";
        public static final String OP_CANCEL_TRIP_REASON_APPEARED = "op_cancel_trip_reason_appeared";
        public static final String OP_DEPARTURE_CHANGED = "op_departure_changed";

        /**
         * Result points share the op_result_ prefix: op_result_submit_evaluate here,
         * op_result_payment and op_result_send_order below.
         */
        public static final String OP_EVALUATE_RESULT = "op_result_submit_evaluate";
        public static final String OP_EVALUATED = "op_evaluated";
        public static final String OP_EVALUATING = "op_evaluating";

        /**
         * On-service points share op_onservice_, which OP_ON_SERVICE_ENTER further down also uses.
         */
        public static final String OP_WAIT_ARRIVAL = "op_onservice_wait_arrival";
        public static final String OP_ON_BILLING = "op_onservice_billing";
        public static final String OP_FEE_OBJECTION_SHOW = "op_fee_objection_show";
        public static final String OP_PAYMENT_SHOW = "op_payment_show";
        public static final String OP_PAYMENT_RESULT = "op_result_payment";
        public static final String OP_PAYENTRANCE_PAID = "op_payentrance_paid";
        public static final String OP_PAYENTRANCE_NOPAY = "op_payentrance_nopay";

        public static final String OP_RESULT_SEND_ORDER = "op_result_send_order";
        public static final String OP_SEND_ORDER = "op_confirm_send_order";

        public static final String OP_ON_SERVICE_ENTER = "op_onservice_enter";

        public static final String OP_PENALTY = "op_penalty";

        public static final String OP_RETRIEVAL_ORDER_STATUS = "op_waitrsp_retrieval_order_status";

    }

    public static final class BizValidatePoint {

        /**
         * Unlike the transient points, this value has no op_ prefix.
         */
        public static final String BIZ_VALIDATE_REQUEST_SEND_ORDER = "send_order_request_param";

    }

    // endregion

}
