/*
 * Builds the request bodies for a payment flow that identifies the order by signed business data
 * and an outer trade id. Each override of AbsUniversalPayHttp creates a fresh request object. It
 * fills that object from the UniversalPayParams held in mPayParams and from selection state
 * inherited from the base class, such as coupon, enterprise type, monthly card, deduction flag and
 * chosen channels. Values are read when each method is called, so a request reflects the selection
 * state current at that moment.
 */
package com.didi.universal.pay.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.universal.pay.sdk.model.UniversalPayParams;
import com.didi.universal.pay.sdk.net.api.nontrip.NonTripGetPayInfo;
import com.didi.universal.pay.sdk.net.api.trip.ChangeGuarantyInfo;
import com.didi.universal.pay.sdk.net.api.trip.ChangePayInfo;
import com.didi.universal.pay.sdk.net.api.trip.GetGuarantyStatus;
import com.didi.universal.pay.sdk.net.api.trip.GetPayStatus;
import com.didi.universal.pay.sdk.net.api.trip.GuarantyInfo;
import com.didi.universal.pay.sdk.net.api.trip.Prepay;
import com.didi.universal.pay.sdk.util.LogUtil;

/**
 * <p/>
 * 非行程中支付（或者不使用交易信息），http交互时使用
 */
public class UniversalPayNoTripHttp extends AbsUniversalPayHttp {

    /**
     * params must be non-null, because its toString() is called for logging right after the super
     * call.
     */
    public UniversalPayNoTripHttp(Context context, UniversalPayParams params) {
        super(context, params);
        LogUtil.fi("UniversalPayNoTripHttp", "params-> "+params.toString());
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
        // The device number comes from the "suuid" base param. Any exception while reading it
        // leaves device_no as an empty string, so the guaranty request is still returned.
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
        // The order is described by the caller-supplied signature, sign type and business content,
        // keyed by outTradeId.
        NonTripGetPayInfo payInfo = new NonTripGetPayInfo();
        payInfo.sign = mPayParams.sign;
        payInfo.sign_type = mPayParams.signType;
        payInfo.biz_content = mPayParams.bizContent;
        payInfo.out_trade_id = mPayParams.outTradeId;
        return payInfo;
    }

    @Override
    Object getChangePayInfoRequest(int changeType) {
        ChangePayInfo changePay = new ChangePayInfo();
        // 601/602 are goods cart changes, sent as change type 6
        if (changeType == 602 || changeType == 601) {
            // 601 sets cart_action 1 and 602 sets 0. Any other changeType, for example 3, is sent
            // unchanged as change_type with no cart fields assigned.
            changePay.cart_action = changeType == 601 ? 1 : 0;
            changePay.goods_id = mGgoodsId;
            changePay.change_type = 6;
        } else {
            changePay.change_type = changeType;
        }
        changePay.biz_pay_type = mEnterpriseType;
        changePay.coupon_id = mCouponId;
        changePay.user_select = mWantPayChannel;
        changePay.monthly_card_id = mMonthlyCardId;
        changePay.has_deduction = hasDeduction;
        changePay.out_token = mPayParams.outToken;
        changePay.out_trade_id = mPayParams.outTradeId;
        // A non-empty multi-channel selection is sent as pay_channels. Otherwise only the single
        // mSelectedPayChannel is assigned and pay_channels is left unset.
        if (arrSelectedPayChannels != null && arrSelectedPayChannels.size() > 0) {
            changePay.pay_channels = getPayChannels();
        } else {
            changePay.pay_channel = mSelectedPayChannel;
        }
        return changePay;
    }

    @Override
    Object getPrepayRequest(String appId, String sessionId) {
        Prepay prepay = new Prepay();
        prepay.biz_pay_type = mEnterpriseType;
        prepay.appid = appId;
        prepay.coupon_id = mCouponId;
        // cart_out_trade_ids is only assigned when mOutTradeId is non-null; otherwise it keeps
        // whatever default Prepay gives it.
        if (mOutTradeId != null) {
            prepay.cart_out_trade_ids = mOutTradeId;
        }
        prepay.monthly_card_id = mMonthlyCardId;
        prepay.has_deduction = hasDeduction;
        prepay.out_token = mPayParams.outToken;
        prepay.out_trade_id = mPayParams.outTradeId;
        prepay.app_scheme = getCallbackUrl();
        // A null or empty sessionId leaves session_id unassigned rather than sending an empty
        // value.
        if (!TextUtils.isEmpty(sessionId)) {
            prepay.session_id = sessionId;
        }
        // Same channel rule as the change-pay request: the list wins when non-empty, else the
        // single selected channel is used.
        if (arrSelectedPayChannels != null && arrSelectedPayChannels.size() > 0) {
            prepay.pay_channels = getPayChannels();
        } else {
            prepay.pay_channel = mSelectedPayChannel;
        }
        return prepay;
    }

    @Override
    Object getPayStatusRequest() {
        GetPayStatus payStatus = new GetPayStatus();
        // Status is looked up by the outer trade id, the same key getPayInfoRequest and the
        // change/prepay requests send.
        payStatus.out_trade_id = mPayParams.outTradeId;
        return payStatus;
    }

    @Override
    Object getGuarantyStatusRequest() {
        GetGuarantyStatus getGuaranytStatus = new GetGuarantyStatus();
        // Guaranty status is keyed by payToken, matching the token used to build and change the
        // guaranty info.
        getGuaranytStatus.pay_token = mPayParams.payToken;
        return getGuaranytStatus;
    }

}
