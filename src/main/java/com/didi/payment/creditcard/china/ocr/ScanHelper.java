/*
 * Starts bank-card scans on the shared DidiCardScanner, prepares the BankcardScanner model, and
 * reports scan clicks, durations and backs to Omega. scan stores the start time in the static
 * sLastSystemTime, and the result callback reads it to compute the duration, so overlapping scans
 * share one start time.
 */
package com.didi.payment.creditcard.china.ocr;

import android.app.Activity;
import android.content.Context;

import com.didi.aoe.core.AoeClient;
import com.didi.aoe.core.callback.InitCallback;
import com.didi.aoe.ocr.BankcardScanner;
import com.didi.cardscan.CardScanResult;
import com.didi.cardscan.DidiCardScanner;
import com.didi.cardscan.ScanCallback;
import com.didi.payment.creditcard.china.omega.OmegaConstant;
import com.didi.payment.creditcard.china.omega.OmegaUtils;

import java.util.HashMap;

public class ScanHelper {
    private static long sLastSystemTime = 0;

    public static void scan(final Activity activity, String acId, final ScanCallback callback) {
        // A null or finishing activity returns at once, so callback is never called and no event
        // is sent.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A new wrapper is registered on each call. It forwards the result first, then tracks:
        // resultCode 0 sends the duration event, and any other code or a null result sends the
        // back event.
        DidiCardScanner.getInstance().setScanCallback(new ScanCallback() {
            @Override
            public void onScanResult(CardScanResult scanResult) {
                if (callback != null) {
                    callback.onScanResult(scanResult);
                }
                if (scanResult != null && scanResult.resultCode == 0) {
                    //代表成功
                    trackTime(activity);
                } else {
                    //代表失败，取消等
                    trackBackCk(activity);
                }
            }
        });
        // Set before scanning starts, so a scan started at 1000 ms and answered at 4500 ms reports
        // duration 3500.
        sLastSystemTime = System.currentTimeMillis();
        trackOcrCk(activity);
        DidiCardScanner.getInstance().scan(activity, acId, true);
    }

    public static void init(Context context, final AoeClient.ReadyListener listener) {
        final BankcardScanner inject = new BankcardScanner(context);
        inject.init(false, new AoeClient.ReadyListener() {
            @Override
            public void notify(boolean wasReady) {
                // Reports inject.isReady() rather than the wasReady flag; listener is called
                // without a null check, so it must be non-null.
                listener.notify(inject.isReady());
            }
        });
    }

    /** The same set-up, told through the page's init callback. */
    public static void init(Context context, final InitCallback callback) {
        // Adapts callback into a ReadyListener, so callback must be non-null.
        init(context, new AoeClient.ReadyListener() {
            @Override
            public void notify(boolean ready) {
                callback.onInitResult(ready);
            }
        });
    }

    public static boolean isSupport(Context context) {
        return true;
    }

    private static void trackOcrCk(Context context) {
        OmegaUtils.event(context, OmegaConstant.EventId.PAS_CREDITCARD_OCR_CK);
    }

    private static void trackTime(Context context) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("duration", System.currentTimeMillis() - sLastSystemTime);
        OmegaUtils.event(context, OmegaConstant.EventId.PAS_CREDITCARD_OCR_TIME_CK, params);
    }

    private static void trackBackCk(Context context) {
        OmegaUtils.event(context, OmegaConstant.EventId.PAS_CREDITCARD_OCR_BCK_CK);
    }

    private static void trackBottomBackCk(Context context) {
        OmegaUtils.event(context, OmegaConstant.EventId.PAS_CREDITCARD_OCR_MNL_CK);
    }

}
