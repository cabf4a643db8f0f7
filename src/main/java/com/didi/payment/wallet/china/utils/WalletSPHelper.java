/*
 * Reads and writes two boolean flags in preferences: whether the payment-list prompt was shown,
 * and whether sensitive wallet amounts are hidden. Once set, the prompt flag is also cached in
 * memory on the instance. The hide flag uses a key with the user id appended while logged in, so
 * each user and the logged-out state keep separate values.
 */
package com.didi.payment.wallet.china.utils;

import android.content.Context;

import com.didi.payment.base.utils.PreferenceUtil;
import com.didi.sdk.util.SingletonHolder;
import com.didi.unifylogin.api.OneLoginFacade;

public class WalletSPHelper {
    private static final String KEY_WALLET_SENSITIVE_INFO = "KEY_WALLET_SENSITIVE_INFO";
    private static final String KEY_SIGN_LIST_PROMPT_STATE = "KEY_SIGN_LIST_PROMPT_STATE";

    private boolean isProMsgShown;

    public static WalletSPHelper getInstance() {
        return SingletonHolder.getInstance(WalletSPHelper.class);
    }

    /**
     * 获取首页支持银行列表，是否显示小点
     * @return
     */
    public boolean isPayListProMsgShown(Context context) {
        // Only a cached true skips the read; a false field falls back to the stored value, which
        // defaults to false.
        if (isProMsgShown) {
            return true;
        }
        return PreferenceUtil.getBoolean(context, KEY_SIGN_LIST_PROMPT_STATE, false);
    }

    /**
     * 设置首页支持银行列表，是否显示小点
     */
    public void setPayListProMsgShown(Context context, boolean show) {
        isProMsgShown = show;
        PreferenceUtil.putBoolean(context, KEY_SIGN_LIST_PROMPT_STATE, show);
    }

    /**
     * 本地缓存，钱包页金额卡券等敏感信息是否隐藏
     * @param context
     * @return
     */
    public boolean isHideSensitiveInfo(Context context) {
        String tmpKey = KEY_WALLET_SENSITIVE_INFO;
        if (OneLoginFacade.getStore().isLoginNow()) {
            // Example: a uid of 42 gives KEY_WALLET_SENSITIVE_INFO_42; when logged out the bare
            // key is used, so both methods must build the key the same way.
            tmpKey += "_" + OneLoginFacade.getStore().getUid();
        }

        return PreferenceUtil.getBoolean(context, tmpKey, false);
    }

    /**
     * 存储，钱包页金额卡券等敏感信息是否隐藏，到本地
     * @param context
     * @param hide
     */
    public void setHideSensitiveInfo(Context context, boolean hide) {
        String tmpKey = KEY_WALLET_SENSITIVE_INFO;
        if (OneLoginFacade.getStore().isLoginNow()) {
            tmpKey += "_" + OneLoginFacade.getStore().getUid();
        }

        PreferenceUtil.putBoolean(context, tmpKey, hide);
    }
}
