/*
 * Singleton that sends a gift-trigger request of a given type for the current order. It relays the
 * outcome to an optional callback and logs it under TAG. The instance is built lazily with
 * double-checked locking on a volatile field, so concurrent first calls share one object.
 */
package com.didi.bike.ebike.biz.gift;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ebike.data.market.MarketActivityInfo;
import com.didi.bike.ebike.data.market.TriggerGiftReq;
import com.quavinex.blackhorse.data.market.TriggerTypeEnum;
import com.didi.bike.ebike.data.order.BHOrderManager;

public class GiftTrigger {

    private static final String TAG = "a";

    public interface GiftCallback<T> {
        void onSuccess(T result);

        void onError();
    }

    private static volatile GiftTrigger instance;

    private GiftTrigger() {
    }

    public static GiftTrigger getInstance() {
        if (instance == null) {
            synchronized (GiftTrigger.class) {
                if (instance == null) {
                    instance = new GiftTrigger();
                }
            }
        }
        return instance;
    }

    /**
     * The order id is taken at call time. On either outcome the callback, which may be null, is
     * notified first and the logging follows.
     */
    public void triggerGift(TriggerTypeEnum type, final GiftCallback<MarketActivityInfo> callback) {
        TriggerGiftReq req = new TriggerGiftReq();
        req.triggerType = type.getValue();
        req.orderId = BHOrderManager.getInstance().getCurrentOrderId();
        BizServices.getKop().request(req, new KopCallback<MarketActivityInfo>() {
            @Override public void onSuccess(MarketActivityInfo result) {
                if (callback != null) callback.onSuccess(result);
                TechServices.getLocationService().log(TAG, "result: " + result);
            }

            @Override public void onFailure(int code, String msg) {
                if (callback != null) callback.onError();
                TechServices.getLocationService().log(TAG, "code: " + code + ", msg: " + msg);
            }
        });
    }

    /**
     * Returns key unchanged. The url argument is not read.
     */
    public String resolveKey(String key, String url) {
        return key;
    }
}
