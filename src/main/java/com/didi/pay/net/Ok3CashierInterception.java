/*
 * In debug builds, when both IDs are non-empty, this OkHttp interceptor rewrites each request's
 * didi-header-rid so it starts with the trace-colour result held in UniversalParam; in every other
 * case the request is forwarded unchanged.
 */
package com.didi.pay.net;

import android.text.TextUtils;

import com.didi.cons.cons.UniversalParam;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didichuxing.security.safecollector.WsgSecInfo;

import didihttp.internal.trace.IdGenrator;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 调试环境下为收银台请求做流量染色：用染色结果替换 didi-header-rid 的前缀
 */
@ServiceProvider({Interceptor.class})
public class Ok3CashierInterception implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder rb = chain.request().newBuilder();
        String netTraceId = IdGenrator.generate(null);
        String traceId = UniversalParam.traceColorResult;
        if (WsgSecInfo.isDebug() && !TextUtils.isEmpty(netTraceId) && !TextUtils.isEmpty(traceId)) {
            // addHeader appends, so the old value is removed first to leave a single
            // didi-header-rid.
            rb.removeHeader("didi-header-rid");
            // Only the prefix is replaced: traceId "abc" with netTraceId "1234567890" gives
            // "abc4567890"; when netTraceId is not longer, traceId is sent alone.
            if (netTraceId.length() > traceId.length()) {
                netTraceId = traceId + netTraceId.substring(traceId.length());
                rb.addHeader("didi-header-rid", netTraceId);
            } else {
                rb.addHeader("didi-header-rid", traceId);
            }
        }
        return chain.proceed(rb.build());
    }

}
