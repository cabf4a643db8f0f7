/*
 * Decides whether fingerprint pay may be offered by running cheap checks first and the system
 * fingerprint service last: a non-empty Omega id, Android 8.0 or newer, a whitelisted brand, not
 * HarmonyOS, then detected hardware with at least one enrolled fingerprint. A failing check, or
 * any exception from the service, gives false.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.text.TextUtils;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.AppInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 生物认证检测工具
 */
public class BiometricChecker {

    /**
     * 检测是否可以用指纹支付
     */
    public static boolean isFingerprintAvailable(Context ctx) {
        if (TextUtils.isEmpty(Omega.getOmegaId())) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { // 8.0以下版本兼容
            return false;
        }

        // 品牌白名单检查
        if (!isWhitelistedBrand(ctx)) {
            return false;
        }

        // 鸿蒙系统下不可用
        if (AppInfoUtils.isHarmonyOs()) {
            return false;
        }

        try {
            // Only reached after all earlier checks pass, so the system service is never queried
            // on excluded devices.
            FingerprintManager fingerprintManager = (FingerprintManager) ctx.getSystemService(Context.FINGERPRINT_SERVICE);

            if (fingerprintManager == null) {
                return false;
            }

            if (fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 判断设备品牌是否在白名单中
     */
    public static boolean isWhitelistedBrand(Context ctx) {
        // 获取设备品牌
        String currentBrand = AppInfoUtil.getBrand(ctx);

        // The comparison ignores case, so a brand reported in any letter case matches; a null
        // brand matches no entry.
        for (String brand : getBrandWhitelist()) {
            if (brand.equalsIgnoreCase(currentBrand)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 品牌白名单
     */
    private static List<String> brandWhitelist;

    /**
     * Built on first use and reused afterwards; it holds six lowercase brand names.
     */
    private static List<String> getBrandWhitelist() {
        if (brandWhitelist == null) {
            brandWhitelist = new ArrayList<>();
            brandWhitelist.add("vivo");
            brandWhitelist.add("oppo");
            brandWhitelist.add("xiaomi");
            brandWhitelist.add("redmi");
            brandWhitelist.add("realme");
            brandWhitelist.add("honor");
        }

        return brandWhitelist;
    }
}
