/*
 * Recharge variant of the pay dialog: it sets the recharge texts and shows the fee row, builds a
 * RechargeFlow bound to this view, and on confirm starts payment with the CARD_TYPE argument, the
 * selected channel and the amount.
 */
package com.didi.sdk.pay.cashier.view;

import android.view.View;
import android.widget.TextView;

import com.didi.sdk.pay.cashier.action.CashierAction;
import com.didi.sdk.pay.cashier.action.RechargeFlow;
import com.didi.sdk.payment.R;

@Deprecated
public class RechargeDialogFragment extends PayDialogFragment {

    @Override
    protected void setupDialogViews(TextView btnOpen, View rlFee, TextView title, TextView subtitle) {
        btnOpen.setText(R.string.one_payment_recharge);

        rlFee.setVisibility(View.VISIBLE);
        title.setText(R.string.one_payment_recharge_fee);
        subtitle.setText(R.string.one_payment_subtitle_recharge);
    }

    @Override
    protected CashierAction createChannelHandler() {
        return new RechargeFlow(this);
    }

    @Override
    protected void submitPayment() {

        int cardType = getArguments().getInt("CARD_TYPE");
        // CARD_TYPE reads 0 when absent; selectedChannelId is whichever row is ticked at tap time.
        channelHandler.startPay(getActivity(), cardType, selectedChannelId, amount);
    }

    @Override
    protected String getChannelName(int channelId) {

        if (channelId == channelHandler.getWechatPayType()) {
            return getString(R.string.one_payment_recharge_wechat_item);
        }
        else if (channelId == channelHandler.getAlipayPayType()) {
            return getString(R.string.one_payment_recharge_alipay_item);
        }
        else if (channelId == channelHandler.getUnionPayType()) {
            return getString(R.string.one_payment_verify_credit_card_item);
        }
        // Any other id, including the handler's default type, gets an empty name, which makes
        // setChannelView leave that row unfilled.
        return "";
    }
}
