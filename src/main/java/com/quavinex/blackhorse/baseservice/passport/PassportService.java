/*
 * Login service contract: init with a Context, then read the token, uid, phone and pid, open the
 * login, account or password pages, and register LoginListeners to follow login state.
 * restorePassportInfo and clearPassportInfo act on the stored passport data, and isLoginValid
 * checks a given token. The constants hold a shared error code and key names.
 */
package com.quavinex.blackhorse.baseservice.passport;

import android.content.Context;

import com.didi.bike.services.Service;
import com.didi.unifylogin.listener.LoginListeners;

/**
 * 登录模块接口
 */
public interface PassportService extends Service {

    String ONELOGINSDK = "oneloginsdk";
    /**
     * 儿童隐私政策链接地址
     */
    String CHILDREN_PRIVARY_LINK = "https://page.example/policy-agreement/index.html";

    /**
     * init passport sdk
     */
    void init(Context context);

    /**
     * @return get user token
     */
    String getToken();

    /**
     * get user id
     */
    String getUid();

    /**
     * 登出
     */
    void loginOut();

    /**
     * 跳转登录
     */
    void gotoLogin();


    /**
     * 恢复passport信息
     */
    void restorePassportInfo();

    void clearPassportInfo();

    /**
     * 获取手机号
     */
    String getPhone();

    /**
     * 获取pid
     */
    long getPid();

    /**
     * 是否支持跳过
     */
    boolean isActionSkip();

    /**
     * 监听登录成功
     */
    void addLoginListener(LoginListeners.LoginListener listener);

    /**
     * 移除登录状态监听
     */
    void removeLoginListener(LoginListeners.LoginListener listener);

    /**
     * 跳转修改账号页
     */
    void gotoModifyAccount(LoginListeners.SetCellListener listener);

    /**
     * 设置密码
     */
    void setPassword();

    /**
     * 修改密码
     */
    void changePsw();

    /**
     * unify 获取错误信息
     */
    String getMessage(int errno);

    /**
     * 校验登录是否有效
     */
    boolean isLoginValid(String token);

    /**
     * 通用错误码
     */
    int DEFAULT_ERROR_CODE = -1;
    /**
     * Key names paired with the values returned by getToken, getUid and getPid.
     */
    String KEY_TOKEN = "key_token";
    String KEY_UID = "key_uid";
    String KEY_PID = "key_pid";
}
