/*
 * Groups the string constants used for analytics tracking: the event ids, the key that tags each
 * event's source, and the values that key can take.
 */
package com.didi.payment.auth.feature.verify.omega;

/**
 * Description: Omega 打点常量类，用于标注渠道
 */
public class OmegaConstant {

    /**
     * Event ID
     */
    public static class EventId {
        public static final String TONE_P_X_FCALL_OPENPAY_SW = "tone_p_x_fcall_openpay_sw";

        /**
         * 开通成功
         */
        public static final String TONE_P_X_OPENPAY_SUC_CK = "tone_p_x_openpay_suc_ck";

        /**
         * 开通免密跳转界面点击开通按钮电击
         */
        public static final String TONE_P_X_OPENPAY_OPEN_CK = "tone_p_x_openpay_open_ck";

        /**
         * 开通免密  跳转界面关闭点击
         */
        public static final String TONE_P_X_OPENPAY_CLOSE_CK = "tone_p_x_openpay_close_ck";
    }

    /**
     * Event Key
     */
    public static class EventKey {
        /**
         * 标记每个事件的来源，全部渠道来源
         */
        public static final String SOURCE = "source";
    }

    /**
     * Event Value
     */
    public static class EventValue {
        /**
         * 滴滴（默认）
         */
        public static final String DIDI = "didi";

        /**
         * OmegaUtils.getSource and VerifyPresenter.getAppSource both choose this value for
         * ProjectName.SODA, so the same string tags events and the channel-list request.
         */
        public static final String SODA = "soda";

        /**
         * Both mappings likewise choose this value for ProjectName.BLORD.
         */
        public static final String BLORD = "blord";

        /**
         * 滴滴企业版
         */
        public static final String DIENTERPRISE = "diEnterprise";
    }

}
