/*
 * Routes navigation requests through one process-wide instance to a list of registered delegates,
 * and implements the same delegate interface itself. Each request is offered to the delegates in
 * registration order. It stops at the first one that returns true and returns true. If none
 * accepts, or none is registered, it returns false. newImagePreviewActivity follows the same
 * scheme but stops at the first non-null Intent. Every method iterates mDelegates directly, so
 * callers must not add or remove delegates from inside a routing call.
 */
package com.quavinex.blackhorse.biz.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class BizRouter implements BizRouterDelegate {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static BizRouter sRouter = new BizRouter();
    /**
     * Order is priority: earlier delegates are asked first on every request. ArrayList allows
     * duplicates, so a delegate added twice is asked twice per request.
     */
    private List<BizRouterDelegate> mDelegates = new ArrayList<>();

    public static BizRouter getInstance() {
        return sRouter;
    }

    /**
     * Private, so the eager instance in sRouter is the only BizRouter.
     */
    private BizRouter() {

    }

    /**
     * Appends at the end, which gives the new delegate the lowest priority. A null entry is
     * accepted here but throws when the next request calls a method on it. Adding the router to
     * itself would make every request recurse without end.
     */
    public void addDelegate(BizRouterDelegate delegate) {
        mDelegates.add(delegate);
    }

    /**
     * ArrayList.remove drops only the first matching entry, so a delegate added twice stays
     * registered once; removing one that was never added changes nothing.
     */
    public void removeDelegate(BizRouterDelegate delegate) {
        mDelegates.remove(delegate);
    }

    /**
     * Example: with delegates A, B, C where A returns false and B returns true, B handles the
     * request, the call returns true and C is never asked.
     */
    public boolean showSideMenu() {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.showSideMenu()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hideSideMenu() {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.hideSideMenu()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes the Bundle overload with null and drops its result; delegates' own no-argument
     * showHomePage is never called from here.
     */
    public void showHomePage() {
        showHomePage(null);
    }

    public boolean showHomePage(Bundle args) {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.showHomePage(args)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each showSearchPage overload goes only to the delegate method with the same signature;
     * neither falls back to the other.
     */
    public boolean showSearchPage(int act) {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.showSearchPage(act)) {
                return true;
            }
        }
        return false;
    }

    public boolean showSearchPage(int act, boolean isForBooking) {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.showSearchPage(act, isForBooking)) {
                return true;
            }
        }
        return false;
    }

    public boolean showScannerPage(Bundle args) {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.showScannerPage(args)) {
                return true;
            }
        }
        return false;
    }

    public boolean showBookSearchGuide(Bundle args) {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.showBookSearchGuide(args)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The Bundle may be null, as BikeRecoveryManager passes it, and is forwarded to each delegate
     * unchanged.
     */
    public boolean showRidingPage(Bundle args) {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.showRidingPage(args)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Kept separate from showHTWPaymentPage: each is forwarded only to the delegates' matching
     * method, so a delegate that implements one does not receive the other.
     */
    public boolean showBHPaymentPage(Bundle bundle) {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.showBHPaymentPage(bundle)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean showHTWPaymentPage(Bundle bundle) {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.showHTWPaymentPage(bundle)) {
                return true;
            }
        }
        return false;
    }

    public boolean showBHEndServicePage(Bundle bundle) {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.showBHEndServicePage(bundle)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean showHTWEndServicePage(Bundle bundle) {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.showHTWEndServicePage(bundle)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean showPersonalPage() {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.showPersonalPage()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lifecycle requests follow the same first-acceptor rule; if every delegate returns false,
     * nothing is done and the caller gets false.
     */
    @Override
    public boolean exitApp() {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.exitApp()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean restartApp(Intent anotherActIntent) {
        // The same Intent instance is offered to each delegate in turn until one accepts it.
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.restartApp(anotherActIntent)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean finishApp() {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.finishApp()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean showManualInputPage(Bundle args) {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.showManualInputPage(args)) {
                return true;
            }
        }
        return false;
    }

    public boolean showUnlockingPage(Bundle args) {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.showUnlockingPage(args)) {
                return true;
            }
        }
        return false;
    }

    public boolean showTripsPage() {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.showTripsPage()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean showSettingPage() {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.showSettingPage()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean showWalletPage() {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.showWalletPage()) {
                return true;
            }
        }
        return false;
    }

    public boolean showLaunchPage() {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.showLaunchPage()) {
                return true;
            }
        }
        return false;
    }

    /**
     * checkForRide is forwarded unchanged; the router itself does not interpret it.
     */
    public boolean showCertAndDepositPage(boolean checkForRide) {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.showCertAndDepositPage(checkForRide)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean showAutoIdentifyPage() {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.showAutoIdentifyPage()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean showCustomerServicePage(String prevPage) {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.showCustomerServicePage(prevPage)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean showAutoPayList() {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.showAutoPayList()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean showBookRule(Bundle bundle) {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.showBookRule(bundle)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean showBookPage(Bundle bundle) {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.showBookPage(bundle)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean showBookingPage(Bundle bundle) {
        for (BizRouterDelegate bizRouter : mDelegates) {
            if (bizRouter.showBookingPage(bundle)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the boolean methods, this returns the first non-null Intent. A null result means no
     * delegate built one, so callers must check before using it.
     */
    @Override
    public Intent newImagePreviewActivity(Context context) {
        for (BizRouterDelegate bizRouter : mDelegates) {
            Intent intent = bizRouter.newImagePreviewActivity(context);
            if (intent != null) {
                return intent;
            }
        }
        return null;
    }

    @Override
    public boolean showRedirectPage(Bundle bundle) {
        for(BizRouterDelegate bizRouter:mDelegates){
            if (bizRouter.showRedirectPage(bundle)){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean showWebPage(Bundle bundle) {
        for(BizRouterDelegate bizRouter:mDelegates){
            if (bizRouter.showWebPage(bundle)){
                return true;
            }
        }
        return false;
    }

    /**
     * Like every other route, when several delegates could accept, the one registered earliest
     * wins.
     */
    @Override
    public boolean showTaskDetailsPage(Bundle bundle) {
        for(BizRouterDelegate bizRouter:mDelegates){
            if (bizRouter.showTaskDetailsPage(bundle)){
                return true;
            }
        }
        return false;
    }

}
