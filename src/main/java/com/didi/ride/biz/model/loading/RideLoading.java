/*
 * Immutable loading-indicator state that can only be built through the two create factories.
 */
package com.didi.ride.biz.model.loading;

public class RideLoading {
    private final boolean mIsShowLoading;
    private final String mLoadingText;

    private RideLoading(boolean showLoading) {
        mIsShowLoading = showLoading;
        // The boolean form never has text, so create(false) means hidden and create(true) means
        // shown with no text.
        mLoadingText = null;
    }

    private RideLoading(String loadingText) {
        // Passing text always turns the indicator on, even if that text is null.
        mIsShowLoading = true;
        mLoadingText = loadingText;
    }

    public boolean isShowLoading() {
        return mIsShowLoading;
    }

    public String getLoadingText() {
        return mLoadingText;
    }

    public static RideLoading create(boolean isShowLoading) {
        return new RideLoading(isShowLoading);
    }

    public static RideLoading create(String loadingText) {
        return new RideLoading(loadingText);
    }
}
