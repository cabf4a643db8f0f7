/*
 * Base for payment pages that read a serialized PayParam from the bundle and set up the unified
 * payment, trade manager and dialog helper from the subclass's bid and channel. It then sets the
 * network token and starts loading pay info. Bid 0 and channel "0" are defaults that subclasses
 * may override, and the param's WeChat app id is kept for getWxAppid.
 */
package com.didi.unifiedPay.component.dialog.page;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.didi.didipay.pay.net.PayNetManager;
import com.didi.unifiedPay.UnifiedPaySystem;
import com.didi.unifiedPay.component.PayController;
import com.didi.unifiedPay.component.PayHost;
import com.didi.unifiedPay.component.dialog.PayDialogHelper;
import com.didi.unifiedPay.component.model.PayParam;
import com.didi.unifiedPay.component.trade.PayTradeManager;
import com.didi.unifiedPay.component.view.PayBizType;
import com.didi.unifiedPay.sdk.model.PayInfo;

public abstract class BasePayPage extends PayController {

    private String wxAppid;

    public BasePayPage(Context context, FragmentManager fragmentManager, String extra, PayHost payHost) {
        super(context, fragmentManager, extra, payHost);
    }

    @Override
    public void initPayParams(Bundle bundle) {
        // The view is marked non-trip before the param check, so this happens even when no param
        // is present.
        payView.setBizType(PayBizType.BIZ_NON_TRIP);

        PayParam param = (PayParam) bundle.getSerializable("pay_param");
        // Without a param nothing is created or loaded, so unifiedPay, tradeManager and
        // dialogHelper stay as they were.
        if (param == null) {
            return;
        }
        // The param's bid is overwritten with the page's bid, so init below uses the page's value,
        // not the caller's.
        param.bid = getBid();
        unifiedPay = UnifiedPaySystem.createUnifiedPay(context, false, shouldCheckAccount(), 1);
        tradeManager = new PayTradeManager(context, getChannel(), getBid());
        dialogHelper = new PayDialogHelper(payView, BasePayPage.this, context, getChannel(), getBid());
        unifiedPay.setPayParam(param);
        unifiedPay.init(param.bid, getChannel(), payCallback);
        wxAppid = param.wxAppid;

        // Extra params are forwarded only when non-empty; both subclasses here return "", so this
        // is skipped for them.
        if (!TextUtils.isEmpty(getExtraParam())) {
            unifiedPay.setExtraParam(getExtraParam());
        }

        // the outer token takes precedence over the plain token
        if (!TextUtils.isEmpty(param.outToken)) {
            PayNetManager.getInstance().setToken(param.outToken);
        } else if (!TextUtils.isEmpty(param.token)) {
            PayNetManager.getInstance().setToken(param.token);
        }
        // Loading runs last, after the token has been set on PayNetManager.
        loadPayInfo();
    }

    @Override
    protected void onPayInfoReceived(PayInfo payInfo) {
        super.onPayInfoReceived(payInfo);
        // After the parent has handled the info, cancelling during third-party pay is turned off.
        payView.setCancelableForThirdPay(false);
    }

    @Override
    public String getWxAppid() {
        // A param without wxAppid, or a call before initPayParams, yields "" instead of null.
        return wxAppid == null ? "" : wxAppid;
    }

    @Override
    protected int getBid() {
        return 0;
    }

    @Override
    protected String getChannel() {
        return "0";
    }

}
