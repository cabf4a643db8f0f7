/*
 * Callback contract for the wallet main screen. A presenter drives it through progress, retry,
 * error and empty states, and hands it the asset block and item lists, either whole or split into
 * financial, discount and insurance sections, plus single-item updates.
 */
package com.didi.payment.wallet.china.wallet.view;

import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.entity.WalletMain;

import java.util.List;

public interface WalletMainView {

    void showProgress();

    void showRetry();

    void hideContent();

    void hideError();

    void hideProgress();

    void showError(String errorText);

    void showToast(String text);

    void showAsset(WalletMain.Asset walletAsset);

    void showEmptyView();

    void showItems(List<BaseItem> walletModuleItemList);

    void showItem(BaseItem walletModuleItem);

    void showFinancialItems(List<BaseItem> financialItems);

    void showDiscountItems(List<BaseItem> discountItems);

    void showInsuranceItems(List<BaseItem> insuranceItems);

    /** The user showed or hid the amounts (the asset card's eye). */
    void onSensitiveStateChanged();
}
