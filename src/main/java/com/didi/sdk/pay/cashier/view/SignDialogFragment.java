/*
 * Sign-up variant of the shared payment dialog. It fills the dialog's labels with sign texts and
 * supplies a SignActionHandler as the channel handler. The confirm press is routed to that handler
 * according to the selected channel id. Showing, closing and confirming are each reported to
 * OmegaSDK with the source parameters from buildSourceParams. Cancelling the dialog also calls the
 * listener's onClose when a listener is set.
 */
package com.didi.sdk.pay.cashier.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.pay.cashier.action.CashierAction;
import com.didi.sdk.pay.cashier.action.SignActionHandler;
import com.didi.sdk.payment.R;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

@Deprecated
public class SignDialogFragment extends PayDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is built first, so the show event is sent only after super.onCreateView
        // returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        OmegaSDK.trackEvent("tone_p_x_fcall_mmopenpay_sw", buildSourceParams());
        return view;
    }

    @Override
    protected CashierAction createChannelHandler() {
        return new SignActionHandler(this);
    }

    @Override
    protected void setupDialogViews(TextView btnConfirm, View headerView, TextView tvTitle, TextView tvSubTitle) {
        btnConfirm.setText(R.string.one_payment_sign_btn_text);
        tvTitle.setText(R.string.one_payment_sign_title);
        tvSubTitle.setText(R.string.one_payment_sign_subtitle);
        adjustPayWayListMargin();
    }

    @Override
    protected void onDismissed() {
        OmegaSDK.trackEvent("tone_p_x_mmopenpay_close_ck", buildSourceParams());
    }

    @Override
    protected void submitPayment() {
        Map<String, Object> params = buildSourceParams();
        // Channel ids are compared by value against the handler's pay types, so an id matching none of them
        // still sends the event with no action taken.
        if (selectedChannelId == channelHandler.getWechatPayType()) {
            params.put("option", "alipay");
            channelHandler.showChannelDialog(getActivity(), productLine);
        } else if (selectedChannelId == channelHandler.getAlipayPayType()) {
            params.put("option", "we");
            channelHandler.prepareChannel(getActivity(), productLine);
        } else if (selectedChannelId == channelHandler.getUnionPayType()) {
            channelHandler.dispatchFragmentResult(this, productLine);
        }
        OmegaSDK.trackEvent("tone_p_x_mmopenpay_open_ck", params);
    }

    @Override
    protected String getChannelName(int channelId) {
        // Labels follow the same id comparison as submitPayment, so a channel's label and its
        // confirm action stay in step.
        if (channelId == channelHandler.getWechatPayType()) {
            return getString(R.string.one_payment_sign_wechat_item);
        } else if (channelId == channelHandler.getAlipayPayType()) {
            return getString(R.string.one_payment_sign_alipay_item);
        } else if (channelId == channelHandler.getUnionPayType()) {
            return getString(R.string.one_payment_verify_credit_card_item);
        }
        // An id matching none of the handler's pay types gets an empty label.
        return "";
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The base cancel handling runs first; the listener may be unset, hence the null check.
        super.onCancel(dialog);

        if (listener != null) {
            listener.onClose();
        }
    }
}
