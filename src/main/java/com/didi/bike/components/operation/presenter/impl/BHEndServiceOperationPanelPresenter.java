/*
 * Builds the ebike end-of-ride operation panel with a repair entry and a customer-service entry,
 * and routes their clicks. On add, it gets the end-service view model for the host fragment,
 * observes its gift LiveData and renders the panel. Each later gift value re-renders the same two
 * items. A repair click reports a trace chosen from the order state and remote config, then opens
 * a repair page for the current order. A customer-service click reports a state-dependent trace
 * and opens a help page.
 */
package com.didi.bike.components.operation.presenter.impl;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.biz.webview.WebViewService2.WebPageParams;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.biz.config.TripEndBackButtonConfig;
import com.didi.bike.ebike.biz.endservice.EndServiceActivityViewModel;
import com.didi.bike.ebike.data.market.MarketActivityInfo;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.ebike.web.EbikeUrls;
import com.didi.ride.component.operation.model.OperationItem;
import com.didi.ride.component.operation.model.PrimaryOperationItems;
import com.didi.ride.component.operation.presenter.AbsCommonOperationPanelPresenter;
import com.didi.ride.util.RideNavigator;
import com.didi.sdk.app.BusinessContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 骑行服务
 */
public class BHEndServiceOperationPanelPresenter extends AbsCommonOperationPanelPresenter {

    private EndServiceActivityViewModel endServiceViewModel;
    /**
     * The observer ignores its argument and does a full refresh. refreshOperationItems reads the
     * value again from the LiveData.
     */
    private Observer<MarketActivityInfo> activityObserver = new Observer<MarketActivityInfo>() {
        @Override
        public void onChanged(MarketActivityInfo marketActivityInfo) {
            onMarketChanged(marketActivityInfo);
        }

        public void onMarketChanged(MarketActivityInfo market) {
            refreshOperationItems();
        }
    };

    /**
     * Holds the last gift value that had a non-empty activityId. A later null or empty value does
     * not clear it.
     */
    private MarketActivityInfo activityData;
    public BHEndServiceOperationPanelPresenter(BusinessContext businessContext) {
        super(businessContext);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // The view model must be set before observing and before refreshOperationItems, which
        // dereferences endServiceViewModel.
        endServiceViewModel = ViewModelHelper.getViewModel(getHostFragment(), EndServiceActivityViewModel.class);
        // With the host fragment as lifecycle owner, updates stop when the fragment is destroyed.
        endServiceViewModel.getGiftLiveData().observe(getHostFragment(), activityObserver);
        // Renders immediately so the panel is filled before any gift value arrives.
        refreshOperationItems();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    @Override
    protected void onBizTypeChanged(int bizType) {}

    private void refreshOperationItems() {
        List<OperationItem> operationItems = new ArrayList<OperationItem>();
        MarketActivityInfo data = endServiceViewModel.getGiftLiveData().getValue();
        if (data != null && !TextUtils.isEmpty(data.activityId)) {
            activityData = data;
        }
        // The items do not depend on the gift data. The view receives them in this order: repair
        // first, then customer service.
        operationItems.add(PrimaryOperationItems.repairItem);
        operationItems.add(PrimaryOperationItems.customServiceItem);
        mView.showOperations(operationItems);
    }

    @Override
    public void onOperationItemClick(OperationItem operationItem, boolean isFastClick) {
        super.onOperationItemClick(operationItem, isFastClick);
        // Items are matched by identity against the shared PrimaryOperationItems instances.
        if (operationItem == PrimaryOperationItems.repairItem) {
            BHOrderManager orderManager = BHOrderManager.getInstance();
            // With no current order the state counts as not paid.
            if (orderManager.getCurrentOrder() != null
                    && orderManager.getCurrentOrder().toBhState() == BHState.Paid) {
                EbikeTrace.create("ebike_p_orderPayed_customService_ck")
                        .report(mContext);
            } else {
                // A missing or disabled config leaves configVal at 0.
                TripEndBackButtonConfig configEntity = ApolloFeatureLoader.loadFeature(TripEndBackButtonConfig.class);
                int configVal =0;
                if(configEntity!= null&& configEntity.isEnabled()){
                    configVal = configEntity.getConfigValue("status", 0);
                }
                int type;
                // Trace type rules: at a special return place, status 1 gives 1 and any other
                // status gives 2. Elsewhere, status 1 or 2 gives 3 and anything else gives 4.
                // Example: not a special place with the config disabled gives 4.
                if(BHOrderManager.getInstance().isSpecialReturnPlace()) {
                    if(configVal == 1){
                        type = 1;
                    }else{
                        type = 2;
                    }
                } else if(configVal == 1 || configVal == 2){
                    type = 3;
                } else {
                    type = 4;
                }

                EbikeTrace.create("ebike_p_orderEnd_customService_ck")
                        .put("type", type)
                        .report(mContext);
            }

            // The page opens only when an order exists. With no order, the trace above is still
            // reported but nothing opens.
            BHOrder order = BHOrderManager.getInstance().getCurrentOrder();
            if (order != null) {
                WebPageParams webPageParams = new WebPageParams();
                webPageParams.url = EbikeUrls.hamRepairsUrl(order.bikeId, order.getOrderIdText(), "broken", 4);
                webPageParams.showRefresh = false;
                webPageParams.showClose = false;
                // The page is immersive only when running as the independent app.
                webPageParams.immersive = BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP;
                RideNavigator.openWebPage(mContext, webPageParams);
            }
        } else if (operationItem == PrimaryOperationItems.customServiceItem) {
            BHOrder currentOrder = BHOrderManager.getInstance().getCurrentOrder();
            // A missing order gives a null state, which matches no branch. No trace is sent, but
            // the help page still opens.
            BHState state = currentOrder != null ? currentOrder.toBhState() : null;
            if (state == BHState.Pay) {

            } else if (state == BHState.Paid){
                EbikeTrace.create("ebike_p_orderEnd_repair_ck")
                        .report(mContext);
            } else if (state == BHState.Closed) {
                EbikeTrace.create("ebike_p_orderPayed_repair_ck")
                        .report(mContext);
            }
            WebPageParams webPageParams = new WebPageParams();
            LocationInfo lastFixLocation = BizServices.getLocation().getLastLocation();
            // The help URL is built from the user id, the last known coordinates, the current
            // order id and a fixed source tag.
            webPageParams.url = EbikeUrls.helpUrl(BizServices.getShare().getUserId(),
                    lastFixLocation.latitude,lastFixLocation.longitude,
                    BHOrderManager.getInstance().getCurrentOrderId(),
                    "app_ddcck_xcz");
            webPageParams.showRefresh = false;
            webPageParams.showClose = false;
            RideNavigator.openWebPage(mContext, webPageParams);
        }
    }
}
