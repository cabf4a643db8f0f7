/*
 * Launches a bank card scan from an activity through the scanner singleton, passes each result to
 * the caller's callback and records analytics events. It records a click when a scan starts, the
 * elapsed time when the result code is 0, and a back event otherwise. A static start time, set
 * just before each scan, feeds the timing event. init prepares a separate scanner and reports
 * whether it is ready.
 */
package com.didi.payment.creditcard.global.ocr;

import android.app.Activity;
import android.content.Context;

import com.didi.aoe.core.AoeClient;
import com.didi.aoe.ocr.BankcardScanner;
import com.didi.cardscan.CardScanResult;
import com.didi.cardscan.DidiCardScanner;
import com.didi.cardscan.ScanCallback;
import com.didi.payment.creditcard.global.omega.GlobalOmegaUtils;

public class ScanHelper {

    /**
     * Start time of the latest scan, which trackTime reads.
     */
    private static long sLastSystemTime;

    public static void scan(final Activity activity, String partnerCode, final ScanCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DidiCardScanner.getInstance().setScanCallback(new ScanCallback() {
            @Override
            public void onScanResult(CardScanResult cardScanResult) {
                if (callback != null) {
                    callback.onScanResult(cardScanResult);
                }
                // A null result counts as a failure and is tracked as a back event.
                if (cardScanResult != null && cardScanResult.resultCode == 0) {
                    trackTime(activity);
                } else {
                    trackBackCk(activity);
                }
            }
        });
        // Set before the scan starts, so a start at 1000 ms and a result at 4500 ms record 3500
        // ms.
        sLastSystemTime = System.currentTimeMillis();
        trackOcrCk(activity);
        DidiCardScanner.getInstance().scan(activity, partnerCode, true);
    }

    public static void init(Context context, final AoeClient.ReadyListener listener) {
        final BankcardScanner scanner = new BankcardScanner(context);
        scanner.init(false, new AoeClient.ReadyListener() {
            @Override
            public void notify(boolean b) {
                // The callback's flag is ignored and isReady() is queried instead; listener must
                // be non-null.
                listener.notify(scanner.isReady());
            }
        });
    }

    public static boolean isSupport(Context context) {
        // Returns true for any context.
        return true;
    }

    private static void trackOcrCk(Context context) {
        GlobalOmegaUtils.trackOcrPageOcrCk(context);
    }

    private static void trackTime(Context context) {
        long timeCount = System.currentTimeMillis() - sLastSystemTime;
        GlobalOmegaUtils.trackOcrPageOcrTimeCk(context, timeCount);
    }

    private static void trackBackCk(Context context) {
        GlobalOmegaUtils.trackOcrPageOcrBackCk(context);
    }

    private static void trackBottomBackCk(Context context) {
        GlobalOmegaUtils.trackOcrPageOcrMnlCk(context);
    }
}
