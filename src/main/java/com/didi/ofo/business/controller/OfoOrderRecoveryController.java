/*
 * Two steps over an order. requestOrder sends an order-detail request carrying the login token and
 * map type, and reports the result to a Callback as an OfoOrder or as a failure. restoreOrder
 * makes a given order current and navigates to the page that OfoService supplies. toOrder maps the
 * detail's fields onto both the order and a new OfoUnlockInfo.
 */
package com.didi.ofo.business.controller;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.ridecomps.ofo.OfoService;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.model.OfoOrderDetail;
import com.didi.ofo.business.model.OfoUnlockInfo;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.OfoRpcCallback;
import com.didi.ofo.business.net.request.OfoOrderDetailRequest;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.business.utils.OfoMapTypeHelper;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.sdk.app.BusinessContext;

/**
 * Recovers an unfinished ofo order: fetches its detail (orderDetail) as an OfoOrder, then makes
 * it the current order and opens the ofo business page with it.
 */
public class OfoOrderRecoveryController {

    public interface Callback {
        void onSuccess(OfoOrder order);

        void onFailure();
    }

    /**
     * callback may be null; the request is still sent and its result dropped.
     */
    public void requestOrder(Context context, final String orderId, final Callback callback) {
        OfoOrderDetailRequest request = new OfoOrderDetailRequest();
        request.orderId = orderId;
        request.token = OfoLoginFacade.getInstance().getToken(context);
        request.mapType = OfoMapTypeHelper.getMapType();
        // The result arrives through OfoRpcCallback, which is constructed here with an empty
        // OfoOrderDetail.
        OfoRequestService.doHttpRequest(context, request, new OfoRpcCallback<OfoOrderDetail>(new OfoOrderDetail()) {
            @Override
            public void onResult(OfoOrderDetail detail) {
                // A detail that arrives but is not ok goes through onError, so callers see a
                // single failure path.
                if (!detail.isOk()) {
                    onError(detail);
                    return;
                }
                if (callback != null) {
                    // The order id comes from the request, not from the detail.
                    callback.onSuccess(toOrder(orderId, detail));
                }
            }

            @Override
            public void onError(OfoOrderDetail detail) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * The order becomes the current one; the page is the ofo business's own (none where the
     * ofo service gives no page).
     */
    public void restoreOrder(BusinessContext businessContext, OfoOrder order) {
        // Runs before any check, so the current order changes even when no page can be opened.
        OfoOrderHelper.setCurrentOrder(order);
        OfoService ofoService = AmmoxServiceManager.getInstance().getService(OfoService.class);
        Class<? extends Fragment> page = ofoService == null ? null : ofoService.getFragmentClass();
        if (businessContext == null || page == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(businessContext.getContext(), page);
        // Tells the page whether the order is a historical one.
        intent.putExtra("flag_from_history", order.isHistory());
        businessContext.getNavigation().transition(businessContext, intent);
    }

    /**
     * Copies the detail field by field. The bicycle number, password, repair time and unlock time
     * go into both the order and its unlock info.
     */
    private static OfoOrder toOrder(String orderId, OfoOrderDetail detail) {
        OfoOrder order = new OfoOrder();
        order.setOid(orderId);
        order.setOutTradeId(detail.outTradeId);
        order.setStatus(detail.status);
        order.setPacketId(detail.packetId);
        order.setClassify(detail.classify);
        order.setDiscountAmounts(detail.discountAmounts);
        order.setDistance(detail.distance);
        order.setMoney(detail.money);
        order.setBicycleNo(detail.bicycleNo);
        order.setPassword(detail.password);
        order.setRepairTime(detail.repairTime);
        order.setUnlockTime(detail.unlockTime);
        order.setStartLat(detail.startLat);
        order.setStartLng(detail.startLng);
        order.setEndLat(detail.endLat);
        order.setEndLng(detail.endLng);
        order.setPath(detail.path);
        OfoUnlockInfo unlockInfo = new OfoUnlockInfo();
        unlockInfo.orderNo = orderId;
        unlockInfo.bicycleNo = detail.bicycleNo;
        unlockInfo.password = detail.password;
        unlockInfo.repairTime = detail.repairTime;
        unlockInfo.unlockTime = detail.unlockTime;
        unlockInfo.payment = detail.payment;
        unlockInfo.gsmlock = detail.gsmlock;
        unlockInfo.isLastFreePledge = detail.isLastFreePledge;
        unlockInfo.isRedPacketArea = detail.isRedPacketArea;
        unlockInfo.redPacketNotice = detail.redPacketNotice;
        // A lockType of 0 in the detail leaves OfoUnlockInfo's own initial value in place rather
        // than overwriting it with 0.
        if (detail.lockType != 0) {
            unlockInfo.lockType = detail.lockType;
        }
        // Attached last, so the returned order already carries its fully filled unlock info.
        order.setUnlockInfo(unlockInfo);
        return order;
    }
}
