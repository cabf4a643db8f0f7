/*
 * Decides whether the global login applies, in two steps: a remote toggle must be enabled first,
 * and only then is a listener, registered through the static setter, asked for the location
 * verdict.
 */
package com.didi.one.login;

import com.didichuxing.apollo.sdk.Apollo;

public class AvailableState {

    /**
     * Shared process-wide; while it is null, judgeLocByMis returns false, so isAvailable is false
     * even with the toggle on.
     */
    private static JudgeLocByMisListener judgeLocByMisListener;

    public interface JudgeLocByMisListener{
        boolean judge();
    }

    public static boolean isAvailable(){
        if (!Apollo.getToggle("Passport_Login_Global_v5").isEnabled()) {
            return false;
        } else {
            return judgeLocByMis();
        }
    }

    /**
     * locate city is available or not.
     */
    public static boolean judgeLocByMis(){
        if(judgeLocByMisListener != null){
            return judgeLocByMisListener.judge();
        }
        return false;
    }

    public static void setJudgeLocByMisListener(JudgeLocByMisListener listener){
        judgeLocByMisListener = listener;
    }

}
