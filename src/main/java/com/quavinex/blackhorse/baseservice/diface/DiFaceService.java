package com.quavinex.blackhorse.baseservice.diface;

import com.didi.bike.services.Service;

public interface DiFaceService extends Service {

    /**
     * Called before start so the service can prepare its dependencies.
     */
    void init();

    /**
     * @param user 要认证的用户信息
     * @param callback 要认证的过程回调
     */
    void start(String user, DiFaceCallback callback);

    /**
     *
     * @param appId 业务Id
     * @param user 用户信息
     * @param callback 要认证的过程回调
     */
    void start(int appId, String user, DiFaceCallback callback);
}
