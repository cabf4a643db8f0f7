/*
 * Defines the calls a wallet main screen accepts. These set titles and the title bar's right
 * button, fill the banner, asset header card, discount and finance-service sections, and report
 * whether loading succeeded or failed.
 */
package com.didi.payment.wallet.china.wallet.view;

import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.entity.WalletMain;

import java.util.List;

public interface IWalletMainView {
    void setFinancialTitle(String title);

    void setTitleBar(String title);

    void setTitleBarRightButton(BaseItem item);

    void hideTitleBarRightButton();

    void showBanner(List<BaseItem> items);

    void showHeadCardView(WalletMain.Asset asset);

    void showDiscountView(List<BaseItem> items);

    void showFinanceServiceItem(List<BaseItem> items);

    void showFinanceServiceSmallItem(List<BaseItem> items);

    void reloadFinanceServiceSensitiveInfo();

    void showFinanceServiceTitle();

    void hideFinanceServiceTitle();

    void loadDataSuccess();

    void showLoadedError();
}
