/*
 * Shared payment constants: the extra-parameter keys under which scan scene, source app key,
 * channel and channel id are passed, plus request codes 7 and 8 for enterprise agreement signing
 * and password-free signing. Go by the string values, since the field names do not match them; for
 * example, DIDI_PAY_UTM_SOURCE_SCENE maps to "didipayUtmMedium".
 */
package com.didi.pay;

public interface BizConstant {

    /**
     * 额外参数key
     */
    interface ExtParamKey {

        /**
         * 扫码方式, qrcode:二维码，keyboard:输入框
         */
        String DIDI_PAY_UTM_SOURCE_SCENE = "didipayUtmMedium";

        /**
         * 来源appKey
         */
        String DIDI_PAY_UTM_SOURCE_APP = "didipayUtmSource";

        /**
         * 具体渠道
         */
        String DIDI_PAY_UTM_SOURCE_CHANNEL = "didipayUtmCampaign";

        /**
         * 渠道id
         */
        String DIDI_PAY_UTM_SOURCE_CHANNEL_ID = "didipayChannelId";
    }

    /**
     * request code常量
     */
    public interface RequestCode {

        /**
         * 企业用户发起进行协议签署
         */
        int REQUEST_CODE_ENTERPRISE_NOTE = 7;

        /**
         * 免密签约
         */
        int REQUEST_CODE_CHANNEL_SIGN = 8;
    }
}
