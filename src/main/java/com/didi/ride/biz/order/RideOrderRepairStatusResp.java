/*
 * Holds a repair report's review result and builds the URL of the repair detail page for the
 * current HT order. verifyResult defaults to 4, so a fresh instance reads as not reported.
 * hasTitle and repairIngOrOk test it against 0 and 1. getFinalRepairUrl adds the order, review and
 * timing fields as query parameters to the report page address.
 */
package com.didi.ride.biz.order;

import android.text.TextUtils;

import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.util.HtwUrls;
import com.didi.ride.util.RideBizUtil;
import com.didi.ride.util.UrlParamUtil;

import java.util.HashMap;
import java.util.Map;

public class RideOrderRepairStatusResp {

    //故障审核结果 0-审核中 1-审核通过 4-未报修
    public int verifyResult = 4;
    
    public static final int VERIFYING = 0;
    public static final int VERIFY_OK = 1;
    public static final int NO_REPAIR = 4;

    public String faultReportTime;
    public String reportDetailTitle;
    public String estimateFinishTime;
    public String reportDetailUrl;

    // 审核中且标题不为空
    public boolean hasTitle() {
        return verifyResult == 0 && !TextUtils.isEmpty(reportDetailTitle);
    }

    public boolean repairIngOrOk() {
        // 报修审核中或审核通过
        return verifyResult == 0 || verifyResult == 1;
    }

    /**
     * Returns an empty string when OrderManager has no current HT order. Order id, status and
     * vehicle come from that order, not from this response. fromPay true sets isShowBottomBtn to
     * 1, and false sets it to 0.
     */
    public String getFinalRepairUrl(boolean fromPay) {
        HTOrder currentOrder = OrderManager.getInstance().getCurrentOrder();
        if (currentOrder == null) {
            return "";
        }
        Map<String, String> params = new HashMap<>();
        params.put("isNewResult", "true");
        params.put("pageType", "repairDetail");
        params.put("isShowBottomBtn", fromPay ? "1" : "0");
        params.put("orderId", currentOrder.getOrderIdString());
        params.put("orderStatus", String.valueOf(currentOrder.orderStatus));
        params.put("channel", RideBizUtil.getActivityChannel());
        params.put("vehicleId", String.valueOf(currentOrder.bikeId));
        params.put("entrance", String.valueOf(4));
        params.put("bussiness", "1");
        params.put("bikeSupplier", "1");
        //故障审核结果 0-审核中 1-审核通过 4-未报修
        params.put("verifyResult", String.valueOf(verifyResult));
        // 故障提交时间
        params.put("faultReportTime", faultReportTime);
        // 故障预估维修完成时间
        params.put("estimateFinishTime", estimateFinishTime);

        // 未返回报修详情页地址时使用默认报修页面
        String reportUrl = "/m/hamRepairs.html#/result";
        // A non-empty reportDetailUrl replaces the default path but still gets
        // HtwUrls.getBaseUrl() prefixed, so it has to be a path relative to that base.
        if (!TextUtils.isEmpty(reportDetailUrl)) {
            reportUrl = reportDetailUrl;
        }
        return UrlParamUtil.appendParams(HtwUrls.getBaseUrl() + reportUrl, params);
    }
}
