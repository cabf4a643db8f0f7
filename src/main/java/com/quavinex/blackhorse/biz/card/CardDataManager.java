/*
 * Caches three kinds of riding-card data in a process-wide singleton: remaining days, sale items
 * and a recommended card. Each is filled by an asynchronous KopHelper request and read back by
 * query methods that return false while their data is null. Sale info is reused unless a forced
 * refresh is asked for. Remaining-day info is also refetched once ten minutes have passed since
 * its last successful load. clear drops all three caches but keeps the refresh timestamp.
 */
package com.quavinex.blackhorse.biz.card;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.base.LocationInfo;
import com.quavinex.blackhorse.baseservice.passport.PassportService;
import com.quavinex.blackhorse.biz.utils.KopHelper;
import com.quavinex.blackhorse.data.card.CardRecommend;
import com.quavinex.blackhorse.data.card.CardRecommendReq;
import com.quavinex.blackhorse.data.card.CardRemainInfo;
import com.quavinex.blackhorse.data.card.CardRemainInfoReq;
import com.quavinex.blackhorse.data.card.CardSaleInfo;
import com.quavinex.blackhorse.data.card.CardSaleInfoReq;

public class CardDataManager {


    /**
     * Set only when a remain-day response arrives; it starts at 0, so the first staleness check
     * always counts as stale.
     */
    private long mLastRefreshTime;

    /**
     * Minimum remaining days for a reminder; 0 days never triggers one.
     */
    private static final int REMIND_MIN_DAY = 1;

    // 骑行卡剩余天数详情
    private CardRemainInfo mCardRemainInfo;

    // 骑行卡售卖信息
    private CardSaleInfo mCardSaleInfo;

    // 骑行卡推荐信息
    private CardRecommend mCardRecommend;

    private CardDataManager() {

    }

    private static class Holder {
        private static CardDataManager INSTANCE = new CardDataManager();
    }

    public static CardDataManager getInstance() {
        return Holder.INSTANCE;
    }

    public CardRemainInfo getCardRemainInfo() {
        return mCardRemainInfo;
    }

    public CardRecommend getCardRecommend() {
        return mCardRecommend;
    }

    public boolean needRemindCardPay() {
        if (mCardRemainInfo == null) {
            return false;
        }
        // Needs both the server's showRemain flag and remainDay >= 1.
        return mCardRemainInfo.showRemain && mCardRemainInfo.remainDay >= REMIND_MIN_DAY;
    }

    public boolean isCardPayEnable() {
        // True only when at least one sale item is cached.
        return mCardSaleInfo != null && mCardSaleInfo.items != null && !mCardSaleInfo.items.isEmpty();
    }

    public boolean needShowCardPay() {
        if (mCardRemainInfo == null) {
            return false;
        }
        // Also true when remainDay is exactly 0, even if showRemain is false; a negative remainDay
        // gives false.
        return needRemindCardPay() || mCardRemainInfo.remainDay == 0;
    }

    /**
     * 超过10分钟，需要刷新信息
     */
    private boolean isCardDataShouldRefresh() {
        // Example: refreshed at time T, the data counts as stale only once now is past T + 600000
        // ms; at exactly T + 600000 it is still fresh.
        return System.currentTimeMillis() > mLastRefreshTime + 10 * 60 * 1000;
    }

    public boolean needShowSideMenuPay() {
        // True only for a recommendation with a non-empty link.
        return mCardRecommend != null && !TextUtils.isEmpty(mCardRecommend.linkUrl);
    }

    /**
     * 请求推荐卡
     * @param context
     * @param callback
     */
    public void requestCardRecommend(Context context, Callback callback) {
        CardRecommendReq recommendReq = new CardRecommendReq();
        // No cache check here: every call goes to the network with an empty request.
        KopHelper.getInstance().performRequest(recommendReq, new HttpCallback<CardRecommend>() {
            @Override
            public void onSuccess(CardRecommend result) {
                // A null result is stored as well, clearing any earlier recommendation, and still
                // reported as success.
                mCardRecommend = result;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * 请求骑行卡售卖信息
     * @param context
     * @param callback
     */
    public void requestCardSaleInfo(Context context, boolean needForceRefresh, Callback callback) {
        // Cached sale info counts as success without a request, and unlike remain-day data it has
        // no time limit.
        if (!needForceRefresh && mCardSaleInfo != null) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        MapService mapService = ServiceManager.getInstance().getService(context,
                MapService.class);
        LocationInfo locationInfo = mapService.getLocationInfo();
        PassportService passportService = ServiceManager.getInstance().getService(context,
                PassportService.class);
        // When not logged in, the method returns without a request, and neither callback method
        // runs.
        if (!passportService.isLoginValid(null)) {
            return;
        }
        CardSaleInfoReq cardSaleInfoReq = new CardSaleInfoReq();
        // The city comes from the current location, not from the user's account.
        cardSaleInfoReq.localCityId = locationInfo.cityId;
        KopHelper.getInstance().performRequest(cardSaleInfoReq, new HttpCallback<CardSaleInfo>() {
            @Override
            public void onSuccess(CardSaleInfo result) {
                // A null response neither replaces the cache nor calls the callback.
                if (result == null) {
                    return;
                }
                mCardSaleInfo = result;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }



    /**
     * 请求骑行卡剩余天数
     * @param context
     */
    public void requestCardRemainDay(Context context, boolean needForceRefresh, Callback callback) {
        // Reuses the cache only when it is present, not forced, and no more than ten minutes old.
        if (mCardRemainInfo != null && !needForceRefresh && !isCardDataShouldRefresh()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        MapService mapService = ServiceManager.getInstance().getService(context,
                MapService.class);
        LocationInfo locationInfo = mapService.getLocationInfo();
        PassportService passportService = ServiceManager.getInstance().getService(context,
                PassportService.class);
        if (!passportService.isLoginValid(null)) {
            return;
        }
        CardRemainInfoReq remainDayReq = new CardRemainInfoReq();
        remainDayReq.cityId = locationInfo.cityId;
        KopHelper.getInstance().performRequest(remainDayReq, new HttpCallback<CardRemainInfo>() {
            @Override
            public void onSuccess(CardRemainInfo result) {
                if (result == null) {
                    return;
                }
                // The timestamp is set only here, so failures and null responses leave the data
                // due for refresh.
                mLastRefreshTime = System.currentTimeMillis();
                mCardRemainInfo = result;
                // Overwrites the server's timesCardRemainTimes on the cached object with the
                // monthly count.
                mCardRemainInfo.timesCardRemainTimes = result.monthCardRemainTimes;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * 重置信息
     */
    public void clear() {
        // mLastRefreshTime is kept, but a null remain info makes the next requestCardRemainDay
        // fetch anyway.
        mCardRemainInfo = null;
        mCardSaleInfo = null;
        mCardRecommend = null;
    }
}
