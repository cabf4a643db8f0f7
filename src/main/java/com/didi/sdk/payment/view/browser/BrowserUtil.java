/*
 * Static entry points that turn a web-page request into a BrowserParams and dispatch it to the
 * BrowserListener held by BrowserManager. Each method fetches the listener first; if it is null,
 * no page opens and an error naming the target url is logged. Otherwise a fresh params object is
 * filled with the caller's arguments plus a fixed type code and display flags, then passed to the
 * matching listener method. No state is kept between calls.
 */
package com.didi.sdk.payment.view.browser;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.didi.sdk.payment.DidiZftSignData;

public class BrowserUtil {

    /**
     * Opens a full-screen page with type 0; requestCode is not set, so it stays 0.
     */
    public static void openInternalWeb(Activity activity, String title, String url) {
        BrowserListener listener = BrowserManager.getListener();
        if (listener != null) {
            BrowserParams params = new BrowserParams();
            params.setActivity(activity);
            params.setTitle(title);
            params.setUrl(url);
            params.setFullscreen(true);
            params.setType(0);
            listener.startInternalWeb(params);
        } else {
            Log.e("BrowserUtil", "No listener to start internal web activity with url: " + url);
        }
    }

    /**
     * Same settings as openInternalWeb but routed to startFusionWeb; the type is not set and
     * therefore stays 0.
     */
    public static void openFusionWeb(Activity activity, String title, String url) {
        BrowserListener listener = BrowserManager.getListener();
        if (listener != null) {
            BrowserParams params = new BrowserParams();
            params.setActivity(activity);
            params.setTitle(title);
            params.setFullscreen(true);
            params.setUrl(url);
            listener.startFusionWeb(params);
        } else {
            Log.e("BrowserUtil", "No listener to start fusion web activity with url: " + url);
        }
    }

    /**
     * For-result variant of openFusionWeb: it carries requestCode but does not set fullscreen, so
     * that flag stays false, and the type stays 0.
     */
    public static void openFusionWebForResult(Activity activity, String title, String url, int requestCode) {
        BrowserListener listener = BrowserManager.getListener();
        if (listener != null) {
            BrowserParams params = new BrowserParams();
            params.setActivity(activity);
            params.setTitle(title);
            params.setUrl(url);
            params.setRequestCode(requestCode);
            listener.startFusionWeb(params);
        } else {
            Log.e("BrowserUtil", "No listener to start fusion web activity with url: " + url);
        }
    }

    /**
     * Uses type 1; the activity is passed both as its own argument and inside params, and
     * signParam and backUrl are forwarded as given.
     */
    public static void openCreditCardWeb(Activity activity,
                                         String title,
                                         String url,
                                         String signParam,
                                         String backUrl) {
        BrowserListener listener = BrowserManager.getListener();
        if (listener != null) {
            BrowserParams params = new BrowserParams();
            params.setActivity(activity);
            params.setTitle(title);
            params.setUrl(url);
            params.setSignParam(signParam);
            params.setBackUrl(backUrl);
            params.setType(1);
            listener.startCreditCardWeb(activity, params);
        } else {
            Log.e("BrowserUtil", "No listener to start credit card web activity with url: " + url);
        }
    }

    /**
     * Type 2 marks a PayPal page started from an activity; requestCode is carried along with it.
     */
    public static void openPaypalWeb(Activity activity, String title, String url, int requestCode) {
        BrowserListener listener = BrowserManager.getListener();
        if (listener != null) {
            BrowserParams params = new BrowserParams();
            params.setActivity(activity);
            params.setTitle(title);
            params.setUrl(url);
            params.setType(2);
            params.setRequestCode(requestCode);
            listener.startPaypalWeb(params);
        } else {
            Log.e("BrowserUtil", "No listener to start paypal web activity with url: " + url);
        }
    }

    /**
     * Type 3 marks the variant started from a fragment; both the fragment and its host activity go
     * into params. Fragment.getActivity() returns null while the fragment is not attached, and in
     * that case params carries a null activity. The fragment itself must be non-null.
     */
    public static void openPaypalWebFromFragment(Fragment fragment,
                                                 String title,
                                                 String url,
                                                 int requestCode) {
        BrowserListener listener = BrowserManager.getListener();
        if (listener != null) {
            BrowserParams params = new BrowserParams();
            params.setActivity(fragment.getActivity());
            params.setFragment(fragment);
            params.setType(3);
            params.setTitle(title);
            params.setUrl(url);
            params.setRequestCode(requestCode);
            listener.startPaypalWeb(params);
        } else {
            Log.e("BrowserUtil", "No listener to start paypal web activity with url: " + url);
        }
    }

    /**
     * Uses type 4; no title is set, so the title stays null.
     */
    public static void openSignWeb(Activity activity, String url, String signParam, int requestCode) {
        BrowserListener listener = BrowserManager.getListener();
        if (listener != null) {
            BrowserParams params = new BrowserParams();
            params.setActivity(activity);
            params.setType(4);
            params.setUrl(url);
            params.setSignParam(signParam);
            params.setRequestCode(requestCode);
            listener.startSignWeb(params);
        } else {
            Log.e("BrowserUtil", "No listener to start sign web activity with url: " + url);
        }
    }

    /**
     * Copies the sign url, sign param, back url and cancel url out of zftSignData. It uses type 2,
     * the same code as the activity PayPal page, so the listener method called, not the type,
     * tells the two apart. zftSignData must be non-null, because the logging branch reads it as
     * well.
     */
    public static void openZftWeb(Activity activity, DidiZftSignData zftSignData, int requestCode) {
        BrowserListener listener = BrowserManager.getListener();
        if (listener != null) {
            BrowserParams params = new BrowserParams();
            params.setActivity(activity);
            params.setType(2);
            params.setUrl(zftSignData.signUrl);
            params.setSignParam(zftSignData.signParam);
            params.setRequestCode(requestCode);
            params.setBackUrl(zftSignData.backUrl);
            params.setCancelUrl(zftSignData.cancelUrl);
            listener.startZftWeb(params);
        } else {
            Log.e("BrowserUtil", "No listener to start zft web activity with url: " + zftSignData.signUrl);
        }
    }

    /**
     * Fragment counterpart of openZftWeb, using type 3. The same non-null rule applies to
     * zftSignData, and a detached fragment gives the same null activity.
     */
    public static void openZftWebFromFragment(Fragment fragment, DidiZftSignData zftSignData, int requestCode) {
        BrowserListener listener = BrowserManager.getListener();
        if (listener != null) {
            BrowserParams params = new BrowserParams();
            params.setActivity(fragment.getActivity());
            params.setFragment(fragment);
            params.setType(3);
            params.setUrl(zftSignData.signUrl);
            params.setSignParam(zftSignData.signParam);
            params.setRequestCode(requestCode);
            params.setBackUrl(zftSignData.backUrl);
            params.setCancelUrl(zftSignData.cancelUrl);
            listener.startZftWeb(params);
        } else {
            Log.e("BrowserUtil", "No listener to start zft web activity with url: " + zftSignData.signUrl);
        }
    }

    /**
     * Type 5 with the title bar hidden. No activity is stored; the context is passed to the
     * listener beside params.
     */
    public static void openWxAgentAgreementWeb(Context context, String title, String url) {
        BrowserListener listener = BrowserManager.getListener();
        if (listener != null) {
            BrowserParams params = new BrowserParams();
            params.setType(5);
            params.setUrl(url);
            params.setShowTitleBar(false);
            listener.startWxAgentAgreementWeb(context, params);
        } else {
            Log.e("BrowserUtil", "No listener to start WxAgentAgreement web activity with url: " + url);
        }
    }

    /**
     * Sets only the activity, url and requestCode; the type keeps its default 0, the same code
     * openInternalWeb uses.
     */
    public static void openIntroWeb(Activity activity, String url, int requestCode) {
        BrowserListener listener = BrowserManager.getListener();
        if (listener != null) {
            BrowserParams params = new BrowserParams();
            params.setActivity(activity);
            params.setUrl(url);
            params.setRequestCode(requestCode);
            listener.startIntroWeb(params);
        } else {
            Log.e("BrowserUtil", "No listener to start Intro web activity with url: " + url);
        }
    }
}
