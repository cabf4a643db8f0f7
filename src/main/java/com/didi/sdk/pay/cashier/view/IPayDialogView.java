package com.didi.sdk.pay.cashier.view;

import com.didi.sdk.pay.cashier.model.RechargeChannelModel;

import java.util.List;

/**
 * The cashier dialog as its presenters drive it: loading, the channels offered, its texts and
 * the open button.
 */
public interface IPayDialogView {

    void showLoadingDialog(String msg);

    void dismissLoadingDialog();

    void closeDialogFragment();

    void enableOpenButton();

    /** true while a payment's result is being polled. */
    void setPollingTag(boolean polling);

    /** The channels a balance can be topped up with. */
    void showData(List<RechargeChannelModel.Channel> channels);

    /** The channel ids offered and the one selected first. */
    void showData(List<Integer> channels, int defaultChannel);

    void refreshText(String title, String msg, String buttonText);

    /** Opens Alipay's page that binds it. */
    void openAlipay(String bindUrl);
}
