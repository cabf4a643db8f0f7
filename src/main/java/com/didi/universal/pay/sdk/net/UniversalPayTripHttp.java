/*
 * Builds the request bodies for paying within a trip, where pay info and status are keyed by the
 * outToken from UniversalPayParams. Each override of AbsUniversalPayHttp returns a new request
 * object filled from mPayParams and the selection state held by the base class. Guaranty requests
 * are keyed by payToken instead. Change-pay requests always carry the channel list, while prepay
 * sends channels only when some are selected.
 */
package com.didi.universal.pay.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.didi.universal.pay.sdk.net.api.trip.ChangeGuarantyInfo;
import com.didi.universal.pay.sdk.net.api.trip.ChangePayInfo;
import com.didi.universal.pay.sdk.net.api.trip.GetGuarantyStatus;
import com.didi.universal.pay.sdk.net.api.trip.GetPayInfo;
import com.didi.universal.pay.sdk.net.api.trip.GetPayStatus;
import com.didi.universal.pay.sdk.net.api.trip.GuarantyInfo;
import com.didi.universal.pay.sdk.net.api.trip.Prepay;
import com.didi.universal.pay.sdk.util.LogUtil;

/**
 * <p/>
 * 行程中支付，http交互时使用
 */
public class UniversalPayTripHttp extends AbsUniversalPayHttp {

    /**
     * params must be non-null, as its toString() is logged right after the super call.
     */
    public UniversalPayTripHttp(Context context, UniversalPayParams params) {
        super(context, params);
        LogUtil.fi("UniversalPayTripHttp", "params-> " + params.toString());
    }

    @Override
    Object changeGuarantyInfoRequest(int channelID) {
        ChangeGuarantyInfo changeGuaranty = new ChangeGuarantyInfo();
        changeGuaranty.pay_token = mPayParams.payToken;
        changeGuaranty.pay_channel = channelID;
        return changeGuaranty;
    }

    @Override
    Object getGuarantyInfoRequest(Context context) {
        GuarantyInfo guarantyInfo = new GuarantyInfo();
        guarantyInfo.pay_token = mPayParams.payToken;
        guarantyInfo.sponsor_type = 0;
        // A failure reading the suuid param is swallowed and device_no falls back to an empty
        // string, so a guaranty request is still produced.
        try {
            guarantyInfo.device_no = PayBaseParamUtil.getStringParam(context, "suuid");
        } catch(Exception e) {
            guarantyInfo.device_no = "";
            e.printStackTrace();
        }
        return guarantyInfo;
    }

    @Override
    Object getPayInfoRequest() {
        GetPayInfo payInfo = new GetPayInfo();
        // page_type is fixed at 0, and the order is identified only by outToken, with no sign or
        // trade id.
        payInfo.page_type = 0;
        payInfo.out_token = mPayParams.outToken;
        return payInfo;
    }

    @Override
    Object getChangePayInfoRequest(int changeType) {
        ChangePayInfo changePay = new ChangePayInfo();
        // 601/602 are goods cart changes, sent as change type 6
        if (changeType == 602 || changeType == 601) {
            // 601 maps to cart_action 1 and 602 to 0, both under change_type 6. Other types pass
            // through unchanged without cart fields.
            changePay.cart_action = changeType == 601 ? 1 : 0;
            changePay.goods_id = mGgoodsId;
            changePay.change_type = 6;
        } else {
            changePay.change_type = changeType;
        }
        changePay.biz_pay_type = mEnterpriseType;
        changePay.coupon_id = mCouponId;
        changePay.user_select = mWantPayChannel;
        // pay_channels is set from getPayChannels() whether or not any channels are selected, and
        // no single pay_channel or out_trade_id is assigned here.
        changePay.pay_channels = getPayChannels();
        changePay.monthly_card_id = mMonthlyCardId;
        changePay.has_deduction = hasDeduction;
        changePay.out_token = mPayParams.outToken;
        return changePay;
    }

    @Override
    Object getPrepayRequest(String appId, String sessionId) {
        Prepay prepay = new Prepay();
        prepay.biz_pay_type = mEnterpriseType;
        prepay.appid = appId;
        prepay.coupon_id = mCouponId;
        // cart_out_trade_ids is only assigned when mOutTradeId is non-null.
        if (mOutTradeId != null) {
            prepay.cart_out_trade_ids = mOutTradeId;
        }
        prepay.monthly_card_id = mMonthlyCardId;
        prepay.has_deduction = hasDeduction;
        prepay.out_token = mPayParams.outToken;
        prepay.app_scheme = getCallbackUrl();
        // A null or empty sessionId leaves session_id unassigned.
        if (!TextUtils.isEmpty(sessionId)) {
            prepay.session_id = sessionId;
        }
        // With no selected channels, neither pay_channels nor pay_channel is assigned, so the
        // prepay request carries whatever defaults Prepay has for them.
        if (arrSelectedPayChannels != null && arrSelectedPayChannels.size() > 0) {
            prepay.pay_channels = getPayChannels();
        }
        return prepay;
    }

    @Override
    Object getPayStatusRequest() {
        GetPayStatus payStatus = new GetPayStatus();
        // Status is keyed by outToken, the same value getPayInfoRequest sends.
        payStatus.out_token = mPayParams.outToken;
        return payStatus;
    }

    @Override
    Object getGuarantyStatusRequest() {
        GetGuarantyStatus getGuaranytStatus = new GetGuarantyStatus();
        // Guaranty status uses payToken, as the other guaranty requests do.
        getGuaranytStatus.pay_token = mPayParams.payToken;
        return getGuaranytStatus;
    }

}
