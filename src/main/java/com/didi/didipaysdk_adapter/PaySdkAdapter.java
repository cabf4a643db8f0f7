/*
 * Routes each DiDiPayService call to one method of a single DiDiPayAdapter, passing the context
 * and the trade number or extra string through unchanged. payWithParams also passes its channel id
 * and headers unchanged, and payWithExtras its params and headers. pay hands its DiDiPayCallBack
 * over as it is. Every other call wraps its DiDiPayResultListener with complete, so the adapter
 * reports through a DiDiPayCompleteCallBack and the code, message and extra info reach the
 * listener.
 */
package com.didi.didipaysdk_adapter;

import android.content.Context;

import com.didi.paysdk_business_base.didipay.DiDiPayCallBack;
import com.didi.paysdk_business_base.didipay.DiDiPayCompleteCallBack;
import com.didi.paysdk_business_base.didipay.DiDiPayResultListener;
import com.didi.paysdk_business_base.didipay.DiDiPayService;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay SDK as the DRouter service DiDiPayService (alias ALIAS_DIDIPAY) that DidiPayApi looks up.
 * Each service call opens what the DidiPayApi wrapper that makes it is named after, through the
 * DiDiPayInter methods of the same names in DiDiPayAdapter.
 */
public class PaySdkAdapter implements DiDiPayService {

    /**
     * All nine service calls go through this one instance, created with the service.
     */
    private final DiDiPayAdapter adapter = new DiDiPayAdapter();

    @Override
    public void pay(Context context, String tradeNo, DiDiPayCallBack callBack) {
        // The only call whose callback reaches the adapter unwrapped.
        adapter.startPay(context, tradeNo, callBack);
    }

    @Override
    public void payWithListener(Context context, String extra, DiDiPayResultListener callBack) {
        adapter.openCommonPage(context, extra, complete(callBack));
    }

    @Override
    public void payWithParams(Context context, String channelId, String extra, Map<String, String> headers, DiDiPayResultListener callBack) {
        adapter.openPageByUrl(context, channelId, extra, headers, complete(callBack));
    }

    @Override
    public void payWithExtras(Context context, String extra, HashMap<String, Object> params, HashMap<String, String> headers, DiDiPayResultListener ddiPayResultListener) {
        adapter.signPayChannel(context, extra, params, headers, complete(ddiPayResultListener));
    }

    @Override
    public void queryStatus(Context context, String extra, DiDiPayResultListener callBack) {
        // Calls the adapter method named here, not one matching the service method's name; the
        // same holds for the other calls below.
        adapter.openBindCardPage(context, extra, complete(callBack));
    }

    @Override
    public void bindCard(Context context, String tradeNo, DiDiPayResultListener callBack) {
        adapter.verifyPassword(context, tradeNo, complete(callBack));
    }

    @Override
    public void unbindCard(Context context, String extra, DiDiPayResultListener callBack) {
        adapter.startFaceAuth(context, extra, complete(callBack));
    }

    @Override
    public void queryBalance(Context context, String tradeNo, DiDiPayResultListener callBack) {
        adapter.handleBiometricPay(context, tradeNo, complete(callBack));
    }

    @Override
    public void refund(Context context, String tradeNo, DiDiPayResultListener ddiPayResultListener) {
        adapter.openResultPageWithParams(context, tradeNo, complete(ddiPayResultListener));
    }

    /** The page's outcome goes to the service's listener, when there is one. */
    private static DiDiPayCompleteCallBack complete(final DiDiPayResultListener listener) {
        // The returned callback is never null, even for a null listener, so the adapter always has
        // something to call. With no listener, the outcome is dropped.
        return (code, message, extraInfo) -> {
            if (listener != null) {
                listener.onResult(code, message, extraInfo);
            }
        };
    }
}
