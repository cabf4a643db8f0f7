/*
 * Reports the end of a multi-step feedback operation, either success or an error code with its
 * message.
 */
package com.quavinex.blackhorse.biz.feedback;

public interface FeedbackCallback {

    void onSuccess();

    void onError(int errno, String errmsg);
}
