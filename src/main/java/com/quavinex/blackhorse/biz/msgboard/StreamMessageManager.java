/*
 * Chooses which stream message to show for bike (1) or e-bike (2). It tests conditions in a fixed
 * priority order and returns the first match, or null when none applies. Login, order state from
 * the BH and HT order managers, city config, certification and the map camera's region are queried
 * on every call. The only state kept here is pendingCount, which callers set and which gates the
 * unpaid-order message. getInstance returns the one shared instance.
 */
package com.quavinex.blackhorse.biz.msgboard;

import android.content.Context;

import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.quavinex.blackhorse.data.order.State;
import com.didi.bike.services.ServiceManager;
import com.didi.ride.biz.manager.RideHomeRelatedManager;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.card.CardManager;
import com.quavinex.blackhorse.biz.home.CityConfigManager;
import com.quavinex.blackhorse.biz.home.bh.OpRegionManager;
import com.quavinex.blackhorse.biz.login.cert.CertManager;
import com.quavinex.blackhorse.biz.login.cert.CertState;

import java.util.HashMap;

public class StreamMessageManager {
    private static final String TAG = "a";

    private HashMap<Integer, StreamMessageType> messageTypeCache = new HashMap<>();

    /**
     * Set by callers. getStreamMessageType only tests whether it is above zero, and that is
     * required for a Pay-state order to yield TYPE_UNPAY_ORDER.
     */
    private int pendingCount;

    private StreamMessageManager() {
    }

    public static StreamMessageManager getInstance() {
        return SingletonHolder.instance;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    // originBizType: 1 单车（bikeConfig），2 电单车（ebikeConfig）
    public StreamMessageType getStreamMessageType(Context context, int originBizType) {
        if (context == null) {
            return null;
        }
        LoginService loginService = ServiceManager.getInstance().getService(context, LoginService.class);
        // Logged-out users get no order, certification or card checks. For types 1 and 2, an empty
        // home business list gives TYPE_NO_SUPPORT, and a camera position outside the region gives
        // TYPE_OUT_OF_REGION unless hidden. Everything else, including any other type, ends in
        // TYPE_NOT_LOGIN.
        if (!loginService.checkAccount(null)) {
            if (originBizType == 1) {
                if (CityConfigManager.getInstance().getHomeBizList(context).size() == 0) {
                    return StreamMessageType.TYPE_NO_SUPPORT;
                }
                MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
                // The bike region test uses latitude, longitude and city id through
                // RideHomeRelatedManager. The e-bike branch uses OpRegionManager with coordinates
                // only.
                if (!isHiddenForType(originBizType, context) && !RideHomeRelatedManager.getInstance().isInOpRegion(context,
                        mapService.getCameraPosition().latitude, mapService.getCameraPosition().longitude, mapService.getCameraPosition().cityId)) {
                    return StreamMessageType.TYPE_OUT_OF_REGION;
                }
            } else if (originBizType == 2) {
                if (CityConfigManager.getInstance().getHomeBizList(context).size() == 0) {
                    return StreamMessageType.TYPE_NO_SUPPORT;
                }
                MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
                if (!isHiddenForType(originBizType, context) && !OpRegionManager.getInstance().isInRegion(
                        mapService.getCameraPosition().latitude, mapService.getCameraPosition().longitude, null)) {
                    return StreamMessageType.TYPE_OUT_OF_REGION;
                }
            }
            return StreamMessageType.TYPE_NOT_LOGIN;
        }

        // BH order states are checked before HT ones, so an active BH order wins. A Pay state with
        // pendingCount at zero or below falls through instead of returning.
        BHOrder currentBHOrder = BHOrderManager.getInstance().getCurrentOrder();
        boolean isExistUnPayOrder = pendingCount > 0;
        BHState bhState = (currentBHOrder == null) ? BHState.None : currentBHOrder.toBhState();
        // Riding, locking and temporary lock all map to the order-recovery message.
        if (bhState == BHState.Riding || bhState == BHState.Locking || bhState == BHState.TempLock) {
            return StreamMessageType.TYPE_RECOVERY_ORDER;
        } else if (bhState == BHState.Booking) {
            return StreamMessageType.TYPE_BOOKING_ORDER;
        } else if (bhState == BHState.Pay) {
            if (isExistUnPayOrder) {
                return StreamMessageType.TYPE_UNPAY_ORDER;
            }
        }
        HTOrder currentHTOrder = OrderManager.getInstance().getCurrentOrder();
        State rideState = (currentHTOrder == null) ? State.None : currentHTOrder.getRideState();
        if (rideState == State.Riding) {
            return StreamMessageType.TYPE_RECOVERY_ORDER;
        } else if (rideState == State.Pay) {
            if (isExistUnPayOrder) {
                return StreamMessageType.TYPE_UNPAY_ORDER;
            }
        }


        // For logged-in users the support check comes after the order states, so an ongoing order
        // is still reported even in a city with no business.
        if (originBizType == 1) {
            if (CityConfigManager.getInstance().getHomeBizList(context).size() == 0) {
                return StreamMessageType.TYPE_NO_SUPPORT;
            }
        } else if (originBizType == 2) {
            if (CityConfigManager.getInstance().getHomeBizList(context).size() == 0) {
                return StreamMessageType.TYPE_NO_SUPPORT;
            }
        }

        boolean needCert = CertManager.getInstance().needCert(context);
        boolean isAgeLimited = needCert && CertManager.getInstance().isAgeLimited(context);
        // canSkipCert is checked before the certification state, so such a user gets
        // TYPE_NEED_PAY_DEPOSIT even with a missing or failed certification.
        if (CertManager.getInstance().canSkipCert(context)) {
            return StreamMessageType.TYPE_NEED_PAY_DEPOSIT;
        }
        // Users who need no certification, and age-limited users, skip both certification messages
        // and go on to the region check.
        if (needCert && !isAgeLimited) {
            CertState state = CertManager.getInstance().getCertState(context);
            if (state == CertState.Never) {
                return StreamMessageType.TYPE_NEED_CERT;
            } else if (state == CertState.Fail) {
                return StreamMessageType.TYPE_CERT_FAIED;
            }
        }

        // For logged-in users the region check comes after certification, so certification
        // messages take priority over being out of region.
        if (originBizType == 1) {
            MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
            if (!isHiddenForType(originBizType, context) && !RideHomeRelatedManager.getInstance().isInOpRegion(context,
                    mapService.getCameraPosition().latitude, mapService.getCameraPosition().longitude, mapService.getCameraPosition().cityId)) {
                return StreamMessageType.TYPE_OUT_OF_REGION;
            }
        } else if (originBizType == 2) {
            MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
            if (!isHiddenForType(originBizType, context) && !OpRegionManager.getInstance().isInRegion(
                    mapService.getCameraPosition().latitude, mapService.getCameraPosition().longitude, null)) {
                return StreamMessageType.TYPE_OUT_OF_REGION;
            }
        }

        // Only e-bike adds the card message, and only when both remaining days and sale items
        // exist. Reaching the end returns null.
        if (originBizType == 2) {
            if (CardManager.getInstance().hasRemainDay() && CardManager.getInstance().hasSaleItems()) {
                return StreamMessageType.TYPE_CARD_REMIAN_DAY;
            }
        }

        return null;
    }

    /**
     * Reads needHiding from the bike or e-bike city config that matches the type, and a value of 1
     * means hidden. A missing config, any other value or any other type gives false. When this
     * returns true, the region checks in getStreamMessageType are skipped.
     */
    public boolean isHiddenForType(int type, Context context) {
        if (type == 2
                && CityConfigManager.getInstance().getCityConfig(context).ebikeConfig != null) {
            return CityConfigManager.getInstance().getCityConfig(context).ebikeConfig.needHiding == 1;
        } else if (type == 1
                && CityConfigManager.getInstance().getCityConfig(context).bikeConfig != null) {
            return CityConfigManager.getInstance().getCityConfig(context).bikeConfig.needHiding == 1;
        }
        return false;
    }

    /**
     * The instance is built when this holder class is first initialized, which happens on the
     * first getInstance call. JVM class initialization runs only once.
     */
    private static class SingletonHolder {
        static StreamMessageManager instance = new StreamMessageManager();
    }

}
