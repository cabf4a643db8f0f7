/*
 * Decides whether fingerprint verification can be offered. All of these must hold: a non-empty
 * Omega ID, Android O or later, a device brand in a fixed list, not HarmonyOS, and fingerprint
 * hardware with at least one enrolled fingerprint. The cheaper checks run first, and the
 * FingerprintManager query comes last. Any exception from that query gives false.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.text.TextUtils;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.ArrayList;
import java.util.List;

public class DidipayBiometricUtils {

    /**
     * Built once, on first use, by getBrandList.
     */
    private static List<String> brandList;

    public static boolean isSupportBiometric(Context context) {
        if (TextUtils.isEmpty(Omega.getOmegaId())) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }

        if (!isSupportBiometricBrand(context)) {
            return false;
        }

        if (AppInfoUtils.isHarmonyOs()) {
            return false;
        }

        try {
            FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            if (manager == null) {
                return false;
            }

            return manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isSupportBiometricBrand(Context context) {
        String brand = WsgSecInfo.brand(context);
        for (String target : getBrandList()) {
            // The comparison ignores case, so brand "Xiaomi" matches "xiaomi" while "samsung"
            // gives false. A null brand never matches.
            if (target.equalsIgnoreCase(brand)) {
                return true;
            }
        }

        return false;
    }

    private static List<String> getBrandList() {
        if (brandList == null) {
            brandList = new ArrayList<>();
            brandList.add("vivo");
            brandList.add("oppo");
            brandList.add("xiaomi");
            brandList.add("redmi");
            brandList.add("realme");
            brandList.add("honor");
        }

        return brandList;
    }
}
