/*
 * Reads and writes small persisted UI settings through the trace service's key-value store. The
 * book-vehicle rule dialog count is kept per id from the share service, so a get matches a set
 * only under the same id. The NFC tip flag is a single key that defaults to true.
 */
package com.didi.ride.util;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.tech.TechServices;

public class RidePrefs {


    private RidePrefs() {
    }

    /**
     * 获取保存的预约车辆规则弹窗的展示次数
     */
    public static int getBookVehicleRuleDialogCount() {
        // Defaults to 0 when nothing has been saved for this id.
        return TechServices.getTraceService().getInt(
                "bh_key_show_book_vehicle_rule_dialog_count_" + BizServices.getShare().getId(), 0);
    }

    /**
     * 保存预约车辆规则弹窗的展示次数
     *
     * @param count 展示次数
     */
    public static void setBookVehicleRuleDialogCount(int count) {
        TechServices.getTraceService().putInt(
                "bh_key_show_book_vehicle_rule_dialog_count_" + BizServices.getShare().getId(), count);
    }

    /**
     * 是否展示 NFC 气泡提示，默认展示
     */
    public static boolean shouldShowNfcBubbleTips() {
        boolean isInDisplayPeriod = TechServices.getTraceService()
                .getBoolean("ride_key_show_nfc_bubble_tips", true);
        return isInDisplayPeriod;
    }
}
