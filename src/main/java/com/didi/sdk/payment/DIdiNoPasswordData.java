/*
 * Inputs for opening no-password payment setup, plus a static enabled flag shared by all callers.
 */
package com.didi.sdk.payment;

import android.app.Activity;

import java.io.Serializable;

@Deprecated
public class DIdiNoPasswordData {
    public static boolean enabled;

    public static class Param implements Serializable {
        public String payFlag;
        public String token;// 登录token
        public String suuid;
        public String deviceId;// 设备号
        public String originId;
        public int bindType;// 绑卡渠道：133 微信，134 支付宝，136 网银，144 QQ
        /**
         * The listener travels inside a Serializable param, which is why the interface itself
         * extends Serializable.
         */
        public INoPasswordFinishListener listener;
    }

    /**
     * 签约完成后的回调
     */
    public interface INoPasswordFinishListener extends Serializable {
        void onFinish(Activity activity);
    }
}
