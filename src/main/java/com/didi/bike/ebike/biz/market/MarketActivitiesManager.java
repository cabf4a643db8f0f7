/*
 * Handles marketing campaigns: it caches a campaign's data as JSON in app storage, checks it by
 * window style and end time, and sends voucher and gift trigger requests through the kop service.
 * Cache reads go through checkValid, and entries that fail are deleted. The deposit voucher uses a
 * per-user storage flag that is set before the request and cleared only on success. Because of
 * that flag, triggerVoucherOnLaunch and triggerVoucherAfterDeposit resend the voucher until one
 * attempt succeeds, with launch firing the start-app voucher before the deposit retry.
 */
package com.didi.bike.ebike.biz.market;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.storage.StorageService;
import com.didi.bike.ebike.data.market.MarketActivityData;
import com.didi.bike.ebike.data.market.TriggerGiftData;
import com.didi.bike.ebike.data.market.MarketActivityInfo;
import com.didi.bike.ebike.data.market.TriggerGiftReq;
import com.quavinex.blackhorse.data.market.TriggerTypeEnum;
import com.didi.bike.ebike.data.market.TriggerVoucherReq;
import com.didi.bike.ebike.data.market.WindowTypeEnum;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.utils.JsonUtil;

/**
 * 市场活动的manager
 */
public class MarketActivitiesManager {

    private static final String TAG = MarketActivitiesManager.class.getSimpleName();

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile MarketActivitiesManager manager;

    private MarketActivityData homeActivitiesData;

    private MarketActivitiesManager() {
    }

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
     * Returns the stored campaign only if it parses and passes checkValid with the end time
     * checked; a missing or empty entry yields null without parsing.
     */
    public MarketActivityData getMarketActivityCache(Context context) {
        StorageService storageService = AmmoxTechService.getStorageService();
        String cacheStr = storageService.getString("key_cached_markrt_activity", null);
        if (TextUtils.isEmpty(cacheStr)) {
            return null;
        }
        MarketActivityData config = JsonUtil.objectFromJson(cacheStr, MarketActivityData.class);
        if (checkValid(config, true)) {
            return config;
        }
        // Entries that fail the check, including expired ones, are deleted so later reads return
        // null at once.
        storageService.remove("key_cached_markrt_activity");
        return null;
    }

    public MarketActivityData getHomeActivitiesData() {
        // The field is returned only while its end time is strictly later than now, it has a style
        // config, and it carries a picture URL or a title; otherwise null.
        if (homeActivitiesData != null
                && homeActivitiesData.activityEndTime > System.currentTimeMillis()
                && homeActivitiesData.styleConfig != null
                && (!TextUtils.isEmpty(homeActivitiesData.styleConfig.pictureUrl) || !TextUtils.isEmpty(homeActivitiesData.styleConfig.titleContent))) {
            return homeActivitiesData;
        }
        return null;
    }

    public void triggerVoucher(Context context, TriggerTypeEnum triggerType, String uid) {
        TriggerVoucherReq triggerVoucherReq = new TriggerVoucherReq();
        triggerVoucherReq.triggerType = triggerType.getValue();
        // The flag is written before the request so it stays set if the request fails or never
        // answers; triggerType must be non-null because getValue is called on it.
        if (triggerType == TriggerTypeEnum.DEPOSIT_FIRST_PAID) {
            AmmoxTechService.getStorageService().putBoolean(getKeyByUid("key_deposit_first_paid_trigger_voucher", uid), true);
        }
        AmmoxBizService.getKopService().performRequest(triggerVoucherReq, new HttpCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Clearing only here keeps the flag set after onFail, so
                // needRetryDespositTriggerVoucher returns true at the next check.
                if (triggerType == TriggerTypeEnum.DEPOSIT_FIRST_PAID) {
                    AmmoxTechService.getStorageService().putBoolean(getKeyByUid("key_deposit_first_paid_trigger_voucher", uid), false);
                }
                AmmoxTechService.getLogService().logd("market_dev", "triggerVoucher type = " + triggerType.name() + " success ");
            }

            @Override
            public void onFail(int code, String msg) {
                AmmoxTechService.getLogService().logd("market_dev", "triggerVoucher type = " + triggerType.name() + " fail ");

            }
        });
    }

    /**
     * Builds a per-user key from the uid's hash code, e.g. key k and uid "abc" (hash 96354) give
     * "k_96354"; uid must not be null.
     */
    private String getKeyByUid(String key, String uid) {
        return key + "_" + String.valueOf(uid.hashCode());
    }

    /**
     * True only while a DEPOSIT_FIRST_PAID trigger for this uid has started and not yet succeeded;
     * false when nothing was stored.
     */
    public boolean needRetryDespositTriggerVoucher(Context context, String uid) {
        return AmmoxTechService.getStorageService()
                .getBoolean(getKeyByUid("key_deposit_first_paid_trigger_voucher", uid), false);
    }

    /**
     * 冷启动的时候触发券
     *
     * @param context context
     */
    public static void triggerVoucherOnLaunch(Context context) {
        if (TextUtils.isEmpty(AmmoxBizService.getUserInfoService().getToken())) {
            return;
        }
        // 触发冷启券
        String uid = AmmoxBizService.getUserInfoService().getUid();

        getInstance().triggerVoucher(context, TriggerTypeEnum.START_APP, uid);

        // Runs after the start-app trigger so a pending deposit voucher is resent on each cold
        // start.
        triggerVoucherAfterDeposit(context);
    }

    /**
     * 充完押金之后触发券
     *
     * @param context context
     */
    public static void triggerVoucherAfterDeposit(Context context) {
        if (TextUtils.isEmpty(AmmoxBizService.getUserInfoService().getToken())) {
            return;
        }
        // 之前押金券未触发成功时重试
        if (getInstance().needRetryDespositTriggerVoucher(context,
                AmmoxBizService.getUserInfoService().getUid())) {
            // triggerVoucher sets the flag again and clears it only if this attempt succeeds.
            getInstance().triggerVoucher(context, TriggerTypeEnum.DEPOSIT_FIRST_PAID,
                    AmmoxBizService.getUserInfoService().getUid());
        }
    }

    /**
     * 触发红包
     */
    public void triggerGift(TriggerTypeEnum triggerTypeEnum, final Callback<MarketActivityInfo> callback) {
        TriggerGiftReq req = new TriggerGiftReq();
        req.triggerType = triggerTypeEnum.getValue();
        // The current order id goes with the request; with a null callback only the log line is
        // written.
        req.orderId = BHOrderManager.getInstance().getOid();
        // The gift request answers MarketActivityInfo (as GiftTrigger reads it).
        AmmoxBizService.getKopService().performRequest(req, new HttpCallback<MarketActivityInfo>() {
            @Override
            public void onSuccess(MarketActivityInfo result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
                AmmoxTechService.getLogService().logd(TAG, "result: " + result);
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFail();
                }
                AmmoxTechService.getLogService().logd(TAG, "code: " + code + ", msg: " + msg);
            }
        });
    }


    /**
     * @param target       data
     * @param isClearOrign 是否校验结束时间
     * @return true:有效
     * false:无效或已过期
     */
    public boolean checkValid(MarketActivityData target, boolean isClearOrign) {
        // Rejects null data or a missing style config before the style is read.
        if (target == null || target.styleConfig == null) {
            return false;
        }
        // Only the PICTURE_WORD_BUTTON and PICTURE window styles are accepted; any other value is
        // invalid.
        if (target.styleConfig.windowStyle != WindowTypeEnum.PICTURE_WORD_BUTTON.getValue()
                && target.styleConfig.windowStyle != WindowTypeEnum.PICTURE.getValue()) {
            return false;
        }
        // With the flag set the end time is inclusive, so an end time equal to the current
        // millisecond still counts as valid; without it the end time is ignored.
        if (isClearOrign) {
            long currentTime = System.currentTimeMillis();
            return currentTime <= target.activityEndTime;
        } else {
            return true;
        }
    }


    public void cacheActivity(Context context, MarketActivityData targetData) {
        StorageService storageService = AmmoxTechService.getStorageService();
        storageService.putString("key_cached_markrt_activity", JsonUtil.jsonFromObject(targetData));
    }


    public void clearCache(Context context) {
        StorageService storageService = AmmoxTechService.getStorageService();
        storageService.remove("key_cached_markrt_activity");
    }

    public String appendUrl(String url, String flippedUrl) {
        String newUrl = url;
        return newUrl;
    }

    /**
     * Gift result callback; onFail gets no code or message, which triggerGift only logs.
     */
    public interface Callback<T> {
        void onSuccess(T result);

        void onFail();
    }
}
