/*
 * Declares the screen callbacks a cashier flow drives. They cover progress and loading state,
 * messages, dialogs and errors, the channel list with its available entries and selection, and
 * sign success.
 */
package com.didi.sdk.pay.cashier.view;

import com.didi.sdk.pay.cashier.model.RechargeChannelModel;

import java.util.List;

@Deprecated
public interface PayView {

    void showProgress();

    void showMessage(String msg);

    void showDialog(String msg, String confirmText, String cancelText);

    void setChannels(List<RechargeChannelModel.Channel> channels);

    void setChannelSelection(List<Integer> availables, int selection);

    void setLoadingVisible(boolean visible);

    void dismissDialog();

    void showError(String msg);

    void onSignSuccess();
}
