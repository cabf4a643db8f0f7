package com.didi.unifiedPay.component.view;

import android.view.View;

import com.didi.unifiedPay.component.model.PayChannelItem;

import java.util.List;

/**
 * The cashier's view: it shows the bill (title, fee, pay channels, pay button) and the pay states,
 * and tells its listener what the user does.
 */
public interface IPayView {

    View getView();

    void setListener(PayViewListener listener);

    /** The title; isError shows it as a failure, with subTitle below. */
    void setTitle(boolean isError, String title, String subTitle);

    /** The fee as shown, unit and descriptions included. */
    void setTotalFeeWithUnit(String totalFee);

    /** The channels the bill may be paid with; selected is the index of the chosen one, -1 for none. */
    void updateThirdPartPayView(List<PayChannelItem> items, int selected);

    void setPayBtnText(String text);

    void setPayBtnState(PayBtnState state);

    /** Shows the waiting state; type is the text resource to show. */
    void showLoadingPop(int type);

    /** Leaves the waiting state; showRootView shows the bill again. */
    void hideLoadingPop(boolean showRootView);

    void showSuccessView();

    /**
     * What the user does on the pay view.
     */
    interface PayViewListener {
        void onCloseBtnClick();

        void onPayButtonClick();

        void onPayItemSelected(int position, PayChannelItem payItem);
    }
}
