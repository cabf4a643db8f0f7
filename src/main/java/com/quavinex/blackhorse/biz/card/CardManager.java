/*
 * Singleton in-memory cache of three card datasets (remaining card info, cards on sale and a
 * recommendation), each filled by a KopClient request and read through getters and has-checks. The
 * sale and remain loads check the cache first and skip the network when data is present; remain
 * info also goes stale ten minutes after its last successful fetch. Those two requests are sent
 * only when LoginService.checkAccount passes, and they carry the city id of the map camera
 * position. The has-checks only reflect what the last load stored, and clear() drops all three
 * cached values.
 */
package com.quavinex.blackhorse.biz.card;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.account.LoginService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.model.PositionInfo;
import com.quavinex.blackhorse.biz.util.KopClient;
import com.quavinex.blackhorse.data.card.CardRecommend;
import com.quavinex.blackhorse.data.card.CardRecommendReq;
import com.quavinex.blackhorse.data.card.CardRemainInfo;
import com.quavinex.blackhorse.data.card.CardRemainInfoReq;
import com.quavinex.blackhorse.data.card.CardSaleInfo;
import com.quavinex.blackhorse.data.card.CardSaleInfoReq;

/**
 * 用于管理
 * 1.购买的月卡
 * 2.可选购卡券
 * 3.推荐的卡券banner
 */
public class CardManager {

    /**
     * Holds the last non-null remain response; it is null until a load succeeds or after clear().
     */
    private CardRemainInfo monthCardRemain;
    private CardSaleInfo saleInfo;
    private CardRecommend recommend;
    /**
     * Wall-clock millis of the last non-null remain response. It starts at 0, so isRemainExpired
     * is true until the first fetch.
     */
    private long lastRemainTime;

    private CardManager() {
    }

    /**
     * Lazy holder idiom: the JVM creates INSTANCE, with thread-safe class initialisation, the
     * first time Holder is touched.
     */
    public static CardManager getInstance() {
        return Holder.INSTANCE;
    }

    public CardRemainInfo getMonthCardRemain() {
        return monthCardRemain;
    }

    public CardRecommend getRecommend() {
        return recommend;
    }

    /**
     * 外部调用需要先调用loadRemainInfo来更新列表数据和结果
     */
    public boolean hasRemainDay() {
        if (monthCardRemain == null) {
            return false;
        }
        // Needs at least one whole day; for example, showRemain true with remainDay 0 gives false.
        return monthCardRemain.showRemain && monthCardRemain.remainDay >= 1;
    }

    /**
     * 外部调用需要先调用loadSaleInfo来更新列表数据和结果
     */
    public boolean hasSaleItems() {
        return saleInfo != null && saleInfo.items != null && !saleInfo.items.isEmpty();
    }

    private boolean isRemainExpired() {
        // 10 * 60 * 1000 = 600000 ms, ten minutes, which fits in an int. The data counts as
        // expired only once now is strictly past that mark.
        return System.currentTimeMillis() > lastRemainTime + 10 * 60 * 1000;
    }

    public boolean hasRecommendLink() {
        return recommend != null && !TextUtils.isEmpty(recommend.linkUrl);
    }

    /**
     * Unlike the other loads, this one never serves the cached value, and it stores any response,
     * even null, before reporting success.
     */
    public void loadRecommend(Context context, final CardCallback callback) {
        CardRecommendReq req = new CardRecommendReq();

        KopClient.getInstance().send(req, new KopCallback<CardRecommend>() {
            @Override
            public void onSuccess(CardRecommend response) {
                recommend = response;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });

    }

    /**
     * 获取可选购的月卡列表
     *
     * @param forceUpdate 是否强制更新
     */
    public void loadSaleInfo(Context context, boolean forceUpdate, final CardCallback callback) {
        // 如果有缓存数据，则优先走缓存
        if (forceUpdate || saleInfo == null) {
            // Reached when forcing or when nothing is cached yet; every other call answers from
            // the cache.
            PositionInfo positionInfo = ServiceManager.getInstance().getService(context, MapService.class).getCameraPosition();
            LoginService loginService = ServiceManager.getInstance().getService(context, LoginService.class);
            // If the account check fails, no request is sent and the callback is never invoked.
            if (loginService.checkAccount(null)) {
                CardSaleInfoReq req = new CardSaleInfoReq();
                // The city id is taken from the map camera position, not from a GPS fix.
                req.localCityId = positionInfo.cityId;
                KopClient.getInstance().send(req, new KopCallback<CardSaleInfo>() {
                    @Override
                    public void onSuccess(CardSaleInfo response) {
                        // A null response leaves the cache untouched and fires neither callback
                        // method.
                        if (response == null) {
                            return;
                        }
                        saleInfo = response;
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
            }
        } else {
            // Cached data is served synchronously, so onSuccess runs before this method returns.
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * 获取卡券信息
     *
     * @param forceUpdate 是否强制更新
     */
    public void loadRemainInfo(Context context, boolean forceUpdate, final CardCallback callback) {
        // Refetches when nothing is cached, when forced, or when the last good fetch is over ten
        // minutes old.
        if (monthCardRemain == null || forceUpdate || isRemainExpired()) {
            PositionInfo positionInfo = ServiceManager.getInstance().getService(context, MapService.class).getCameraPosition();
            LoginService loginService = ServiceManager.getInstance().getService(context, LoginService.class);
            // If the account check fails, the callback is never invoked, even when stale data is
            // cached.
            if (loginService.checkAccount(null)) {
                CardRemainInfoReq req = new CardRemainInfoReq();
                req.cityId = positionInfo.cityId;
                KopClient.getInstance().send(req, new KopCallback<CardRemainInfo>() {
                    @Override
                    public void onSuccess(CardRemainInfo response) {
                        if (response == null) {
                            return;
                        }
                        // The timestamp is set only on non-null responses, so a failure keeps the
                        // old expiry and the next call retries.
                        lastRemainTime = System.currentTimeMillis();
                        monthCardRemain = response;
                        // The times-card count is copied from monthCardRemainTimes on every fresh
                        // response, as CardDataManager does.
                        monthCardRemain.timesCardRemainTimes = response.monthCardRemainTimes;
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
            }
        } else {
            // Fresh cached data answers synchronously, before this method returns.
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * lastRemainTime is kept, but a null monthCardRemain on its own makes the next loadRemainInfo
     * fetch again.
     */
    public void clear() {
        monthCardRemain = null;
        saleInfo = null;
        recommend = null;
    }

    private static class Holder {
        private static CardManager INSTANCE = new CardManager();
    }
}
