/*
 * Sends marketing requests through KopClient and keeps popup, splash, vehicle-icon, red-dot and
 * voucher flags in KeyValueStorage under fixed keys. Each request method wraps the caller's
 * Callback in a KopCallback that turns null bodies and error codes into onSuccess or onFailure, so
 * callers never see error codes or messages. Cached popup and vehicle-icon entries are checked
 * when loaded, and an entry that parses to null or has expired is deleted from storage as it is
 * read. The vehicle-icon activity also has an in-memory copy that is separate from the stored one.
 * setVehicleIconActivity writes that copy, and getVehicleIconActivity reads it with stricter
 * checks.
 */
package com.quavinex.blackhorse.biz.market;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.cms.util.MiaoZhenIdHelper;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.KeyValueStorage;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.sdk.util.SystemUtil;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.biz.util.KopClient;
import com.quavinex.blackhorse.data.market.ActCenterPointData;
import com.quavinex.blackhorse.data.market.ActCenterPointReq;
import com.quavinex.blackhorse.data.market.MarketActivitiesUnloginReq;
import com.quavinex.blackhorse.data.market.MarketActivityData;
import com.quavinex.blackhorse.data.market.MarketingConfigData;
import com.quavinex.blackhorse.data.market.MarketingConfigLoginReq;
import com.quavinex.blackhorse.data.market.MarketingConfigUnLoginReq;
import com.quavinex.blackhorse.data.market.OperationPositionEnum;
import com.quavinex.blackhorse.data.market.TriggerTypeEnum;
import com.quavinex.blackhorse.data.market.TriggerVoucherReq;
import com.quavinex.blackhorse.utils.JsonUtils;
import com.quavinex.blackhorse.utils.ScreenUtils;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide holder for marketing requests and for the cached popup, splash and vehicle-icon
 * data in KeyValueStorage.
 */
public class MarketManager {


    /**
     * onFailure carries no detail because the KopCallback error code and message are dropped
     * before it is called.
     */
    public interface Callback<T> {

        void onSuccess(T data);

        void onFailure();
    }

    /**
     * The volatile field and the second null check under the lock in getInstance keep two
     * concurrent first calls from each creating an instance.
     */
    private static volatile MarketManager instance;

    /**
     * Written only by setVehicleIconActivity. The stored copy under
     * key_cached_vehicle_icon_activity is handled separately by the save and load methods.
     */
    private MarketActivityData vehicleIconActivity;

    private MarketManager() {
    }

    public static MarketManager getInstance() {
        if (instance == null) {
            synchronized (MarketManager.class) {
                if (instance == null) {
                    instance = new MarketManager();
                }
            }
        }
        return instance;

    }

    /**
     * 获取营销活动配置信息
     *
     * @param context
     */
    public void requestMarketingConfig(
            Context context, final String marketingSpotId, int cityId, final Callback<MarketingConfigData> callback) {
        // A null body is reported as onFailure, so onSuccess always receives a non-null config.
        // With a null callback the result is simply dropped.
        KopCallback<MarketingConfigData> marketCallBack = new KopCallback<MarketingConfigData>() {

            @Override
            public void onSuccess(MarketingConfigData marketingConfigData) {
                if (callback != null) {
                    if (marketingConfigData == null) {
                        callback.onFailure();
                        return;
                    }
                    callback.onSuccess(marketingConfigData);
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        };

        // Device and order context is serialized to JSON into req.extra. It holds the screen width
        // and height, the id from MiaoZhenIdHelper, and orderId when one is known.
        Map<String, Object> extra = new HashMap<>();

        extra.put("screenWidth", SystemUtil.getScreenWidth());
        extra.put("screenHeight", ScreenUtils.getScreenHeight(context));
        extra.put("adFeature", MiaoZhenIdHelper.getUniqueId());

        // 获取一个订单号
        long orderId = RideOrderManager.getInstance().getOrderId();
        // The lookup falls through three managers in order (ride, then BH, then HT) and keeps the
        // first positive id. For example, ride 0 and BH 42 give 42, and the HT manager is never
        // queried.
        if (orderId <= 0) {
            orderId = BHOrderManager.getInstance().getCurrentOrderId();
        }
        if (orderId <= 0) {
            orderId = OrderManager.getInstance().getCurrentOrderId();
        }

        // When no manager has a positive id, the orderId key is left out of extra rather than sent
        // as zero or negative.
        if (orderId > 0) {
            extra.put("orderId", orderId);
        }

        LoginService loginService = ServiceManager.getInstance().getService(context, LoginService.class);
        // Login state only chooses the request class. Both classes carry the same spot id, city id
        // and extra string.
        if (loginService.checkAccount(null)) {
            MarketingConfigLoginReq req = new MarketingConfigLoginReq();
            req.marketingSpotId = marketingSpotId;
            req.cityId = cityId;
            req.extra = JsonUtils.toJson(extra);
            KopClient.getInstance().send(req, marketCallBack);
        } else {
            MarketingConfigUnLoginReq req = new MarketingConfigUnLoginReq();
            req.marketingSpotId = marketingSpotId;
            req.cityId = cityId;
            req.extra = JsonUtils.toJson(extra);
            KopClient.getInstance().send(req, marketCallBack);
        }
    }

    /**
     * Returns the in-memory activity only while its end time is strictly after now and its style
     * has both a picture URL and a link URL. Otherwise it returns null and clears nothing.
     */
    public MarketActivityData getVehicleIconActivity() {
        if (vehicleIconActivity != null
                && (vehicleIconActivity.activityEndTime > System.currentTimeMillis())
                && vehicleIconActivity.styleConfig != null
                && !TextUtils.isEmpty(vehicleIconActivity.styleConfig.pictureUrl)
                && !TextUtils.isEmpty(vehicleIconActivity.styleConfig.linkAddressUrl)) {
            return vehicleIconActivity;
        }
        return null;
    }

    /**
     * Accepts only the two listed layout ids. An end time of zero or below means no expiry, so
     * endTime 0 always passes. A positive endTime must still be ahead of the current time in
     * milliseconds.
     */
    public boolean isHomePopupWindowValid(final MarketingConfigData.HomePopupWindow data) {
        if (data == null) {
            return false;
        }

        if (!TextUtils.equals(data.layoutId, "bh-paid-banner:img")
                && !TextUtils.equals(data.layoutId, "bh-popup-window:img-title-content-btn")) {
            return false;
        }

        return data.endTime <= 0 || data.endTime > System.currentTimeMillis();
    }

    /**
     * Looser than getVehicleIconActivity: it checks only that the data is non-null and that the
     * current time has not passed activityEndTime. A current time equal to the end time still
     * counts as valid.
     */
    public boolean isVehicleIconActivityValid(final MarketActivityData data) {
        if (data == null) {
            return false;
        }

        return System.currentTimeMillis() <= data.activityEndTime;
    }

    /**
     * Stores the popup as JSON without checking it. loadHomePopupWindow applies
     * isHomePopupWindowValid when it reads the entry back.
     */
    public void saveHomePopupWindow(Context context, MarketingConfigData.HomePopupWindow data) {
        ServiceManager.getInstance().getService(context, KeyValueStorage.class).putString(
                "key_cached_marketing_home_popup_window_activity",
                JsonUtils.toJson(data));
    }

    /**
     * A null activity, or one without styleConfig, deletes the cached entry instead of writing it,
     * so the next load returns null.
     */
    public void saveVehicleIconActivity(Context context, final MarketActivityData data) {
        KeyValueStorage store = ServiceManager.getInstance().getService(context, KeyValueStorage.class);
        if (data == null || data.styleConfig == null) {
            store.remove("key_cached_vehicle_icon_activity");
        } else {
            store.putString("key_cached_vehicle_icon_activity", JsonUtils.toJson(data));
        }
    }


    public void clearHomePopupWindow(Context context) {
        ServiceManager.getInstance().getService(context, KeyValueStorage.class).remove(
                "key_cached_marketing_home_popup_window_activity");
    }


    /**
     * 加载缓存的车辆图标活动数据
     *
     * @param context
     * @return
     */
    public MarketActivityData loadVehicleIconActivity(Context context) {
        KeyValueStorage store = ServiceManager.getInstance().getService(context, KeyValueStorage.class);
        String data = store.getString("key_cached_vehicle_icon_activity", null);

        if (TextUtils.isEmpty(data)) {
            return null;
        }

        MarketActivityData marketActivityData = JsonUtils.fromJson(data, MarketActivityData.class);
        // An entry that parses to null or whose end time has passed is removed here. The next call
        // then stops at the empty-string check.
        if (!isVehicleIconActivityValid(marketActivityData)) {
            store.remove("key_cached_vehicle_icon_activity");
            return null;
        }
        return marketActivityData;
    }

    /**
     * 加载缓存的首页弹窗广告
     *
     * @param context
     * @return
     */
    public MarketingConfigData.HomePopupWindow loadHomePopupWindow(Context context) {
        KeyValueStorage store = ServiceManager.getInstance().getService(context, KeyValueStorage.class);
        String data = store.getString("key_cached_marketing_home_popup_window_activity", null);

        if (TextUtils.isEmpty(data)) {
            return null;
        }
        MarketingConfigData.HomePopupWindow homePopupWindow
                = JsonUtils.fromJson(data, MarketingConfigData.HomePopupWindow.class);
        // Same cleanup on read as for the vehicle icon: a popup with any other layout id or a past
        // positive end time is removed from storage, and null is returned.
        if (!isHomePopupWindowValid(homePopupWindow)) {
            store.remove("key_cached_marketing_home_popup_window_activity");
            return null;
        }
        return homePopupWindow;
    }

    public void saveOpenScreen(Context context, MarketingConfigData.OpenScreen data) {
        String dataStr = JsonUtils.toJson(data);
        ServiceManager.getInstance().getService(context, KeyValueStorage.class).putString(
                "key_marketing_splash", dataStr);
    }

    public void clearOpenScreen(Context context){
        ServiceManager.getInstance().getService(context, KeyValueStorage.class).remove(
                "key_marketing_splash");
    }

    /**
     * Defaults to an empty JSON object when nothing is stored, and replaces a null parse result
     * with a new OpenScreen, so this never returns null.
     */
    public MarketingConfigData.OpenScreen getOpenScreen(Context context) {
        String data =
                ServiceManager.getInstance().getService(context, KeyValueStorage.class)
                        .getString("key_marketing_splash", "{}");

        MarketingConfigData.OpenScreen result = JsonUtils.fromJson(data, MarketingConfigData.OpenScreen.class);
        return result == null ? new MarketingConfigData.OpenScreen() : result;
    }

    /**
     * Does exactly what clearHomePopupWindow does.
     */
    public void resetHomePopupWindow(Context context) {
        clearHomePopupWindow(context);
    }


    /**
     * Replaces only the in-memory copy and leaves storage untouched. Passing null makes
     * getVehicleIconActivity return null.
     */
    public void setVehicleIconActivity(MarketActivityData activityData) {
        this.vehicleIconActivity = activityData;
    }

    /**
     * 获取投放的营销活动数据
     *
     * @param context
     * @param operationPositionEnum
     * @param cityId
     * @param callback
     */
    public void requestActivities(Context context, OperationPositionEnum operationPositionEnum, int cityId, final Callback<MarketActivityData> callback) {
        // Unlike requestMarketingConfig, a null body counts as success and is replaced with an
        // empty MarketActivityData, so onSuccess never receives null.
        KopCallback<MarketActivityData> marketCallBack = new KopCallback<MarketActivityData>() {

            @Override
            public void onSuccess(MarketActivityData activityData) {
                if (callback != null) {
                    if (activityData == null) {
                        activityData = new MarketActivityData();
                    }
                    callback.onSuccess(activityData);
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        };
        MarketActivitiesUnloginReq req = new MarketActivitiesUnloginReq();

        req.width = SystemUtil.getScreenWidth();
        req.height = ScreenUtils.getScreenHeight(context);
        req.operationPosition = operationPositionEnum.getValue();
        // A city id of 0 is treated as unknown and left unset on the request.
        if (cityId != 0) {
            req.cityId = cityId;
        }
        Logger.debug("morning", "height is =" + req.height);
        Logger.debug("morning", "real height is =" + SystemUtil.getScreenHeight());
        Logger.debug("morning", "width is =" + req.width);
        KopClient.getInstance().send(req, marketCallBack);
    }

    /**
     * 请求活动中心红点数据
     */
    public void requestActCenterPoint(final Context context, final Callback<Boolean> callback) {

        final KeyValueStorage store = ServiceManager.getInstance().getService(context, KeyValueStorage.class);
        // Sends back the flag saved from the previous successful response. Before any flag has
        // been saved, an empty string is sent.
        String flag = store.getString("key_actcenterpointreq_flag", "");

        ActCenterPointReq req = new ActCenterPointReq();
        req.flag = flag;

        KopClient.getInstance().send(req, new KopCallback<ActCenterPointData>() {

            @Override
            public void onSuccess(ActCenterPointData actCenterPointData) {
                // A new flag replaces the stored one only when it is non-empty, so a response with
                // an empty flag keeps the previous value.
                if ((actCenterPointData != null) && !TextUtils.isEmpty(actCenterPointData.flag)) {
                    store.putString("key_actcenterpointreq_flag", actCenterPointData.flag);
                }

                // The show flag is written only when it is true. A false response never resets a
                // stored true value.
                if (actCenterPointData != null && actCenterPointData.showPoint) {
                    store.putBoolean("key_act_center_pointreq_show", actCenterPointData.showPoint);
                }

                if (callback != null) {
                    // A null body is reported as onFailure. Otherwise the callback receives this
                    // response's showPoint, regardless of what is stored.
                    if (actCenterPointData != null) {
                        callback.onSuccess(actCenterPointData.showPoint);
                    } else {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    public void triggerVoucher(final Context context, final TriggerTypeEnum type, String orderId) {
        TriggerVoucherReq req = new TriggerVoucherReq();
        req.triggerType = type.getValue();

        // For DEPOSIT_FIRST_PAID, a per-order flag is set to true before the request goes out and
        // reset to false only on success. The flag therefore stays true while the request is in
        // flight and after a failure. Other trigger types touch no storage.
        if (type == TriggerTypeEnum.DEPOSIT_FIRST_PAID) {
            KeyValueStorage store = ServiceManager.getInstance().getService(context, KeyValueStorage.class);
            store.putBoolean(buildKey("key_deposit_first_paid_trigger_voucher", orderId), true);
        }

        KopClient.getInstance().send(req, new KopCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (type == TriggerTypeEnum.DEPOSIT_FIRST_PAID) {
                    KeyValueStorage store = ServiceManager.getInstance().getService(context, KeyValueStorage.class);
                    store.putBoolean(buildKey("key_deposit_first_paid_trigger_voucher", orderId), false);
                }
                Logger.debug("jdoe", "triggerVoucher type = " + type.name() + " success " + aVoid);
            }

            @Override
            public void onFailure(int i, String s) {
                Logger.debug("jdoe", "triggerVoucher type = " + type.name() + " fail ");
            }
        });
    }

    /**
     * Reads that per-order flag. It is false when nothing was ever written for this order id.
     */
    public boolean hasTriggeredVoucher(Context context, String orderId) {
        KeyValueStorage store = ServiceManager.getInstance().getService(context, KeyValueStorage.class);
        return store.getBoolean(buildKey("key_deposit_first_paid_trigger_voucher", orderId), false);
    }

    /**
     * The key ends with the order id's hashCode, so orderId must not be null, and ids with equal
     * hash codes share one flag. For example, order id "1" gives
     * key_deposit_first_paid_trigger_voucher_49.
     */
    private String buildKey(String key, String orderId) {
        return key + "_" + orderId.hashCode();
    }
}
