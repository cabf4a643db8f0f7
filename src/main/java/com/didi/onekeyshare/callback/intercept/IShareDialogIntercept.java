package com.didi.onekeyshare.callback.intercept;

import androidx.fragment.app.FragmentActivity;

import com.didi.onekeyshare.entity.OneKeyShareInfo;

public interface IShareDialogIntercept {

    /**
     * Key for the intercept that replaces the share dialog with the system share sheet.
     */
    String SYSTEM_SHARE_DIALOG = "system_share_dialog";

    /**
     * 拦截弹窗
     * @param hostActivity
     * @param info
     * @return true, 拦截，不显示弹窗
     */
    boolean intercept(FragmentActivity hostActivity, OneKeyShareInfo info);
}
