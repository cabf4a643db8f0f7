/*
 * Tracks the user's current ride order and tells registered listeners which tip the home screen
 * should show: none, booking, ongoing or pay. requestRecoveryOrder asks the server for the order
 * to recover and routes it by business type to a handler that maps the order state to a tip type.
 * notifyListeners sends that type and remembers the last one, so an unchanged tip is not sent
 * twice. This state lives on the singleton and is shared by all callers.
 */
package com.didi.ride.biz.manager;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.htw.data.order.HTOrder;
import com.quavinex.blackhorse.data.order.State;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.data.req.RideHomeRecoveryReq;
import com.didi.ride.biz.data.resp.RideOrderRecoveryResp;
import com.didi.ride.util.LogUtils;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 单车服务中订单状态
 */
public class RideOrderTipsManager {

    /**
     * Tip types passed to listeners; TYPE_NONE is the only one that is always re-sent.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_BOOKING = 1;
    public static final int TYPE_ONGOING = 2;
    public static final int TYPE_PAY = 3;

    private static final int BIZ_TYPE_NONE = 0;
    private List<OnUpdateOrderTipsListener> mListenerList;
    /**
     * Set only from a successful response that carries an order; it keeps its old value when no
     * order is returned.
     */
    private int unpayOrderCount;
    private int mLastType = TYPE_NONE;
    private int mLastBizType = BIZ_TYPE_NONE;

    private RideOrderTipsManager() {
    }

    public static RideOrderTipsManager getInstance() {
        return Holder.INSTANCE;
    }

    public int getUnpayOrderCount() {
        return unpayOrderCount;
    }

    public void requestRecoveryOrder() {
        requestHomeRecoverOrder(new HttpCallback<RideOrderRecoveryResp>() {
            @Override
            public void onSuccess(RideOrderRecoveryResp result) {
                // A null response or an id of 0 or less counts as no order and clears the tip. A
                // bizType other than 1 or 2 is only logged.
                if (result == null || result.orderId <= 0) {
                    onOrderNone();
                } else {
                    unpayOrderCount = result.unPayOrderNum;
                    LogUtils.d("hm.o.homeRecover ok, unpayOrderCount===" + unpayOrderCount + ", bizType=" + result.bizType);
                    if (result.bizType == 1) {
                        onUpdateOrderStatus(result.bizType, HTOrder.fromRecoveryResp(result));
                    } else if (result.bizType == 2) {
                        onUpdateOrderStatus(result.bizType, BHOrder.fromRecoveryResp(result));
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                LogUtils.d("hm.o.homeRecover failed, code===" + code + ", msg=" + msg);
            }
        });
    }

    public void requestHomeRecoverOrder(HttpCallback<RideOrderRecoveryResp> callback) {
        // Visitors send no request, and the callback is never called.
        if (AmmoxBizService.getUserInfoService().isVisitor()) {
            return;
        }

        RideHomeRecoveryReq req = new RideHomeRecoveryReq();
        AmmoxBizService.getKopService().performRequest(req, callback);
    }

    /**
     * The order must match the type: bizType 1 expects an HTOrder and bizType 2 a BHOrder, or the
     * cast throws ClassCastException. Other types do nothing.
     */
    public void onUpdateOrderStatus(int bizType, RideBaseOrder order) {
        if (order == null) {
            return;
        }

        if (bizType == 1) {
            handleHTOrder((HTOrder) order);
        } else if (bizType == 2) {
            handleBHOrder((BHOrder) order);
        }
    }

    public void onOrderNone() {
        notifyListeners(TYPE_NONE, BIZ_TYPE_NONE, null);
    }

    /**
     * For bizType 1 the order object is not forwarded; listeners receive null.
     */
    private void handleHTOrder(HTOrder htOrder) {
        State status = htOrder.getState();
        switch (status) {
            case Unlocking:
            case Riding:
                notifyListeners(TYPE_ONGOING, 1, null);
                break;
            case Pay:
                notifyListeners(TYPE_PAY, 1, null);
                break;
            default:
                notifyListeners(TYPE_NONE, BIZ_TYPE_NONE, null);
        }
    }

    private void handleBHOrder(BHOrder bhOrder) {
        BHState status = bhOrder.getState();
        switch (status) {
            case Booking:
                notifyListeners(TYPE_BOOKING, 2, bhOrder);
                break;
            case Unlocking:
            case Riding:
            case TempLock:
            case Locking:
                notifyListeners(TYPE_ONGOING, 2, bhOrder);
                break;
            case Pay:
                notifyListeners(TYPE_PAY, 2, bhOrder);
                break;
            default:
                notifyListeners(TYPE_NONE, BIZ_TYPE_NONE, bhOrder);
        }
    }

    private void notifyListeners(int type, int bizType, BHOrder order) {
        if (CollectionUtil.isEmpty(mListenerList)) {
            return;
        }

        // Example: two recoveries in a row, both in Riding for bizType 2, notify once with
        // TYPE_ONGOING, and a later Pay notifies again. The last type is recorded even when a send
        // is suppressed. It is not recorded when no listener is registered, because the method
        // returns first.
        if (type != TYPE_NONE && type == mLastType && bizType == mLastBizType) {
            // 状态未变化，不重复通知
        } else {
            for (OnUpdateOrderTipsListener listener : mListenerList) {
                listener.onUpdateOrderTips(type, bizType, order);
            }
        }

        mLastType = type;
        mLastBizType = bizType;
    }

    public void addOnUpdateOrderTipsListener(OnUpdateOrderTipsListener listener) {
        if (listener == null) {
            return;
        }

        if (mListenerList == null) {
            mListenerList = new ArrayList<>();
        }

        // Duplicates are detected with equals, so each listener is called once per change.
        if (!mListenerList.contains(listener)) {
            mListenerList.add(listener);
        }
    }

    public void removeOnUpdateOrderTipsListener(OnUpdateOrderTipsListener listener) {
        if (listener == null) {
            return;
        }
        if (mListenerList != null) {
            mListenerList.remove(listener);
        }
    }

    /**
     * Resets the remembered tip so the next status is sent even if it is unchanged; listeners stay
     * registered.
     */
    public void clear() {
        mLastType = TYPE_NONE;
        mLastBizType = BIZ_TYPE_NONE;
    }

    private static final class Holder {
        private static final RideOrderTipsManager INSTANCE = new RideOrderTipsManager();
    }

    public interface OnUpdateOrderTipsListener {
        /**
         * 更新订单提示
         * @param type {@link #TYPE_NONE}, {@link #TYPE_BOOKING}, {@link #TYPE_ONGOING}, {@link #TYPE_PAY}
         * @param bizType 业务类型，0 表示无
         */
        public void onUpdateOrderTips(int type, int bizType, BHOrder order);
    }
}
