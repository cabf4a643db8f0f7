/*
 * Starts signing for a credit line. With no URL parameter it uses the built-in sign page;
 * otherwise it routes to the given URL through a router chosen for that URL.
 */
package com.didi.pay.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.pay.router.PayRouterFactory;
import com.didi.pay.util.PaySignUtil;
import com.didi.payment.base.router.impl.IPayRouter;
import com.didi.payment.base.router.impl.RouteCallback;
import com.didi.payment.base.utils.MapParamWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * 滴滴信用额度
 */
public class DDCreditPayMethod extends PayMethod {

    public DDCreditPayMethod(int type, Context cxt) {
        super(type, cxt);
    }

    @Override
    protected void doSign(Map<String, Object> map, ResultCallback resultCallback) {
        MapParamWrapper param = new MapParamWrapper(map);
        String url = param.getString("URL", "");
        if (TextUtils.isEmpty(url)) {
            // The built-in flow receives resultCallback directly and casts mContext to Activity,
            // so a non-Activity context throws here.
            PaySignUtil.goSignDDCredit((Activity)mContext, resultCallback);
        } else {
            IPayRouter payRouter = new PayRouterFactory().getPayRouter(url);

            Map<String, Object> paramMap = new HashMap<>();
            // The route is tagged as a coupon URL and asked to reuse a top-of-stack instance
            // through FLAG_ACTIVITY_SINGLE_TOP.
            paramMap.put("URL_TYPE", "COUPON");
            paramMap.put("INTENT_FLAG", Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The route outcome is discarded and resultCallback is not passed on, so on this
            // branch the caller gets no result from this method.
            payRouter.route(mContext, url, paramMap, new RouteCallback() {
                @Override
                public void onResult(boolean isSuccess, Map<String, Object> bundle) {
                }
            });
        }
    }

}
