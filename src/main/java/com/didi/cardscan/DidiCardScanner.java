package com.didi.cardscan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.cardscan.permission.CardScanPermissionHelper;

/**
 * Starts the bank card scan page (com.didi.cardscan.view.CardOcrScanActivity) for a result and
 * tells the scan callback how it ended. The page answers RESULT_OK with EXTRA_CARD_NUMBER (and
 * EXTRA_EXPIRY_MONTH / EXTRA_EXPIRY_YEAR when read), RESULT_CANCELED when the user left it, and
 * RESULT_FAILED when it could not scan.
 */
public final class DidiCardScanner {

    /** The scan page, by name: it is started like any page of the app. */
    public static final String SCAN_ACTIVITY = "com.didi.cardscan.view.CardOcrScanActivity";
    public static final String EXTRA_CARD_NUMBER = "card_number";
    public static final String EXTRA_EXPIRY_MONTH = "expiry_month";
    public static final String EXTRA_EXPIRY_YEAR = "expiry_year";
    /** The card holder's name the page may show. */
    public static final String EXTRA_OWNER = "card_owner";
    /** The business (partner or account) the scan is for. */
    public static final String EXTRA_AC_ID = "ac_id";
    /** Whether the page shows the read number for the user to confirm. */
    public static final String EXTRA_SHOW_RESULT = "show_result";
    /** The result code of a page that could not scan. */
    public static final int RESULT_FAILED = Activity.RESULT_FIRST_USER;

    static final int REQUEST_SCAN = 0x0c5c;

    private static final DidiCardScanner INSTANCE = new DidiCardScanner();

    private ScanCallback scanCallback;

    private DidiCardScanner() {
    }

    public static DidiCardScanner getInstance() {
        return INSTANCE;
    }

    /** The callback of the next scans; a later one replaces it. */
    public void setScanCallback(ScanCallback callback) {
        this.scanCallback = callback;
    }

    /** Scans a card of the given holder. */
    public void scan(Activity activity, String owner) {
        Intent intent = new Intent().setClassName(activity == null ? "" : activity.getPackageName(), SCAN_ACTIVITY);
        if (!TextUtils.isEmpty(owner)) {
            intent.putExtra(EXTRA_OWNER, owner);
        }
        start(activity, intent);
    }

    /** Scans a card for the given business; with showResult the page lets the user confirm it. */
    public void scan(Activity activity, String acId, boolean showResult) {
        Intent intent = new Intent().setClassName(activity == null ? "" : activity.getPackageName(), SCAN_ACTIVITY);
        intent.putExtra(EXTRA_AC_ID, acId);
        intent.putExtra(EXTRA_SHOW_RESULT, showResult);
        start(activity, intent);
    }

    private void start(Activity activity, Intent intent) {
        final ScanCallback callback = scanCallback;
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            tell(callback, new CardScanResult(CardScanResult.RESULT_FAIL));
            return;
        }
        try {
            CardScanPermissionHelper.init((FragmentActivity) activity).startActivityForResult(intent, REQUEST_SCAN,
                    (requestCode, resultCode, data) -> tell(callback, toResult(resultCode, data)));
        } catch (ActivityNotFoundException e) {
            tell(callback, new CardScanResult(CardScanResult.RESULT_FAIL));
        }
    }

    static CardScanResult toResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            return new CardScanResult(CardScanResult.RESULT_CANCEL);
        }
        String number = data == null ? null : data.getStringExtra(EXTRA_CARD_NUMBER);
        if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(number)) {
            return new CardScanResult(CardScanResult.RESULT_FAIL);
        }
        CardScanResult result = new CardScanResult(CardScanResult.RESULT_SUCCESS);
        result.cardNumber = number;
        result.expiryMonth = data.getStringExtra(EXTRA_EXPIRY_MONTH);
        result.expiryYear = data.getStringExtra(EXTRA_EXPIRY_YEAR);
        return result;
    }

    private static void tell(ScanCallback callback, CardScanResult result) {
        if (callback != null) {
            callback.onScanResult(result);
        }
    }
}
