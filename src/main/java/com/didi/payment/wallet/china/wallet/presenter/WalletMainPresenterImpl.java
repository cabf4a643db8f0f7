/*
 * Fetches the wallet main page and renders it on a WalletMainView in a fixed order, ending with
 * finishLoading. Before any section is shown, prepareItems stamps tracking parameters onto the
 * items, such as a 1-based index, the balance, resource ids and banner types. It also fires an
 * exposure event with the suffix _sw for each item that has an event id. simpleMode changes only
 * when the service area is hidden, and a null result or a non-zero errno always ends in showError.
 */
package com.didi.payment.wallet.china.wallet.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.wallet.china.config.RedPointUtil;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.entity.WalletMain;
import com.didi.payment.wallet.china.wallet.model.RpcWalletMainModel;
import com.didi.payment.wallet.china.wallet.model.WalletModel;
import com.didi.payment.wallet.china.wallet.model.WalletModelImpl;
import com.didi.payment.wallet.china.wallet.util.EventTracker;
import com.didi.payment.wallet.china.wallet.view.WalletMainView;
import com.didi.sdk.fastframe.base.RpcCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class WalletMainPresenterImpl implements WalletMainPresenter {

    private Context context;
    private WalletModel model;
    private WalletMainView view;
    /**
     * In simple mode the service area is hidden when financial services are empty, whatever the
     * basic items are.
     */
    private boolean simpleMode;

    public WalletMainPresenterImpl(Context context, WalletMainView view, boolean simple) {
        this.context = context;
        this.model = new WalletModelImpl(context);
        this.view = view;
        this.simpleMode = simple;
    }


    @Override
    public void loadWalletMain(HashMap<String, Object> params) {
        model.fetchWalletMain(params, new RpcCallback<RpcWalletMainModel>() {
            @Override
            public void onResult(RpcWalletMainModel result) {
                // A missing result and a server error both go to onError with no exception, so the
                // view cannot tell them apart.
                if (result == null || result.errno != 0) {
                    onError(null);
                    return;
                }

                WalletMain data = result.data;
                // Runs before any show call, so items already carry their track params, and basic
                // items their list size, when they reach the view.
                prepareItems(data);

                view.showHeader(data.getHeader());
                view.showItem(data.getAsset());
                view.showDiscounts(data.getDiscounts());
                RedPointUtil.checkRedPoint(context, "wallet_redpoint_discount", data.getDiscounts());
                view.showMiddleBanners(data.getMiddleBanners());
                view.updateLayout();
                // A missing tip is shown as an empty string.
                view.showTip(data.getTip() != null ? data.getTip().getText() : "");
                view.showBasicItems(data.getBasicItems());

                List<BaseItem> permanentItems = data.getFinancialServices();
                view.showFinancialServices(permanentItems);

                BaseItem payItem = data.getPayItem();
                // Without a pay item the pay row is hidden instead of shown.
                if (payItem != null) {
                    RedPointUtil.checkSingleRedPoint(context, "wallet_redpoint_pay", payItem);
                    view.showItem(payItem);
                } else {
                    view.hidePayItem();
                }

                // Example: with three basic items and no financial services, simple mode hides the
                // service area while full mode keeps it, since full mode hides it only when both
                // lists are empty.
                if (simpleMode) {
                    if (permanentItems == null || permanentItems.isEmpty()) {
                        view.hideServiceArea();
                    }
                } else {
                    if ((data.getBasicItems() == null || data.getBasicItems().isEmpty()) && (permanentItems
                            == null || permanentItems.isEmpty())) {
                        view.hideServiceArea();
                    }
                }

                view.finishLoading();
            }

            @Override
            public void onError(IOException exception) {
                // The exception is not inspected; every failure shows the same error state.
                view.showError();
            }
        });
    }

    /**
     * Mutates the items in place. Each list restarts index at 0 and pre-increments it, so a list
     * of three items gets 1, 2 and 3.
     */
    private void prepareItems(WalletMain walletMain) {
        int index;

        BaseItem idcardItem = walletMain.getAccountSecurity();
        if (idcardItem != null) {
            // Records the item's status under account_security before its event params are
            // tracked.
            idcardItem.putTrackParam("account_security", idcardItem.getStatus());
            if (!TextUtils.isEmpty(idcardItem.getEventId())) {
                EventTracker.trackEvent(idcardItem.getEventId() + "_sw", idcardItem.getEventParams());
            }
        }

        // balance
        BaseItem balanceItem = walletMain.getAsset();
        // Every list below is prepared only inside this block, so without an asset item no
        // discount, banner, basic or financial item is stamped or tracked.
        if (balanceItem != null) {
            balanceItem.putTrackParam("assets_balance", balanceItem.getBalance());
            if (!TextUtils.isEmpty(balanceItem.getEventId())) {
                EventTracker.trackEvent(balanceItem.getEventId() + "_sw", balanceItem.getEventParams());
            }

            // The asset is cast to WalletMain.Asset, so an asset of any other type throws
            // ClassCastException here.
            WalletMain.Asset asset = (WalletMain.Asset) balanceItem;

            List<BaseItem> items = asset.getSubItems();
            if (items != null && items.size() > 0) {
                index = 0;
                for (BaseItem item : items) {
                    // Sub items get an index and the parent balance but no exposure event.
                    item.putTrackParam("index", ++index);
                    item.putTrackParam("assets_balance", balanceItem.getBalance());
                }
            }

            BaseItem label = asset.getLabelItem();
            if (label != null) {
                // label is 1 when the label text is non-empty, otherwise 0.
                label.putTrackParam("label", !TextUtils.isEmpty(label.getLabelText()) ? 1 : 0);
                if (!TextUtils.isEmpty(label.getEventId())) {
                    EventTracker.trackEvent(label.getEventId() + "_sw", label.getEventParams());
                }
            }

            List<BaseItem> discountList = walletMain.getDiscounts();
            if (discountList != null && !discountList.isEmpty()) {
                index = 0;
                for (BaseItem item : discountList) {
                    item.putTrackParam("index", ++index);
                    if (!TextUtils.isEmpty(item.getEventId())) {
                        EventTracker.trackEvent(item.getEventId() + "_sw", item.getEventParams());
                    }
                }
            }

            List<BaseItem> middleList = walletMain.getMiddleBanners();
            if (middleList != null && !middleList.isEmpty()) {
                index = 0;
                for (BaseItem item : middleList) {
                    item.putTrackParam("index", ++index);
                    item.putTrackParam("resource_id", item.getResourceId());
                    // This fixed banner_type sets middle banners apart from financial services,
                    // which get their own value below.
                    item.putTrackParam("banner_type", "passenger-client-wallet-middle-banner");
                    if (!TextUtils.isEmpty(item.getEventId())) {
                        EventTracker.trackEvent(item.getEventId() + "_sw", item.getEventParams());
                    }
                }
            }

            List<BaseItem> basicList = walletMain.getBasicItems();
            if (basicList != null && !basicList.isEmpty()) {
                int count = basicList.size();
                index = 0;
                for (BaseItem item : basicList) {
                    // Every basic item learns the list size; with four items, each gets 4 and the
                    // indexes run from 1 to 4.
                    item.setListSize(count);
                    item.putTrackParam("index", ++index);
                    if (!TextUtils.isEmpty(item.getEventId())) {
                        EventTracker.trackEvent(item.getEventId() + "_sw", item.getEventParams());
                    }
                }
            }

            List<BaseItem> permanentList = walletMain.getFinancialServices();
            if (permanentList != null && !permanentList.isEmpty()) {
                index = 0;
                for (BaseItem item : permanentList) {
                    item.putTrackParam("index", ++index);
                    item.putTrackParam("resource_id", item.getResourceId());
                    // Same stamping as the middle banners, with the financial-services banner
                    // type.
                    item.putTrackParam("banner_type", "passenger-client-wallet-financial-services");
                    if (!TextUtils.isEmpty(item.getEventId())) {
                        EventTracker.trackEvent(item.getEventId() + "_sw", item.getEventParams());
                    }
                }
            }
        }
    }
}
