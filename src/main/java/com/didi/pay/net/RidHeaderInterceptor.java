/*
 * Applies the same request-id header rewrite as CashierInterception, but as an OkHttp interceptor.
 * With the flag on and both the rid and the source tag non-empty, the header is replaced by the
 * tag overlaid on the rid's prefix, and the rebuilt request proceeds.
 */
package com.didi.pay.net;

import android.text.TextUtils;

import com.didi.cons.config.ConfigHolder;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.didichuxing.security.safecollector.AppInfoUtil;

import didihttp.internal.trace.RidProvider;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@ServiceInfo
public class RidHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String oldLog = RidProvider.getRid(null);
        String newLog = ConfigHolder.sourceTag;
        if (AppInfoUtil.isRidHeaderEnabled() && !TextUtils.isEmpty(oldLog) && !TextUtils.isEmpty(newLog)) {
            // Clearing first leaves a single header value after the add below.
            builder.removeHeader("didi-header-rid");
            // Example: rid "123456" and tag "ab" give "ab3456"; if the tag is not shorter than the
            // rid, only the tag is sent.
            if (oldLog.length() > newLog.length())
                builder.addHeader("didi-header-rid", newLog + oldLog.substring(newLog.length()));
            else
                builder.addHeader("didi-header-rid", newLog);
        }
        return chain.proceed(builder.build());
    }
}
