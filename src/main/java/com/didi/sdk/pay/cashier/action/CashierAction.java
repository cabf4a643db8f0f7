/*
 * Declares the steps a cashier screen drives: loading pay channels, starting a payment,
 * re-querying an order, forwarding activity and fragment results, and reporting the numeric id
 * used for each pay type. Results go to the PayDialogListener given through setListener.
 */
package com.didi.sdk.pay.cashier.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.pay.cashier.util.ProjectName;
import com.didi.sdk.pay.cashier.view.PayDialogFragment;

@Deprecated
public interface CashierAction {

    void setListener(PayDialogFragment.PayDialogListener listener);

    void dispatchFragmentResult(Fragment currentFragment, int requestCode);

    void onActivityResult(Context context, Intent data, ProjectName projectName,
                          int requestCode, int resultCode);

    void prepareChannel(FragmentActivity activity, int productLine);

    void showChannelDialog(FragmentActivity activity, int productLine);

    void requeryOrder(FragmentActivity activity, int productLine);

    int getDefaultPayType();

    int getUnionPayType();

    int getWechatPayType();

    int getAlipayPayType();

    /**
     * loading channels
     */
    void loadChannels(FragmentActivity activity, int productLine);

    /**
     * start pay
     */
    void startPay(Activity activity, int productLine, int payChannelId, int amount);
}
