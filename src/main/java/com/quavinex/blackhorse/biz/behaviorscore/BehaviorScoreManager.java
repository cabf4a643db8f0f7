/*
 * Holds the latest behavior-score settings in a process-wide singleton and decides whether to show
 * a low-score notice. The "already shown" flag is kept in the storage service, so it survives
 * restarts. The notice is due when the score is below the warning threshold and the flag is unset.
 * Getters return 0 or false until settings are given, and again after clear.
 */
package com.quavinex.blackhorse.biz.behaviorscore;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.quavinex.blackhorse.data.behaviorscore.BehaviorScoreSwitch;

public class BehaviorScoreManager {
    private static final String TAG = "BehaviorScoreManager";

    /**
     * In memory only; it is null until set and again after clear.
     */
    private BehaviorScoreSwitch behaviorScoreSwitch;

    /**
     * Also resets the stored flag, so the next settings below the threshold show the notice again.
     */
    public void clear(Context context) {
        behaviorScoreSwitch = null;
        setHasShowBehaviorScoreNotice(context, false);
    }

    public static BehaviorScoreManager getInstance() {
        return BehaviorScoreManager.InstanceHolder.INSTANCE;
    }

    private BehaviorScoreManager() {

    }

    public void setBehaviorScoreSwitch(Context context, BehaviorScoreSwitch behaviorScoreSwitch) {
        // 信用分产⽣异动，需要重置提示
        if (behaviorScoreSwitch != null && hasShowBehaviorScoreNotice(context) && behaviorScoreSwitch.score >= behaviorScoreSwitch.warnScore) {
            // Example: with warnScore 60 and a shown notice, a score of 65 clears the flag; a
            // later score of 55 then makes needShowBehaviorScoreNotice true.
            setHasShowBehaviorScoreNotice(context, false);
        }
        this.behaviorScoreSwitch = behaviorScoreSwitch;
    }

    public boolean needShowBehaviorScoreNotice(Context context) {
        if (behaviorScoreSwitch == null) {
            return false;
        }
        // Strictly below: a score equal to warnScore shows no notice.
        return !hasShowBehaviorScoreNotice(context) && behaviorScoreSwitch.score < behaviorScoreSwitch.warnScore;
    }

    public boolean hasShowBehaviorScoreNotice(Context context) {
        // Reads false when the key has never been written.
        return ServiceManager.getInstance().getService(context, StorageService.class).getBoolean("key_has_show_behavior_score_notice", false);
    }

    public void setHasShowBehaviorScoreNotice(Context context, boolean hasShow) {
        ServiceManager.getInstance()
                .getService(context, StorageService.class).putBoolean("key_has_show_behavior_score_notice", hasShow);
    }

    public int getWarnScore() {
        return behaviorScoreSwitch == null ? 0 : behaviorScoreSwitch.warnScore;
    }

    public int getFreezeScore() {
        return behaviorScoreSwitch == null ? 0 : behaviorScoreSwitch.freezeScore;
    }

    public boolean needShowBehaviorScore() {
        if (behaviorScoreSwitch == null) {
            return false;
        }
        // Only the value 1 turns the score display on.
        return behaviorScoreSwitch.behaviorScoreSwitch == 1;
    }

    public int getScore() {
        return behaviorScoreSwitch == null ? 0 : behaviorScoreSwitch.score;
    }

    public BehaviorScoreSwitch getBehaviorScoreSwitch() {
        return behaviorScoreSwitch;
    }

    private static class InstanceHolder {
        private static final BehaviorScoreManager INSTANCE = new BehaviorScoreManager();
    }
}
