package com.didi.thirdpartylogin.base.onekey;

/**
 * The result of asking a one-key prefetcher for the phone number. The pages listen under two
 * sets of names: the getPhone ones hand on to the prefetch ones, so a listener overrides the set
 * it uses.
 */
public interface OneKeyPrefetchListener {

    /** Why the number is asked for. */
    RequestOneKeyScene getScene();

    /** The request ended, either way. */
    default void onGetPhoneFinish() {
    }

    default void onGetPhoneSuccess(OneKeyPhoneModel oneKeyPhoneModel) {
        onPrefetchModel(oneKeyPhoneModel);
        onPrefetchSuccess();
    }

    default void onGetPhoneFail(String error) {
        onPrefetchFailed(error);
    }

    default void onPrefetchModel(OneKeyPhoneModel model) {
    }

    default void onPrefetchSuccess() {
    }

    default void onPrefetchFailed(String error) {
    }
}
