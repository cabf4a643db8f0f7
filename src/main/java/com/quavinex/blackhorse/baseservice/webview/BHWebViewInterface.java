/*
 * Declares the actions a web page host offers to hybrid pages. These cover photo capture and
 * selection, title-bar control, error views, payment cards and deposits, login, scanning, sharing,
 * mini app calls, recovery and closing the page. Results come back through two styles. The nested
 * Callback reports success with data or a bare failure. selectPhoto and showShare instead use the
 * bridge library's CallbackFunction.
 */
package com.quavinex.blackhorse.baseservice.webview;

import android.webkit.WebView;

import com.didi.onehybrid.jsbridge.CallbackFunction;

import org.json.JSONObject;

public interface BHWebViewInterface {

    /**
     * Result channel for photograph, showPayCard, showLogin and showScanner. onFail carries no
     * error details.
     */
    interface Callback {

        void onSuccess(Object data);

        void onFail();

    }

    void photograph(JSONObject data, Callback callback);

    void selectPhoto(JSONObject data, CallbackFunction callback);

    void setTitle(String data);

    void setTitleRight(String title, String icon, boolean selected);

    void removeListenerScrollLengthForSetTitle();

    void hideErrorView();

    void listenerScrollLengthForSetTitle(int scrollViewHeight, String title);

    void notifyHmMsg(String msg);

    void showPayCard(Callback callback, String amount, String selectPayId, String bikeStatus,
                     String insureOrderId, String actionType, int source);

    void onInvokeSelectPhoto();

    void showAutoPayList();

    void onCouponSelected(String coupon);

    void onCardSelected(String card);

    void onPageFinished(WebView webView, String url);

    void showErrorView(int type);

    void clearCache();

    void showLogin(Callback callback);

    void showScanner(Callback callback);

    void showRevertAuthFragment();

    void doRecovery(int businessType, long businessId, int payAmount, int operation);

    void showOrderList(boolean resultUpdate);

    void showShare(JSONObject data, CallbackFunction callback);

    void callMiniApp(String appId, String data);

    void closePage();

    void showPermissionManagementFragment();

    void showPayDeposit();

}
