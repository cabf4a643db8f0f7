/*
 * Web view host contract covering scroll-driven and direct titles, login, scanning, deposit
 * payment, recovery, coupons, photos, sharing, error views, cache clearing and closing the page.
 */
package com.didi.bike.services.webview;

import org.json.JSONObject;

public interface BHWebViewInterface {

    /**
     * Result hook used by showLogin, showScanner and photograph: onSuccess carries an untyped
     * Object result, and onFail carries nothing.
     */
    public interface Callback {
        void onSuccess(Object result);

        void onFail();
    }

    /**
     * Pairs a scroll distance with a title, and removeListenerScrollLengthForSetTitle is its
     * counterpart.
     */
    void listenerScrollLengthForSetTitle(int distance, String title);

    void removeListenerScrollLengthForSetTitle();

    public void setTitle(String title);

    void setTitleRight(String title, String colorStr, boolean clickanble);


    void showPayDeposit();

    void showLogin(Callback callback);

    public void showScanner(Callback callback);

    public void doRecovery(long actualID, int keyOfCallback, int eventType);

    public void onCouponSelected(String jsonData);

    void closePage();

    void photograph(JSONObject photoParam, Callback callback);
    void showShare(JSONObject jsonObject);

    void showErrorView(int code);

    void hideErrorView();

    void clearCache();

    void onInvokeSelectPhoto();
}
