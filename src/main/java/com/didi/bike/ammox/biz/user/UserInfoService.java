/*
 * Contract for the signed-in user's session: reading token, phone and uid, starting login and
 * logout, watching login and visitor-mode changes, and reading stored agreement flags.
 */
package com.didi.bike.ammox.biz.user;

import com.didi.bike.ammox.AmmoxService;
import com.didi.bike.ammox.collect.ServiceCollection;

/**
 * 用户信息服务组件
 */
@ServiceCollection
public interface UserInfoService extends AmmoxService {

    /**
     * Observers of user profile changes, kept apart from the login-state listeners.
     */
    void addUserStateChangedWatcher(UserStateChangedListener listener);

    void removeUserStateChangedWatcher(UserStateChangedListener listener);

    void addLoginStateChangedListener(LoginStateChangedListener loginStateChangedListener);

    void removeLoginStateChangedListener(LoginStateChangedListener loginStateChangedListener);

    String getToken();

    String getPhone();

    String getUid();

    void logout();

    void login();

    void showUnLoginLegalDialogWithMenuId(IVisitorModeChangedListener listener);

    void addVisitorModeChangedListener(IVisitorModeChangedListener visitorModeChangedListener);

    void removeVisitorModeChangedListener(IVisitorModeChangedListener listener);

    /**
     * @return 是否处于游客模式
     */
    boolean isVisitor();

    /**
     * 游客模式 状态变更通知
     */
    public interface IVisitorModeChangedListener {
        /**
         * Receives true when the app enters visitor mode and false when it leaves.
         */
        void onVisitorModeChanged(boolean isVisitor);
    }

    /**
     * 静默进入游客模式（无弹窗）
     */
    void enterVisitorMode();

    /**
     * @return 登录是否有效
     */
    boolean isLoginValid();

    /**
     * 保险协议-同意结果
     */
    boolean agreeInsuranceProtocols();

    /**
     * 新隐私协议同意结果
     */
    boolean newPrivacyActivityAgreed();

    /**
     * These defaults do nothing, so an implementation need not support account changes.
     */
    default void changePhone() {
    }

    default void changePsw() {
    }

    interface UserStateChangedListener {
        void onUserInfoChanged();
    }

    /**
     * Receives one of the STATE_ constants below through onLoginChanged.
     */
    interface LoginStateChangedListener {

        int STATE_OK = 0;

        int STATE_FAIL = 1;

        // 用户主动取消登录
        int STATE_CANCEL = 2;

        int STATE_OUT = 3;

        void onLoginChanged(int state);
    }
}
