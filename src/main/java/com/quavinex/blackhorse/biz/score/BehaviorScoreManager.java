/*
 * Keeps the latest behavior score response in a holder-idiom singleton and decides whether a
 * low-score warning applies. The score lives only in memory, while a notice-shown flag is stored
 * through StorageService, and both are checked together. isWarning is true only when a score is
 * held, the flag is unset and the score is below warnScore. updateScore clears the flag once a new
 * score is back at or above warnScore, so the warning can appear again after a later drop.
 */
package com.quavinex.blackhorse.biz.score;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.quavinex.blackhorse.data.behaviorscore.BehaviorScoreResp;

public class BehaviorScoreManager {
    private BehaviorScoreResp currentScore;

    private BehaviorScoreManager() {
    }

    public static BehaviorScoreManager getInstance() {
        return InstanceHolder.instance;
    }

    public void updateScore(Context context, BehaviorScoreResp scoreData) {
        // Example: with warnScore 60, a score of 70 arriving after the notice was shown clears the
        // flag, and a later score of 50 then makes isWarning true. A null response leaves the flag
        // as it is but still clears the held score.
        if (scoreData != null && hasShownNotice(context) && scoreData.score >= scoreData.warnScore) {
            setNoticeShown(context, false);
        }
        this.currentScore = scoreData;
    }

    public boolean isWarning(Context context) {
        if (currentScore == null) {
            return false;
        }
        if (hasShownNotice(context)) {
            return false;
        }
        if (currentScore.score < currentScore.warnScore) {
            return true;
        }
        return false;
    }

    public boolean hasShownNotice(Context context) {
        return ServiceManager.getInstance().getService(context, StorageService.class)
                .getBoolean("key_has_show_behavior_score_notice", false);
    }

    public void setNoticeShown(Context context, boolean hasShown) {
        ServiceManager.getInstance().getService(context, StorageService.class)
                .putBoolean("key_has_show_behavior_score_notice", hasShown);
    }

    public int getWarnScore() {
        if (currentScore == null) {
            return 0;
        }
        return currentScore.warnScore;
    }

    public int getFreezeScore() {
        if (currentScore == null) {
            return 0;
        }
        return currentScore.freezeScore;
    }

    public boolean isScoreSwitchOn() {
        if (currentScore == null) {
            return false;
        }
        return currentScore.behaviorScoreSwitch == 1;
    }

    public BehaviorScoreResp getScoreData() {
        return currentScore;
    }

    /**
     * Clears both the in-memory score and the stored flag, so isWarning returns false until a new
     * score arrives.
     */
    public void reset(Context context) {
        currentScore = null;
        setNoticeShown(context, false);
    }

    private static class InstanceHolder {
        private static final BehaviorScoreManager instance = new BehaviorScoreManager();
    }
}
