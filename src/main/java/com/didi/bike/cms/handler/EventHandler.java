package com.didi.bike.cms.handler;

import com.didi.bike.cms.CmsView;
import com.didi.hummer.core.engine.JSCallback;

import java.util.Map;

/**
 * CMS事件处理接口实现
 */
public interface EventHandler {
    /**
     * 事件处理方法
     *
     * @param eventName jsbridge方法名，等价于{@link #getEventName()}的值
     * @param params jsbridge方法参数
     * @param callback jsbridge回调
     */
    void handle(CmsView view, String eventName, Map<String, Object> params, JSCallback callback);

    /**
     * Matched exactly against the bridge event name by the dispatcher; two handlers returning the
     * same name means only the one registered first is ever reached.
     */
    String getEventName();
}
