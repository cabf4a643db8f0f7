/*
 * Writes the signing certificates of the installed package com.tencent.mm to the log for
 * diagnosis, one line per signature in lower case. Any exception, such as a null context or the
 * package not being installed, is caught and only logged.
 */
package com.didi.payment.thirdpay.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class WXPackageUtil {

    private static final String TAG = "WXPackageUtil";


    public static void printAppSignature(Context context) {
        try {
            LogHelper.fi(TAG, "validate WX signature start\uff0c");
            // When the package is absent, getPackageInfo throws NameNotFoundException, which the
            // catch below turns into the error log line.
            PackageInfo info = context.getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);
            if(info == null) {
                LogHelper.fi(TAG, "WX packageInfo is null");
                return;
            }

            Signature[] signatures = info.signatures;
            if(signatures == null) {
                LogHelper.fi(TAG, "WX signatures is null");
                return;
            }
            final int numSigs = signatures.length;
            for (int i = 0; i < numSigs; i++) {
                Signature signature = signatures[i];
                // toCharsString renders the signature bytes as hex text. Lower-casing keeps the
                // logged strings in one case for comparison.
                String sig = signature.toCharsString();
                sig = sig.toLowerCase();
                LogHelper.fi(TAG, "check signature:" + sig);
            }
        } catch (Exception e) {
            LogHelper.fi(TAG, "get WX packageInfo error");
        }
    }
}
