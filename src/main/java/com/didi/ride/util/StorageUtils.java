/*
 * Reads and writes a few flags, counters and a URL in the app's key-value store through
 * AmmoxTechService's StorageService, with each getter paired with a setter on the same key.
 */
package com.didi.ride.util;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.user.UserInfoService;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.storage.StorageService;

public class StorageUtils {

    private StorageUtils() {
    }

    // 预约用车规则弹窗的展示次数，按用户存储
    public static int getShowBookVehicleRuleDialogCount() {
        // The key ends with the current uid, so each user has their own count, and a user with no
        // stored value reads 0. The setter must build the key the same way, or the two read and
        // write different entries.
        StorageService storageService = AmmoxTechService.getStorageService();
        UserInfoService userInfoService = AmmoxBizService.getUserInfoService();
        return storageService.getInt("bh_key_show_book_vehicle_rule_dialog_count_" + userInfoService.getUid(), 0);
    }

    public static void setShowBookVehicleRuleDialogCount(int count) {
        StorageService storageService = AmmoxTechService.getStorageService();
        UserInfoService userInfoService = AmmoxBizService.getUserInfoService();
        storageService.putInt("bh_key_show_book_vehicle_rule_dialog_count_" + userInfoService.getUid(), count);
    }

    public static boolean isShowNfcBubbleTips() {
        // Defaults to true, so the bubble counts as shown until false is stored. This key has no
        // uid suffix, so all users on the device share it.
        return AmmoxTechService.getStorageService().getBoolean("ride_key_show_nfc_bubble_tips", true);
    }

    public static void setShowNfcBubbleTips(boolean value) {
        AmmoxTechService.getStorageService().putBoolean("ride_key_show_nfc_bubble_tips", value);
    }

    public static String getNfcGuideUrl() {
        // Returns null when no URL has been stored.
        return AmmoxTechService.getStorageService().getString("ride_key_nfc_guide_url", null);
    }

    public static void setNfcGuideUrl(String value) {
        AmmoxTechService.getStorageService().putString("ride_key_nfc_guide_url", value);
    }

    public static int getNfcGuideShowCount() {
        // Starts at 0. Nothing here increments it: callers read it, add to it and write it back
        // through setNfcGuideShowCount.
        return AmmoxTechService.getStorageService().getInt("ride_key_nfc_guide_show_count", 0);
    }

    public static void setNfcGuideShowCount(int count) {
        AmmoxTechService.getStorageService().putInt("ride_key_nfc_guide_show_count", count);
    }

}
