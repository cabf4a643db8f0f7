/*
 * Callback that receives the question ID and the text of the chosen option.
 */
package com.didi.bike.components.htwunlock;

public interface IUnlockQuestionListener {
    void onQuestionAnswered(String qid, String selectedOptionText);
}
