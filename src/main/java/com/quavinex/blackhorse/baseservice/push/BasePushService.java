/*
 * Push long-connection contract: start it with a params map keyed by the PARAM_ constants, stop or
 * destroy it, and register MessageListener instances for custom messages. logout is a separate
 * call from stopLongConnection.
 */
package com.quavinex.blackhorse.baseservice.push;

import com.didi.bike.services.Service;

import java.util.Map;

/**
 * 基础消息推送接口
 */
public interface BasePushService extends Service {

    /**
     * 长连接 参数信息
     */
    String PARAM_ROLE = "role";
    /**
     * More keys for the map passed to startLongConnection.
     */
    String PARAM_LAT = "lat";
    String PARAM_LNG = "lng";
    String PARAM_PUSH_PORT = "pushPort";
    String PARAM_PUSH_URL = "pushUrl";

    /**
     * 开启长链
     */
    void startLongConnection(Map<String, Object> params);

    /**
     * 退出登录 logout使用
     */
    void logout();

    /**
     * 停止长链 停止长链使用
     */
    void stopLongConnection();

    /**
     * 销毁
     */
    void destroy();

    /**
     * 注册自定义消息监听器
     */
    void registerMessageListener(MessageListener messageListener);

    /**
     * 移除自定义消息监听器
     */
    void unregisterMessageListener(MessageListener messageListener);

}
