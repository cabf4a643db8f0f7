/*
 * Reads, caches and requests marketing content: vehicle-icon activities, home popups, splash
 * screens, activity-centre badges, vouchers and gifts. Network calls go through the shared request
 * helper. Each HTTP result is turned into this class's own Callback, and a null callback is
 * ignored. Cached items are stored as JSON strings in StorageService under fixed keys. They are
 * checked again on every read, so an expired or malformed entry is deleted and null is returned,
 * and callers never see it. The right-corner activity is held only in memory on the singleton,
 * while the deposit voucher retry flag is a per-user boolean set before its request and cleared on
 * success.
 */
package com.quavinex.blackhorse.biz.market;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.cms.util.MiaoZhenIdHelper;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.sdk.util.SystemUtil;
import com.quavinex.blackhorse.baseservice.passport.PassportService;
import com.quavinex.blackhorse.biz.utils.KopHelper;
import com.quavinex.blackhorse.data.market.ActCenterPointData;
import com.quavinex.blackhorse.data.market.ActCenterPointReq;
import com.quavinex.blackhorse.data.market.MarketActivitiesUnloginReq;
import com.quavinex.blackhorse.data.market.MarketActivityData;
import com.quavinex.blackhorse.data.market.MarketingConfigData;
import com.quavinex.blackhorse.data.market.MarketingConfigLoginReq;
import com.quavinex.blackhorse.data.market.MarketingConfigUnLoginReq;
import com.quavinex.blackhorse.data.market.OperationPositionEnum;
import com.didi.bike.ebike.data.market.TriggerGiftData;
import com.didi.bike.ebike.data.market.TriggerGiftReq;
import com.quavinex.blackhorse.data.market.TriggerTypeEnum;
import com.quavinex.blackhorse.data.market.TriggerVoucherReq;
import com.didi.bike.utils.JsonUtil;
import com.quavinex.blackhorse.utils.ScreenUtils;
import com.quavinex.blackhorse.utils.log.LogHelper;

import java.util.HashMap;
import java.util.Map;

public class MarketActivitiesManager {
    private static final String TAG = "MarketActivitiesManager";

    private MarketActivitiesManager() {
    }

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile MarketActivitiesManager manager;

    public static MarketActivitiesManager getInstance() {
        if (manager == null) {
            synchronized (MarketActivitiesManager.class) {
                if (manager == null) {
                    manager = new MarketActivitiesManager();
                }
            }
        }
        return manager;
    }


    /**
     * Returns the cached vehicle-icon activity only while checkValid accepts it, or null when
     * nothing is cached.
     */
    public MarketActivityData getVehicleIconActivitiesData(Context context) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        String cachedActivity = storageService.getString("key_cached_vehicle_icon_activity", null);
        if (TextUtils.isEmpty(cachedActivity)) {
            return null;
        }

        MarketActivityData config = JsonUtil.objectFromJson(cachedActivity, MarketActivityData.class);
        if (checkValid(config)) {
            return config;
        }

        // An unparseable or expired entry is deleted, so later calls return null early without
        // parsing it again.
        storageService.remove("key_cached_vehicle_icon_activity");
        return null;
    }

    /**
     * Same read-validate-evict pattern as the vehicle icon, but with checkHomePopupWindowValid,
     * which also requires one of two known layout ids.
     */
    public MarketingConfigData.HomePopupWindow getMarketHomePopupWindow(Context context) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        String cached = storageService.getString("key_cached_marketing_home_popup_window_activity", null);
        if (TextUtils.isEmpty(cached)) {
            return null;
        }
        MarketingConfigData.HomePopupWindow config = JsonUtil.objectFromJson(cached, MarketingConfigData.HomePopupWindow.class);

        if (checkHomePopupWindowValid(config)) {
            return config;
        }
        storageService.remove("key_cached_marketing_home_popup_window_activity");
        return null;
    }


    /**
     * Held only in memory on the singleton and never written to storage, so it is empty again
     * after the process restarts until the setter is called.
     */
    private MarketActivityData rightCornerActivitiesData;

    public MarketActivityData getRightCornerActivitiesData() {
        // The activity is hidden once its end time is reached or passed, or when it lacks a style,
        // picture URL or link URL. For example, an end time equal to the current millisecond
        // already returns null.
        if (rightCornerActivitiesData == null || rightCornerActivitiesData.activityEndTime <= System.currentTimeMillis() || rightCornerActivitiesData.styleConfig == null
                || TextUtils.isEmpty(rightCornerActivitiesData.styleConfig.pictureUrl)
                || TextUtils.isEmpty(rightCornerActivitiesData.styleConfig.linkAddressUrl)) {
            return null;
        }
        return rightCornerActivitiesData;
    }

    public void setRightCornerActivitiesData(MarketActivityData marketActivityData) {
        this.rightCornerActivitiesData = marketActivityData;
    }

    /**
     * 获取营销活动
     */
    public void getMarketActivities(Context context, final OperationPositionEnum operationPositionEnum, final int cityId, final Callback callback) {
        // A null success body is replaced with an empty MarketActivityData, so callers of this
        // method get a non-null object on success.
        HttpCallback<MarketActivityData> httpCallback = new HttpCallback<MarketActivityData>() {
            @Override
            public void onSuccess(MarketActivityData marketActivityData) {
                if (callback != null) {
                    if (marketActivityData == null) {
                        marketActivityData = new MarketActivityData();
                    }
                    callback.onSuccess(marketActivityData);
                }
            }

            @Override
            public void onFail(int errNo, String errMsg) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        };
        // operationPositionEnum must be non-null, because its value is read unconditionally.
        MarketActivitiesUnloginReq marketActivitiesReq = new MarketActivitiesUnloginReq();
        marketActivitiesReq.width = SystemUtil.getScreenWidth();
        marketActivitiesReq.height = ScreenUtils.getScreenHeight(context);
        marketActivitiesReq.operationPosition = operationPositionEnum.getValue();
        // A cityId of 0 means no city. The field is then left at the request's default instead of
        // being sent as 0.
        if (cityId != 0) {
            marketActivitiesReq.cityId = cityId;
        }
        LogHelper.d("morning", "height is =" + marketActivitiesReq.height);
        LogHelper.d("morning", "real height is =" + SystemUtil.getScreenHeight());
        LogHelper.d("morning", "width is =" + marketActivitiesReq.width);
        KopHelper.getInstance().performRequest(marketActivitiesReq, httpCallback);
    }

    public void getMarketingConfig(Context context, String marketingSpotId, int cityId, final Callback<MarketingConfigData> callback) {
        // Unlike getMarketActivities, a null success body is reported as onFail, so onSuccess here
        // always receives data.
        HttpCallback<MarketingConfigData> httpCallback = new HttpCallback<MarketingConfigData>() {
            @Override
            public void onSuccess(MarketingConfigData marketActivityData) {
                if (callback != null) {
                    if (marketActivityData == null) {
                        callback.onFail();
                        return;
                    }
                    callback.onSuccess(marketActivityData);
                }
            }

            @Override
            public void onFail(int errNo, String errMsg) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        };

        // These values are serialized into a single JSON string and placed in the request's extra
        // field, rather than sent as separate fields.
        Map<String, Object> extra = new HashMap<>();
        extra.put("screenWidth", SystemUtil.getScreenWidth());
        extra.put("screenHeight", ScreenUtils.getScreenHeight(context));
        extra.put("adFeature", MiaoZhenIdHelper.getUniqueId());
        // Take the first valid order id among the ride, ebike and bike order managers
        long orderId = RideOrderManager.getInstance().getCurrentOid();
        // Each later manager is asked only when the previous one gave no positive id. For example,
        // a ride id of 0 and an ebike id of 123 sends 123, and the bike manager is not consulted.
        // If all three give 0 or less, no orderId key is added.
        if (orderId <= 0) {
            orderId = BHOrderManager.getInstance().getOid();
        }
        if (orderId <= 0) {
            orderId = BikeOrderManager.getInstance().getCurrentOid();
        }
        if (orderId > 0) {
            extra.put("orderId", orderId);
        }

        // The login state only picks which request type is built. Both types carry the same spot
        // id, city id and extra JSON.
        if (ServiceManager.getInstance().getService(context, PassportService.class).isLoginValid(null)) {
            MarketingConfigLoginReq marketingConfigReq = new MarketingConfigLoginReq();
            marketingConfigReq.marketingSpotId = marketingSpotId;
            marketingConfigReq.cityId = cityId;
            marketingConfigReq.extra = JsonUtil.jsonFromObject(extra);
            KopHelper.getInstance().performRequest(marketingConfigReq, httpCallback);
        } else {
            MarketingConfigUnLoginReq marketingConfigReq = new MarketingConfigUnLoginReq();
            marketingConfigReq.marketingSpotId = marketingSpotId;
            marketingConfigReq.cityId = cityId;
            marketingConfigReq.extra = JsonUtil.jsonFromObject(extra);
            KopHelper.getInstance().performRequest(marketingConfigReq, httpCallback);
        }
    }


    public void getHasNewMarketActivities(Context context, final Callback<Boolean> callback) {
        final StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);

        // The flag from the last successful response is sent back, so the server can tell what
        // this client has already seen. The first call sends an empty string.
        String flag = storageService.getString("key_actcenterpointreq_flag", "");

        ActCenterPointReq actCenterPointReq = new ActCenterPointReq();
        actCenterPointReq.flag = flag;

        KopHelper.getInstance().performRequest(actCenterPointReq, new HttpCallback<ActCenterPointData>() {
            @Override
            public void onSuccess(ActCenterPointData actCenterPointData) {
                // An empty or missing flag in the response keeps the previously stored one, rather
                // than overwriting it.
                if (actCenterPointData != null && !TextUtils.isEmpty(actCenterPointData.flag)) {
                    storageService.putString("key_actcenterpointreq_flag", actCenterPointData.flag);
                }

                // Only a true showPoint is persisted. A false response leaves any earlier stored
                // true untouched.
                if (actCenterPointData != null && actCenterPointData.showPoint) {
                    storageService.putBoolean("key_act_center_pointreq_show", actCenterPointData.showPoint);
                }

                if (callback != null) {
                    // A null response body counts as failure, even though the HTTP call succeeded.
                    if (actCenterPointData != null) {
                        callback.onSuccess(actCenterPointData.showPoint);
                    } else {
                        callback.onFail();
                    }
                }
            }

            @Override
            public void onFail(int errNo, String errMsg) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }


    /**
     * triggerType must be non-null. For DEPOSIT_FIRST_PAID, uid must also be non-null, because its
     * hashCode forms the storage key.
     */
    public void triggerVoucher(final Context context, final TriggerTypeEnum triggerType, final String uid) {
        final TriggerVoucherReq triggerVoucherReq = new TriggerVoucherReq();
        triggerVoucherReq.triggerType = triggerType.getValue();

        // Mark as pending until the request succeeds, so a failed trigger can be retried
        if (triggerType == TriggerTypeEnum.DEPOSIT_FIRST_PAID) {
            StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
            storageService.putBoolean(getKeyByUid("key_deposit_first_paid_trigger_voucher", uid), true);
        }

        KopHelper.getInstance().performRequest(triggerVoucherReq, new HttpCallback<Void>() {
            @Override
            public void onSuccess(Void marketActivityData) {
                // Clearing the per-user flag only on success leaves it true after onFail.
                // needRetryDespositTriggerVoucher then returns true for that uid.
                if (triggerType == TriggerTypeEnum.DEPOSIT_FIRST_PAID) {
                    StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
                    storageService.putBoolean(getKeyByUid("key_deposit_first_paid_trigger_voucher", uid), false);
                }
                LogHelper.d("voucher", "triggerVoucher type = " + triggerType.name() + " success " + marketActivityData);
            }

            @Override
            public void onFail(int errNo, String errMsg) {
                LogHelper.d("voucher", "triggerVoucher type = " + triggerType.name() + " fail ");
            }
        });
    }

    public void triggerGift(TriggerTypeEnum triggerType, final Callback<TriggerGiftData> callback) {
        final TriggerGiftReq triggerGiftReq = new TriggerGiftReq();
        triggerGiftReq.triggerType = triggerType.getValue();
        // The order id is always taken from the ebike order manager, unlike getMarketingConfig,
        // which falls back across three managers.
        triggerGiftReq.orderId = BHOrderManager.getInstance().getOid();
        KopHelper.getInstance().performRequest(triggerGiftReq, new HttpCallback<TriggerGiftData>() {
            @Override
            public void onSuccess(TriggerGiftData result) {
                if(callback != null){
                    // The result is passed through as is, so it may be null on success.
                    callback.onSuccess(result);
                }
                LogHelper.d(TAG, "result: " +result);
            }

            @Override
            public void onFail(int code, String msg) {
                if(callback != null){
                    callback.onFail();;
                }
                LogHelper.d(TAG, "code: " + code + ", msg: " + msg);
            }
        });
    }


    /**
     * Returns true only while a DEPOSIT_FIRST_PAID voucher request for this uid was started and
     * has not yet succeeded. It defaults to false when nothing was stored.
     */
    public boolean needRetryDespositTriggerVoucher(Context context, String uid) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        return storageService.getBoolean(getKeyByUid("key_deposit_first_paid_trigger_voucher", uid), false);
    }

    /**
     * Appends the uid's hashCode rather than the uid itself. For example, key "k" and uid "ab"
     * (hashCode 3105) give "k_3105".
     */
    private String getKeyByUid(String key, String uid) {
        return key + "_" + uid.hashCode();
    }

    /**
     * An endTime of 0 or less means the popup never expires. Otherwise it stays valid only while
     * endTime is still in the future. Any other layoutId, or a null config, is rejected regardless
     * of time.
     */
    public boolean checkHomePopupWindowValid(MarketingConfigData.HomePopupWindow config) {
        if (config != null && (TextUtils.equals(config.layoutId, "bh-paid-banner:img")
                || TextUtils.equals(config.layoutId, "bh-popup-window:img-title-content-btn"))) {
            return config.endTime <= 0 || config.endTime > System.currentTimeMillis();
        }
        return false;
    }

    /**
     * The activity is valid up to and including its end millisecond. A null config is invalid.
     */
    public boolean checkValid(MarketActivityData config) {
        return config != null && System.currentTimeMillis() <= config.activityEndTime;
    }

    /**
     * The popup is stored without validation. Its layout and expiry are checked later, when
     * getMarketHomePopupWindow reads it.
     */
    public void cacheHomePopupWindowActivity(Context context, MarketingConfigData.HomePopupWindow homePopupWindow) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        storageService.putString("key_cached_marketing_home_popup_window_activity", JsonUtil.jsonFromObject(homePopupWindow));
    }

    public void cacheVehicleIcon(Context context, MarketActivityData marketActivityData) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        // A null activity or one without styleConfig removes the cached entry instead of storing
        // an unusable one.
        if (marketActivityData != null && marketActivityData.styleConfig != null) {
            storageService.putString("key_cached_vehicle_icon_activity", JsonUtil.jsonFromObject(marketActivityData));
        } else {
            storageService.remove("key_cached_vehicle_icon_activity");
        }
    }


    public void clearHomePopupWindowCache(Context context) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        storageService.remove("key_cached_marketing_home_popup_window_activity");
    }


    public void cacheMarketingSplash(Context context, MarketingConfigData.OpenScreen show) {
        String json = JsonUtil.jsonFromObject(show);
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        storageService.putString("key_marketing_splash", json);
    }

    public void clearMarketingSplash(Context context) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        storageService.remove("key_marketing_splash");
    }

    public MarketingConfigData.OpenScreen getMarketingSplash(Context context) {
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        // The "{}" default makes a missing entry parse into an empty OpenScreen. A null parse
        // result is also replaced, so this method never returns null.
        String json = storageService.getString("key_marketing_splash", "{}");
        MarketingConfigData.OpenScreen tempResult = JsonUtil.objectFromJson(json, MarketingConfigData.OpenScreen.class);
        return tempResult == null ? new MarketingConfigData.OpenScreen() : tempResult;
    }


    /**
     * Marking the activity as shown deletes the cached home popup, so getMarketHomePopupWindow
     * returns null until a new one is cached.
     */
    public void setActivityShowed(Context context) {
        clearHomePopupWindowCache(context);
    }


    /**
     * Results are delivered through this interface from the request callbacks above. onFail
     * carries no error details, because the code and message are dropped.
     */
    public interface Callback<T> {
        void onSuccess(T data);

        void onFail();
    }
}
