package com.didi.thirdpartylogin.base.onekey;

/**
 * A one-key login as the login pages use it: the carrier's masked phone number, fetched ahead of
 * time. AbsOneKeyLogin implements it over its own phone requests.
 */
public interface OneKeyPrefetcher {

    /** Asks for the phone number now. */
    void requestPhone(OneKeyPrefetchListener listener);

    /** Hears the result of the running or next request. */
    void addListener(OneKeyPrefetchListener listener);

    /** The number fetched so far; null before one was fetched. */
    OneKeyPhoneModel getPhoneModel();

    /** The same as getPhoneModel: the prefetch's result. */
    default OneKeyPhoneModel getPrefetchResult() {
        return getPhoneModel();
    }

    boolean isPrefetching();

    boolean isPrefetchCompleted();

    /** The same as isPrefetchCompleted. */
    boolean isPrefetchSuccess();

    /** Whether one-key login works on this device and network. */
    boolean isSupported();

    /** The same as isSupported. */
    boolean isAvailable();

    /** The carrier of the fetched number; empty before one was fetched. */
    String getProviderName();
}
