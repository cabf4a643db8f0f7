/*
 * Singleton that asks the server for an order to recover on the home page and turns it into a
 * coarse state and business type for registered RecoveryListeners. RecoveryCallback feeds each
 * response into handleRecoveryOrder or notifyNoOrder. The HT and BH handlers map order states to
 * state 0 to 3 and type 1 or 2. notifyStateChanged drops a repeat of the last non-zero pair. BH
 * notifications carry the order; HT notifications carry null.
 */
package com.didi.ride.biz.manager;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.htw.data.order.HTOrder;
import com.quavinex.blackhorse.data.order.State;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.data.req.RideHomeRecoveryReq;
import com.didi.ride.biz.data.resp.RideOrderRecoveryResp;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class RideOrderRecoveryManager {


    // state: 0 none, 1 booking, 2 riding, 3 pay; type: 1 htw, 2 bh
    private int lastState = 0;
    private int lastType = 0;
    
    /**
     * Package-private so RecoveryCallback can write the unpaid-order count from each successful
     * response.
     */
    int unpayOrderCount;

    public static RideOrderRecoveryManager getInstance() {
        return RecoveryHolder.INSTANCE;
    }

    /**
     * Returns without a request when the user is not logged in, so the callback never fires and
     * listeners hear nothing.
     */
    public void requestHomeRecovery(KopCallback<RideOrderRecoveryResp> callback) {
        if (!BizServices.getShare().isLogin()) return;
        RideHomeRecoveryReq req = new RideHomeRecoveryReq();
        BizServices.getKopService().request(req, callback);
    }
    
    /**
     * The home recovery request under the name the home page calls.
     */
    public void requestRecovery(KopCallback<RideOrderRecoveryResp> callback) {
        requestHomeRecovery(callback);
    }

    /**
     * The type decides the cast, so type 1 must come with an HTOrder and type 2 with a BHOrder. A
     * null order or any other type is ignored.
     */
    public void handleRecoveryOrder(int type, RideBaseOrder order) {
        if (order == null) return;
        if (type == 1) {
            handleHtOrder((HTOrder) order);
        } else if (type == 2) {
            handleBhOrder((BHOrder) order);
        }
    }
    
    public void notifyNoOrder() {
        notifyStateChanged(0, 0, null);
    }
    
    /**
     * HT orders have no booking state here. Pay maps to 3 and Riding or Unlocking to 2, each with
     * type 1. Every other state reports 0 with type 0.
     */
    private void handleHtOrder(HTOrder order) {
        State state = order.getState();
        switch (state) {
            case Pay: {
                notifyStateChanged(3, 1, null);
                break;
            }
            case Riding:
            case Unlocking: {
                notifyStateChanged(2, 1, null);
                break;
            }
            default: 
                notifyStateChanged(0, 0, null);
                break;
        }
    }


    /**
     * Pay maps to 3. Riding, Locking, Unlocking and TempLock map to 2, and Booking maps to 1, all
     * with type 2. Any other state reports 0 with type 0. The order goes to listeners in every
     * case.
     */
    private void handleBhOrder(BHOrder order) {
        BHState state = order.getState();
       
        switch (state) {
            case Pay: {
                notifyStateChanged(3, 2, order);
                break;
            }
            case Riding:
            case Locking:
            case Unlocking:
            case TempLock: {
                notifyStateChanged(2, 2, order);
                break;
            }
            case Booking: {
                notifyStateChanged(1, 2, order);
                break;
            }
            default:
                notifyStateChanged(0, 0, order);
                break;
        }
    }


    /**
     * With no listeners it returns early and does not record the pair. A repeat of the last
     * non-zero state and type is dropped even if the order differs. For example, two riding BH
     * results (2, 2) in a row notify once, but (0, 0) is always delivered. The pair is recorded
     * only after all listeners are called.
     */
    private void notifyStateChanged(int state, int type, BHOrder order) {
        if (CollectionUtil.isEmpty(listeners)) return;
        if (state != 0 && state == lastState && type == lastType) {
            return;
        }
        for (RecoveryListener listener : listeners) {
            listener.onStateChanged(state, type, order);
        }
        lastState = state;
        lastType = type;
    }

    public void addListener(RecoveryListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RecoveryListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    private RideOrderRecoveryManager() {
    }

    private final static class RecoveryHolder {
        private final static RideOrderRecoveryManager INSTANCE = new RideOrderRecoveryManager();
    }

    /**
     * Null until the first addListener; a listener already in the list is not added again.
     */
    private List<RecoveryListener> listeners;
    
    public interface RecoveryListener {
        
        void onStateChanged(int state, int type, BHOrder bhOrder);
    }


}
