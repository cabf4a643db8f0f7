/*
 * Recovers an order into BikeOrderManager. The recover method first syncs the order manager with
 * the current network state, then asks it for a recovery order and, if that order has a positive
 * id, reloads its detail through recoverOrderById. Orders in a payment state also need their
 * out-trade id fetched before they are stored as the current order; other orders are stored
 * directly. Results go to a Callback: onOrderRecovered receives the order, while onRecoveryResult
 * receives true when there is nothing to recover and false when a query fails. The static helpers
 * read and write the flags of the recovery config kept under "ofo".
 */
package com.didi.bike.htw.biz.recovery;

import android.content.Context;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.base.receiver.RecoverProtocol;
import com.didi.bike.htw.biz.constant.Constant;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.quavinex.blackhorse.data.order.State;
import com.didi.onecar.base.GlobalContext;
import com.didichuxing.foundation.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class BikeRecoveryManager {
    private static final String TAG = "BikeRecoveryManager";

    private static Map<String, RecoverProtocol> recoverProtocols = new HashMap<>();

    public void recover(Context context, final Callback callback) {
        AmmoxTechService.getLogService().log(TAG, "do recovery");
        boolean isNetworkAvailable = NetworkUtil.isAvailable(GlobalContext.getContext());
        // A stored value of -1 is the default, meaning the key was never written. The order
        // manager is told the network state only when a value has been stored.
        long networkAvailable = AmmoxTechService.getStorageService().getLong("key_network_available_order", -1L);
        if (networkAvailable != -1) {
            if (isNetworkAvailable) {
                BikeOrderManager.getInstance().onNetworkAvailable(context);
            } else {
                BikeOrderManager.getInstance().onNetworkUnavailable(context);
            }
        }
        BikeOrderManager.getInstance().queryRecoveryOrder(new BikeOrderManager.RecoveryCallback() {
            @Override
            public void onResult(HTOrder htOrder) {
                // An order counts only if its numeric orderId is positive; otherwise the callback
                // gets status true, which is not a failure.
                if (htOrder != null && htOrder.orderId > 0) {
                    long orderId = 0;
                    try {
                        // The id is parsed again from its string form; if parsing throws, orderId
                        // stays 0 and the detail is still queried with 0.
                        orderId = Long.parseLong(htOrder.getOrderIdString());
                    } catch (Exception ignored) {
                    }
                    recoverOrderById(orderId, callback);
                } else {
                    notifyResult(callback, true, Constant.ErrorCode.DEFAULT_ERROR, "");
                }
            }

            @Override
            public void onFail() {
                notifyFailure(callback, Constant.ErrorCode.DEFAULT_ERROR, "");
            }
        });
    }

    /**
     * Each failure path goes through here, so the callback gets status false; a null callback is
     * allowed, and then only the log is written.
     */
    private void notifyFailure(Callback callback, int errno, String errstrn) {
        AmmoxTechService.getLogService().log(TAG, "recovery fail");
        if (callback != null)
            callback.onRecoveryResult(false, errno, errstrn);
    }

    /**
     * Used for the no-order outcome and passes the status through; like notifyFailure, it allows a
     * null callback.
     */
    private void notifyResult(Callback callback, boolean status, int errno, String errstrn) {
        AmmoxTechService.getLogService().log(TAG, "recovery fail");
        if (callback != null)
            callback.onRecoveryResult(status, errno, errstrn);
    }

    /**
     * Public entry for recovering a known order id; recover also reaches it after the recovery
     * query returns an order.
     */
    public void recoverOrderById(long orderId, final Callback callback) {
        AmmoxTechService.getLogService().log(TAG, "do recovery for " + orderId);
        BikeOrderManager.getInstance().queryOrderDetail(orderId, new BikeOrderManager.DetailCallback() {
            @Override
            public void onSuccess(final HTOrder order) {
                if (order != null && order.orderId > 0) {
                    State state = order.getState();
                    // Orders in the Pay, Paid or PayClose states need their outTradeId fetched
                    // first. Recovery succeeds only after that query returns, and a failure there
                    // reports false with the query's own error.
                    if (state == State.Pay || state == State.Paid || state == State.PayClose) {
                        BikeOrderManager.getInstance().queryOutTradeId(order.orderId, new BikeOrderManager.OutTradeIdCallBack() {
                            @Override
                            public void onSuccess(final String outTradeId) {
                                // Marks the order as coming from recovery before it is stored;
                                // only this payment branch sets the flag.
                                if (order != null) {
                                    order.mIsFromRecovery = true;
                                }
                                // The order is stored as the manager's current order before the
                                // callback runs, so onOrderRecovered listeners can read it from
                                // the manager.
                                BikeOrderManager.getInstance().setOrder(order);
                                onRecoverySuccess(order, callback);
                            }

                            @Override
                            public void onFail(int errno, String errstr) {
                                notifyFailure(callback, errno, errstr);
                            }
                        });
                    } else {
                        BikeOrderManager.getInstance().setOrder(order);
                        onRecoverySuccess(order, callback);
                    }
                } else {
                    // A missing order, or one with a non-positive id, is reported as status true
                    // with DEFAULT_ERROR, the same as having no order to recover.
                    notifyResult(callback, true, Constant.ErrorCode.DEFAULT_ERROR, "");
                }
            }

            @Override
            public void onFail() {
                notifyFailure(callback, Constant.ErrorCode.DEFAULT_ERROR, "");
            }
        });
    }

    /**
     * The only success path: it logs, then hands the order to onOrderRecovered, and skips the call
     * when the callback is null.
     */
    private void onRecoverySuccess(HTOrder order, Callback callback) {
        AmmoxTechService.getLogService().log(TAG, "recovery success");
        if (callback != null)
            callback.onOrderRecovered(order);
    }


    //先查询该订单的 outTradeId，成功后按此订单完成恢复
    public void recoverByOrder(final HTOrder order, final Callback callback) {
        // Unlike recoverOrderById, this method neither stores the order in the manager nor sets
        // its recovery flag.
        BikeOrderManager.getInstance().queryOutTradeId(order.orderId, new BikeOrderManager.OutTradeIdCallBack() {
            @Override
            public void onSuccess(String outTradeId) {
                onRecoverySuccess(order, callback);
            }

            @Override
            public void onFail(int errno, String errstr) {
                notifyFailure(callback, errno, errstr);
            }
        });
    }

    /**
     * Each branch in this class ends in one of these two methods: status is true when nothing was
     * found and false when a query failed.
     */
    public interface Callback {
        /**
         * 订单恢复成功
         */
        void onOrderRecovered(HTOrder order);

        /**
         * 未恢复出订单
         */
        void onRecoveryResult(boolean statues, int errno, String errMsg);
    }

    /**
     * The four static helpers delegate to the shared RideRecoveryManager config keyed "ofo"; they
     * do not involve the instance methods above.
     */
    public static boolean isRecoveryEnabled() {
        return RideRecoveryManager.getInstance().getRecoverConfig("ofo").isRecoveryEnabled();
    }

    public static void setRecoveryEnabled(boolean enabled) {
        RideRecoveryManager.getInstance().getRecoverConfig("ofo").setRecoveryEnabled(enabled);
    }

    public static boolean isRecoveryPending() {
        return RideRecoveryManager.getInstance().getRecoverConfig("ofo").isRecoveryPending();
    }

    public static void setRecoveryPending(boolean pending) {
        RideRecoveryManager.getInstance().getRecoverConfig("ofo").setRecoveryPending(pending);
    }
}
