/*
 * Shared store, obtained through InstanceRegistry, that records whether the no-password sign
 * prompt has been shown. The flag is kept in memory and also written to preferences so it survives
 * a restart.
 */
package com.didi.sdk.pay.store;

import android.content.Context;

import com.didi.sdk.pay.prefs.PaySpHelper;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.util.InstanceRegistry;

@Deprecated
public class PayStore extends BaseStore {
    private PayStore() {
        super("framework-" + PayStore.class.getSimpleName());
    }

    public static PayStore getInstance() {
        return InstanceRegistry.getInstance(PayStore.class);
    }

    // 是否已经展示过免密支付提示框
    private boolean promptShown;

    private String extra = "";

    private String label = "";

    /**
     * 是否已经展示过免密支付弹出框
     */
    public boolean isSignPromptShown(Context context) {
        // Either source being true counts, so a value stored in an earlier process still reports
        // the prompt as shown.
        return promptShown || PaySpHelper.getBoolean(context, "KEY_SIGN_LIST_PROMPT_STATE", false);
    }

    public void setSignPromptShown(Context context, boolean shown) {
        this.promptShown = shown;
        // 此处保存该状态到本地。
        PaySpHelper.putBoolean(context, "KEY_SIGN_LIST_PROMPT_STATE", shown);
    }

}
