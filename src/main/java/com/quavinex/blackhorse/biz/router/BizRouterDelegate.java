/*
 * Contract for routing handlers, which BizRouter also implements to fan requests out. A boolean
 * method returns true when the handler took the request, which stops BizRouter from asking later
 * delegates; false passes the request on. newImagePreviewActivity signals acceptance with a
 * non-null Intent instead.
 */
package com.quavinex.blackhorse.biz.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public interface BizRouterDelegate {
    boolean showSideMenu();
    boolean hideSideMenu();
    /**
     * Returns nothing, so it cannot signal acceptance, and BizRouter's own no-argument form never
     * calls it on delegates.
     */
    void showHomePage();
    boolean showHomePage(Bundle args);
    boolean showSearchPage(int act);
    boolean showSearchPage(int act,boolean isForBooking);
    boolean showScannerPage(Bundle args);
    boolean showBookSearchGuide(Bundle args);
    boolean showRidingPage(Bundle args);
    boolean showBHPaymentPage(Bundle args);
    boolean showHTWPaymentPage(Bundle bundle);
    boolean showBHEndServicePage(Bundle bundle);
    boolean showHTWEndServicePage(Bundle args);
    boolean showPersonalPage();
    boolean exitApp();
    boolean restartApp(Intent anotherActIntent);
    boolean finishApp();
    boolean showManualInputPage(Bundle args);
    boolean showUnlockingPage(Bundle args);
    boolean showTripsPage();
    boolean showSettingPage();
    boolean showWalletPage();
    boolean showLaunchPage();
    boolean showCertAndDepositPage(boolean checkForRide);
    boolean showAutoIdentifyPage();
    boolean showCustomerServicePage(String prevPage);
    boolean showAutoPayList();
    boolean showBookRule(Bundle bundle);
    boolean showBookPage(Bundle bundle);
    boolean showBookingPage(Bundle bundle);
    Intent newImagePreviewActivity(Context context);
    // 跳转到统一跳转页面
    boolean showRedirectPage(Bundle bundle);
    // 跳转到统一webview
    boolean showWebPage(Bundle args);
    // 跳转到骑行中的任务列表
    boolean showTaskDetailsPage(Bundle bundle);
}
