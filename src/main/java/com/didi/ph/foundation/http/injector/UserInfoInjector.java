package com.didi.ph.foundation.http.injector;

/**
 * 注入用户信息
 */
public interface UserInfoInjector {

    /**
     * 获取用户Token
     */
    String getToken();

    /**
     * 获取用户id
     */
    long getUserId();

    /**
     * 获取用户角色
     */
    int getUserRole();

}
