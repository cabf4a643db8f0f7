/*
 * Verification variant of the shared payment dialog, which can also offer a cash option when the
 * "CASH" argument is true. The flag is read before the base view is built and is handed to a
 * CashierActionHandler; the dialog is then filled with verify texts. The confirm press is routed
 * according to the selected channel id. The default pay type goes to a ChannelSelectListener and
 * closes the dialog. The confirm label follows the selection: the send-order text for the default
 * pay type, and otherwise the stored button text.
 */
package com.didi.sdk.pay.cashier.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.pay.cashier.action.CashierAction;
import com.didi.sdk.pay.cashier.action.CashierActionHandler;
import com.didi.sdk.payment.R;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

@Deprecated
public class VerifyDialogFragment extends PayDialogFragment {

    /**
     * False unless the fragment arguments carry "CASH" as true; it is passed to the channel
     * handler.
     */
    private boolean isCashMode = false;
    /**
     * Label restored whenever a non-default channel is selected. It is first set in
     * setupDialogViews and later replaced by any non-empty text passed to showDialog.
     */
    private String buttonText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before super.onCreateView, so isCashMode already holds the argument value while the
        // base view is built. The fragment must have arguments here.
        isCashMode = getArguments().getBoolean("CASH", false);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        OmegaSDK.trackEvent("tone_p_x_fcall_openpay_sw", buildSourceParams());
        return view;
    }

    @Override
    protected CashierAction createChannelHandler() {
        return new CashierActionHandler(this, isCashMode, getActivity());
    }

    @Override
    protected void setupDialogViews(TextView tvConfirm, View headerView, TextView tvTitle, TextView tvSubTitle) {
        buttonText = getString(R.string.one_payment_verify_btn_text);
        tvConfirm.setText(buttonText);
        tvTitle.setText(R.string.one_payment_verify_title);
        tvSubTitle.setText(R.string.one_payment_verify_subtitle);
        adjustPayWayListMargin();
    }

    @Override
    protected void onDismissed() {
        OmegaSDK.trackEvent("tone_p_x_openpay_close_ck", buildSourceParams());
    }

    @Override
    protected void submitPayment() {
        Map<String, Object> params = buildSourceParams();
        if (selectedChannelId == channelHandler.getWechatPayType()) {
            params.put("option", "alipay");
            channelHandler.showChannelDialog(getActivity(), productLine);
        } else if (selectedChannelId == channelHandler.getAlipayPayType()) {
            params.put("option", "we");
            channelHandler.prepareChannel(getActivity(), productLine);
        } else if (selectedChannelId == channelHandler.getUnionPayType()) {
            channelHandler.dispatchFragmentResult(this, productLine);
        } else if (selectedChannelId == channelHandler.getDefaultPayType()) {
            // The instanceof test also rejects null. Without a ChannelSelectListener nothing
            // happens and the dialog stays open, but the open event below is still sent.
            if (listener != null && listener instanceof ChannelSelectListener) {
                ((ChannelSelectListener) listener).onChannelSelected(selectedChannelId, "");
                this.dismissDialog();
            }
        }
        OmegaSDK.trackEvent("tone_p_x_openpay_open_ck", params);
    }

    @Override
    protected String getChannelName(int channelId) {
        if (channelId == channelHandler.getWechatPayType()) {
            return getString(R.string.one_payment_verify_wechat_item);
        } else if (channelId == channelHandler.getAlipayPayType()) {
            return getString(R.string.one_payment_verify_alipay_item);
        } else if (channelId == channelHandler.getUnionPayType()) {
            return getString(R.string.one_payment_verify_credit_card_item);
        } else if (channelId == channelHandler.getDefaultPayType()) {
            return getString(R.string.one_payment_verify_cash_item);
        }
        // An id matching no pay type, including the default one, gets an empty label.
        return "";
    }

    @Override
    protected void setSelectedChannelId(int channelId) {
        selectedChannelId = channelId;
        // Example: selecting the default pay type shows the send-order text; selecting any other
        // id afterwards restores buttonText.
        if (channelId == channelHandler.getDefaultPayType()) {
            setConfirmText(getString(R.string.one_payment_verify_btn_send_order));
        } else {
            setConfirmText(buttonText);
        }
    }

    @Override
    public void showDialog(String title, String message, String buttonText) {
        // The parameter shadows the field, hence this.buttonText. An empty text keeps the stored
        // label, so a later channel switch still restores the previous one.
        super.showDialog(title, message, buttonText);
        if (!TextUtils.isEmpty(buttonText)) {
            this.buttonText = buttonText;
        }
    }
}
