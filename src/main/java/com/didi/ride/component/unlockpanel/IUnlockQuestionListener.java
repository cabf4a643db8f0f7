package com.didi.ride.component.unlockpanel;

/**
 * Raised when the user picks an answer in the unlock question panel.
 */
public interface IUnlockQuestionListener {

    /**
     * 回答问题
     *
     * @param question 问题
     * @param answer   答案
     */
    void onQuestionAnswered(String question, String answer);
}
