package com.didi.pay.model;

public interface PayConstant {

    interface VerifyParam {
        // 验签环境 productLineId
        String PRODUCT_LINE = "unifiedProductId";
        // 验签环境 app
        String APP = "app";
    }

    /**
     * Results that the pay methods report through ResultCallback.onResult. The WeChat method maps
     * its own error codes onto SUCCESS, CANCEL, UNSUPPORT and FAIL.
     */
    interface PayResult {
        int RESULT_SUCCESS = 0;     // 支付成功
        int RESULT_FAIL = 1;        // 支付失败
        int RESULT_CANCEL = 2;      // 支付取消
        /**
         * Despite the name, the comment describes it as a "supports payment" check.
         */
        int RESULT_PREPARE = 3;     // 是否支持支付
        int RESULT_PROCESSING = 4;  // 支付中
        int RESULT_QUERY = 5;       // 查询
        int RESULT_REPEAT = 6;      // 一个订单只能支付一次，重复支付
        int RESULT_CLOSED = 7;      // 订单关闭  适用于超市到家中订单支付
        int RESULT_UNSUPPORT = 8;   // 不支持该支付渠道
        /**
         * The only negative value, so it can't clash with the non-negative codes above.
         */
        int RESULT_UNKOWN = -1;     // 未知
    }

    /**
     * The numbers don't follow line order: QUERY_SIGN is 4 and CANCEL_SIGN is 3. Always use the
     * constant names, never position.
     */
    interface PayAction {
        int ACTION_BIND_CARD = 0;       // 绑卡
        int ACTION_CANCEL_BIND_CARD = 1;// 解绑
        int ACTION_SIGN = 2;            // 签约
        int ACTION_QUERY_SIGN = 4;      // 查询签约
        int ACTION_CANCEL_SIGN = 3;     // 解约
        int ACTION_PAY = 5;             // 支付
        int ACTION_REAL = 6;            // 实名
        int ACTION_VERIFY_RISK = 7;     // 风控
        int ACTION_UNFREEZE_LIMIT = 8;  // 解冻额度
        int ACTION_VERIFY_PASSWD = 9;   // 校验城市钱包密码 （美亿付专用，勿要使用）
        int ACTION_HEBE_PAY = 10;       // 合并支付
        int ACTION_QUICK_PAY_OPEN = 11; // 快捷支付开通
        int ACTION_ACCOUNT_UPGRADE = 12;// UnionPay 开通5级账户
        int ACTION_BIOMETRICS_OPEN = 13;// 人脸支付开通
        int ACTION_3DS_UPGRADE_2POINT0 = 14;// 2.0 3ds 账户升级
        int ACTION_NOPASS_SIGN = 15;    // 免密协议
        int ACTION_OPEN_RESULT_PAGE = 16; // 仅打开结果页面
        int ACTION_OPEN_WX_MINI = 17;// 打开微信小程序
    }

    /**
     * These are channel IDs. WXZFFPayMethod compares mChannel against WX_HK to choose the HK
     * support check.
     */
    interface PayChannel {
        int PAY_CHANNEL_ALIPAY = 128;                // 支付宝
        int PAY_CHANNEL_WXPAY = 127;                 // 微信支付
        int PAY_CHANNEL_BALANCE = 126;               // 余额
        int PAY_CHANNEL_QQ_WALLET = 132;             // QQ支付
        int PAY_CHANNEL_BANK = 135;                  // 银行卡
        int PAY_CHANNEL_QUICK_PAY = 186;             // UnionPay 快捷支付
        int PAY_CHANNEL_WX_NO_PWD = 133;             // 微信免密
        int PAY_CHANNEL_ALI_NO_PWD = 134;            // 支付宝免密
        int PAY_CHANNEL_QQ_NO_PWD = 144;             // QQ免密
        int PAY_CHANNEL_WX_OUTSIZE = 171;            // 境外微信支付
        int PAY_CHANNEL_ALI_OUTSIZE = 170;           // 境外支付宝支付
        int PAY_CHANNEL_WX_HK = 173;                 // 香港微信支付
        int PAY_CHANNEL_ALI_HK = 172;                // 香港支付宝支付
        int PAY_CHANNEL_PREPAY = 118;                // 预付充值
        int PAY_CHANNEL_ENTERPRISE = 121;            // 企业付
        int PAY_CHANNEL_DIDIPAY =166;                // 滴滴代扣
        int PAY_CHANNEL_VISA = 150;                  // 境外Visa 卡
        int PAY_CHANNEL_MPGS = 192;                  // 境外Mpgs 卡
        int PAY_CHANNEL_PAYPAL = 152;                // PAYPAL 支付
        int PAY_CHANNEL_NEW_PAYPAL = 183;                // PAYPAL 支付 新接口
        int PAY_CHANNEL_THCZ = 115;                  // 滴滴订单不足部分走千幻彩支
        int PAY_CHANNEL_CHANGE = 180;                // 用于零钱支付
        int PAY_CHANNEL_NEW_CHANGE = 185;            // 零钱接口新接入
        int PAY_CHANNEL_EXPERIENCE = 108;            // 体验账户
        int PAY_CHANNEL_TRAVEL_CARD = 123;           // 差旅卡
        /**
         * The 2004–2006 range is kept for Hitch (ride-sharing) guarantee and pre-authorization
         * channels.
         */
        int PAY_CHANNEL_ALI_GUARANTY = 2005;         // 支付宝担保支付 用于顺风车
        int PAY_CHANNEL_ALI_PREAUTH = 2006;          // 支付宝轻松出行 预授权支付 用于顺风车
        int PAY_CHANNEL_WX_GUARANTY = 2004;          // 微信担保支付 用于顺风车
        int PAY_CHANNEL_BANK_NO_PWD = 136;           // 银行免密
        int PAY_CHANNEL_DIDI_CREDIT = 161;           // 滴滴信用分期
        int PAY_CHANNEL_PAYPAY = 182;                // PAYPAY
        int PAY_CHANNEL_ZFT = 162;                   //振付通
        int PAY_CHANNEL_JX_CARD = 305;               // 江西联名卡
        int PAY_CHANNEL_DCEP = 302;                  // 数字货币
        int PAY_CHANNEL_DIDIPAY_NOPASS_PAY = 169;    // 滴滴代扣免密支付 - 专属顺风车 不适用其他产品线
        int PAY_CHANNEL_POS = 309;                   //pos机
        int PAY_CHANNEL_ALIPAY_JIANLIAN = 321;       // 支付宝建链样式
        int PAY_CHANNEL_WX_MINI = 320;               // 微信小程序 唤起微信，输入密码，免验证支付
        int PAY_CHANNEL_WX_ZFF = 194;                  // 微信招行
        int PAY_CHANNEL_YUNSHANFU_PAY = 209;         // 云闪付渠道
        int PAY_CHANNEL_FAMILY_PAY = 9100;            // 亲情支付
    }

    /**
     * The numbers differ from PayDomain: GLOBAL is 7 here but 2 there, so the two sets must not be
     * mixed.
     */
    interface PayTerminal {
        /**
         * for domain
         */
        int TERMINAL_CHINA = 1;
        int TERMINAL_GLOBAL = 7;
    }

    interface PayDomain {
        int DOMAIN_CHINA = 1;
        int DOMAIN_GLOBAL = 2;
    }
}
