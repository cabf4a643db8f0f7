/*
 * View contract shared by the pay entrance layouts. The presenter pushes mode, message, price,
 * supplements, fee rows and loading or error state into it. It receives callbacks through the four
 * nested listener interfaces.
 */
package com.didi.bike.components.payentrance.onecar.view;

import com.didi.bike.components.payentrance.onecar.model.FeeItem;
import com.didi.bike.components.payentrance.onecar.model.PayFeeItem;
import com.didi.onecar.base.ComponentView;

import java.util.List;

public interface PayEntranceView extends ComponentView {

    void setMode(Mode mode);

    void setLocationListener(LocationListener locationListener);

    void setAmountListener(AmountListener amountListener);

    void setItemClickListener(ItemClickListener handler);

    void setErrorClickListener(ErrorClickListener handler);

    void setMessage(CharSequence message);

    void setPrice(String price);

    void setLabelAndValue(String label, String value);

    void setTotalPayArea(String total, String pay, String subsidies);

    void clearSupplements();

    void setJumpableItems(List<FeeItem> items);

    void setPayButtonText(String payButtonText);

    void setEnabledState(boolean isPayAble);

    void setArrowIconVisible(boolean visible);

    void showLoading();

    void hideLoading();

    void showErrorMessage(CharSequence message);

    interface LocationListener {
        /**
         * BasePayEntranceView calls this with its stored mode and two doubles parsed from price
         * strings, not coordinates.
         */
        void onLocationChanged(Mode mode, double lat, double lng);
    }

    interface AmountListener {
        void onAmountChanged(double amount);
    }

    interface ItemClickListener {
        /**
         * Receives the PayFeeItem stored as the clicked row's tag.
         */
        void onItemClick(PayFeeItem item);
    }

    interface ErrorClickListener {
        void onErrorClick();
    }
}
