package com.quavinex.blackhorse.data.behaviorscore;

/**
 * The behavior score response: the switch and the score thresholds of BehaviorScoreSwitch.
 */
public class BehaviorScoreResp extends BehaviorScoreSwitch {
}
