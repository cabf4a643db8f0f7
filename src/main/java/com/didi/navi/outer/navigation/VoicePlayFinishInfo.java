/*
 * Reports the outcome of one voice prompt as an id string and a state code meant to be one of the
 * three constants below.
 */
package com.didi.navi.outer.navigation;

public class VoicePlayFinishInfo {
    /**
     * 语音播放正常结束
     */
    public static final int VOICE_PLAY_STATE_FINISH = 0;
    /**
     * 被打断
     */
    public static final int VOICE_PLAY_STATE_CANCEL = 1;

    /**
     * Third state beside normal finish and interruption; state is a plain int, so nothing
     * restricts it to these three values.
     */
    public static final int VOICE_PLAY_STATE_ERROR = 2;

    public String id;
    public int state;

    @Override
    public String toString()
    {
        return "VoicePlayFinishInfo{" +
                "id=" + id +
                ", state=" + state +
                "}";
    }
}
