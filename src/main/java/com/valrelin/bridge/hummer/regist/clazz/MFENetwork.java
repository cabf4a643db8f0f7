/*
 * Exposes get, post and postJson to scripts. Each call resolves a PageRouter through
 * ServiceLoaderUtil into one shared static field and hands it the request map and both a_2
 * callbacks unchanged. get goes to push, post to present and postJson to pop.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.a_2;
import com.valrelin.function.utils.ServiceLoaderUtil;
import com.valrelin.service.PageRouter;

import java.util.Map;

@Component
public class MFENetwork {

    /**
     * Passed into loadService and reassigned at the start of every call, so all three methods use
     * the same reference.
     */
    private static PageRouter mNetworkService;

    @JsMethod
    public static void get(Map<String, Object> request, a_2 success, a_2 error) {

        mNetworkService = ServiceLoaderUtil.loadService(PageRouter.class, mNetworkService);
        mNetworkService.push(request, success, error);
    }

    @JsMethod
    public static void post(Map<String, Object> request, a_2 success, a_2 error) {

        mNetworkService = ServiceLoaderUtil.loadService(PageRouter.class, mNetworkService);
        mNetworkService.present(request, success, error);
    }

    @JsMethod
    public static void postJson(Map<String, Object> request, a_2 success, a_2 error) {

        mNetworkService = ServiceLoaderUtil.loadService(PageRouter.class, mNetworkService);
        mNetworkService.pop(request, success, error);
    }
}
