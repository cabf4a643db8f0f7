/*
 * Caches the display-recommendation response for ten minutes and answers which home-screen dots to
 * show. The dot flags live in preferences and default to true until something sets them false; the
 * wallet dot also needs no-pass support from OpRegionManager. loadRecommend either serves the
 * cached response or fetches a new one, updating the cache, the ready flag and the fetch time
 * together.
 */
package com.quavinex.blackhorse.biz.home.bh;

import android.content.Context;

import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.preference.PreferenceService;
import com.quavinex.blackhorse.biz.member.MemberManager;
import com.quavinex.blackhorse.biz.score.BehaviorScoreManager;
import com.quavinex.blackhorse.biz.util.KopClient;
import com.quavinex.blackhorse.data.recommend.DisplayRecommendReq;
import com.quavinex.blackhorse.data.recommend.DisplayRecommendRsp;

public class RecommendManager {

    private static final String TAG = "c";

    /**
     * Mirrors isExist() of the last successful response; reset to false on failure.
     */
    private boolean recommendReady = false;

    private DisplayRecommendRsp cachedRecommend;

    private long lastFetchTime; //拉取时间戳

    private RecommendManager() {

    }

    public static RecommendManager getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Evaluates as (behavior dot needed and score switch on) or member enabled, since && binds
     * tighter than ||, so membership alone is enough to show the dot.
     */
    public boolean shouldShowDot(Context context) {
        return isBehaviorDotNeeded(context) && BehaviorScoreManager.getInstance().isScoreSwitchOn() ||
                MemberManager.getInstance().isMemberEnabled();
    }

    /**
     * Ignores context and reflects only the last loadRecommend result.
     */
    public boolean isRecommendReady(Context context) {
        return recommendReady;
    }


    public boolean isBehaviorDotNeeded(Context context) {
        return ServiceManager.getInstance().getService(context, PreferenceService.class).getBoolean("key_need_show_behavior_score_dot", true);
    }

    public void setBehaviorDotNeeded(Context context, boolean need) {
        ServiceManager.getInstance().getService(context, PreferenceService.class).putBoolean("key_need_show_behavior_score_dot", need);
    }

    /**
     * Without no-pass support in the city config, the wallet dot stays hidden whatever the stored
     * flag says.
     */
    public boolean isWalletDotNeeded(Context context) {
        if (!OpRegionManager.getInstance().isNoPassSupported(context)) {
            return false;
        }
        return ServiceManager.getInstance().getService(context, PreferenceService.class).getBoolean("key_need_show_wallet_dot", true);
    }

    public void setWalletDotNeeded(Context context, boolean need) {
        ServiceManager.getInstance().getService(context, PreferenceService.class).putBoolean("key_need_show_wallet_dot", need);
    }

    public void loadRecommend(int cityId, boolean refresh, final RecommendCallback<DisplayRecommendRsp> callback) {
        // Example: a response fetched 5 minutes ago is returned without a request. At 11 minutes,
        // with refresh true, or after a failure cleared the cache, a new request is sent.
        if (cachedRecommend != null && !refresh && !isExpired()) {
            if (callback != null) {
                callback.onSuccess(cachedRecommend);
            }
            return;
        }
        DisplayRecommendReq req = new DisplayRecommendReq();
        // A cityId of 0 is not copied, leaving the request's own default.
        if (cityId != 0) {
            req.cityId = cityId;
        }
        KopClient.getInstance().send(req, new KopCallback<DisplayRecommendRsp>() {
            @Override
            public void onSuccess(DisplayRecommendRsp resp) {
                cachedRecommend = resp;
                recommendReady = resp.isExist();
                lastFetchTime = System.currentTimeMillis();
                if (callback != null) {
                    callback.onSuccess(resp);
                }
            }

            @Override
            public void onFailure(int errno, String msg) {
                // lastFetchTime is not touched here; clearing the cache is enough to make the next
                // call fetch.
                cachedRecommend = null;
                recommendReady = false;
                if (callback != null) {
                    callback.onFailure(errno, msg);
                }
            }
        });
    }

    /**
     * Returns an empty string rather than null when no response is cached.
     */
    public String getShareUrl() {
        return cachedRecommend != null ? cachedRecommend.shareUrl : "";
    }

    /**
     * 10 * 60 * 1000 is 600000 ms. Before the first success lastFetchTime is 0, so the check
     * reports expired.
     */
    private boolean isExpired() {
        //超过10分钟，需要重新拉数据
        return System.currentTimeMillis() > lastFetchTime + 10 * 60 * 1000;
    }

    private static class InstanceHolder {
        static RecommendManager instance = new RecommendManager();
    }

    public interface RecommendCallback<T> {
        void onSuccess(T response);

        void onFailure(int errno, String msg);
    }

}
