/*
 * Decides which new-feature hints the home screen shows: persistent red-dot flags for the behavior
 * score and wallet entries, and a recommendation from the server cached in memory. The dot flags
 * live in the storage service and default to true until set false. The wallet dot also depends on
 * the city's auto-pay switch from CityConfigManager. The recommendation is fetched through
 * KopHelper, reused for ten minutes, and cleared on failure so the next call asks again.
 */
package com.quavinex.blackhorse.biz.home.bh;

import android.content.Context;

import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.quavinex.blackhorse.biz.behaviorscore.BehaviorScoreManager;
import com.quavinex.blackhorse.biz.memberinfo.MemberInfoManager;
import com.quavinex.blackhorse.biz.utils.KopHelper;
import com.quavinex.blackhorse.data.recommend.DisplayRecommend;
import com.quavinex.blackhorse.data.recommend.DisplayRecommendReq;

public class FeatureNoticeManager {
    private static final String TAG = FeatureNoticeManager.class.getSimpleName();
    private static final String KEY_NEED_SHOW_BEHAVIOR_SCORE_DOT = "key_need_show_behavior_score_dot";
    private static final String KEY_NEED_SHOW_WALLET_DOT = "key_need_show_wallet_dot";
    private DisplayRecommend mRecommendInfo;
    /**
     * Set only by requestDisplayRecommend; it stays false until a request succeeds and is reset on
     * failure.
     */
    private boolean mShowRecommend = false;
    /**
     * Time of the last successful fetch in epoch milliseconds; it starts at 0, so the first check
     * always counts as stale.
     */
    private long mLastRefreshTime;

    private FeatureNoticeManager() {
    }

    private static class Holder {
        static FeatureNoticeManager INSTANCE = new FeatureNoticeManager();
    }

    public interface Callback<T> {
        void onSuccess(T result);

        void onFail(int errorCode, String errorMessage);
    }

    public static FeatureNoticeManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * True when the behavior-score dot is pending and BehaviorScoreManager wants it shown, or
     * whenever MemberInfoManager reports member info to show.
     */
    public boolean hasNewSideBarFeature(Context context) {
        return (needShowBehaviorScoreDot(context) && BehaviorScoreManager.getInstance().needShowBehaviorScore()) ||
                MemberInfoManager.getInstance().needShowMemberInfo();
    }

    public boolean needShowRecommend(Context context) {
        return mShowRecommend;
    }

    public boolean needShowBehaviorScoreDot(Context context) {
        StorageService service = ServiceManager.getInstance().getService(context, StorageService.class);
        // Defaults to true, so the dot shows until setNeedShowBehaviorScoreDot(false) is stored.
        return service.getBoolean(KEY_NEED_SHOW_BEHAVIOR_SCORE_DOT, true);
    }

    public void setNeedShowBehaviorScoreDot(Context context, boolean value) {
        StorageService service = ServiceManager.getInstance().getService(context, StorageService.class);
        service.putBoolean(KEY_NEED_SHOW_BEHAVIOR_SCORE_DOT, value);
    }

    public boolean needShowWalletDot(Context context) {
        // When auto-pay is off, the stored flag is not read and no dot shows.
        if (!CityConfigManager.getInstance().isAutoPaySwitch(context)) {
            return false;
        }
        StorageService service = ServiceManager.getInstance().getService(context, StorageService.class);
        return service.getBoolean(KEY_NEED_SHOW_WALLET_DOT, true);
    }

    public void setNeedShowWalletDot(Context context, boolean value) {
        StorageService service = ServiceManager.getInstance().getService(context, StorageService.class);
        service.putBoolean(KEY_NEED_SHOW_WALLET_DOT, value);
    }

    /*
     * force 是否需要强制更新
     */
    public void requestDisplayRecommend(int cityId, final boolean force, final Callback<DisplayRecommend> callback) {

        // The cached result is reused only when one exists, force is false, and under ten minutes
        // have passed.
        if (mRecommendInfo != null && !force && !needRefresh()) {
            if (callback != null) {
                callback.onSuccess(mRecommendInfo);
            }
            return;
        }

        DisplayRecommendReq displayRecommendReq = new DisplayRecommendReq();
        // A cityId of 0 leaves the request's city unset.
        if (cityId != 0) {
            displayRecommendReq.cityId = cityId;
        }
        KopHelper.getInstance().performRequest(displayRecommendReq, new HttpCallback<DisplayRecommend>() {
            @Override
            public void onSuccess(final DisplayRecommend displayRecommend) {
                mRecommendInfo = displayRecommend;
                mShowRecommend = displayRecommend.displayRecommend();
                mLastRefreshTime = System.currentTimeMillis();
                if (callback != null) {
                    callback.onSuccess(displayRecommend);
                }
            }

            @Override
            public void onFail(int i, String s) {
                // Clearing the cache makes the next call fetch again whatever mLastRefreshTime
                // says, and a failure leaves that time unchanged.
                mRecommendInfo = null;
                mShowRecommend = false;
                if (callback != null) {
                    callback.onFail(i, s);
                }
            }
        });
    }

    /**
     * Returns an empty string, not null, when nothing is cached.
     */
    public String getRecommendUrl() {
        if (mRecommendInfo != null) {
            return mRecommendInfo.shareUrl;
        } else {
            return "";
        }
    }

    //10分钟更新一次
    private boolean needRefresh() {
        // 10 * 60 * 1000 = 600000 ms; because the comparison is strict, a fetch at time t is stale
        // from t + 600001 onward.
        return System.currentTimeMillis() > mLastRefreshTime + 10 * 60 * 1000;
    }
}
