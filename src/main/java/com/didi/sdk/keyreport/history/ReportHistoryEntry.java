/*
 * Offers static entry points for a user's report history. One asks the server how many reports are
 * tied to an order and hands the caller a SimpleOrderInfo through a callback. The other opens
 * ReportedListActivity with the caller's parameter and, in some cases, dialog info. Both first
 * call checkReportHistoryParameter, which throws ReportException when the parameter or its context
 * is null, so a Context is a precondition for every call.
 */
package com.didi.sdk.keyreport.history;

import android.content.Intent;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.ReportException;
import com.didi.sdk.keyreport.apolloparameter.DialogInfo;
import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.tools.RpcServiceReport;
import com.didi.sdk.keyreport.ui.historylist.ReportedListActivity;
import com.didi.sdk.keyreport.unity.fromserver.HistoryCountResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class ReportHistoryEntry {
    /**
     * Intent extra key under which showReportedList hands the whole parameter to the list
     * activity.
     */
    public static final String HISTORY_PARAMETER = "historyParameter";

    /**
     * Throws rather than returning a flag, so the public methods stop before any network or UI
     * work when the input is unusable.
     */
    private static void checkReportHistoryParameter(ReportHistoryParameter parameter) {
        if (parameter == null || parameter.context == null) {
            throw new ReportException("ReportHistoryParameter empty.");
        }
        LogUtils.d("ReportJoey", "checkReportHistoryParameter parameter:%s", parameter);
    }

    public static void getSimpleOrderInfo(
            final ReportHistoryParameter parameter,
            final SimpleOrderInfoCallBack simpleOrderMessageCallBack) {
        checkReportHistoryParameter(parameter);
        // A missing callback is only logged and no request is sent, since the result would have
        // nowhere to go.
        if (simpleOrderMessageCallBack == null) {
            LogUtils.e("ReportJoey", "Callback empty.");
            return;
        }
        RpcServiceReport service = NetworkParameter.getRpcService(parameter.context,
                "https://poi.map.example/reporthistory");
        // Every outcome, including transport failure, ends in exactly one call on the caller's
        // callback; success needs a count above 0 and errno 0.
        RpcService.Callback<HistoryCountResult> callback = new RpcService.Callback<HistoryCountResult>() {
            @Override
            public void onSuccess(HistoryCountResult result) {
                LogUtils.d("ReportJoey", "getSimpleOrderInfo result:%s", result);
                // 无结果、数量为 0 或服务端返回无上报记录(errno==REPORT_HISTORY_RESPONSE_CODE_NO_ITEMS)时按空处理
                if (result == null || result.count <= 0
                        || result.errno == Constant.REPORT_HISTORY_RESPONSE_CODE_NO_ITEMS) {
                    simpleOrderMessageCallBack.onFailure(new ReportException("Server return empty."));
                    return;
                }
                // 其他服务器错误
                if (result.errno != 0) {
                    simpleOrderMessageCallBack.onFailure(
                            new ReportException("Server error with:" + result.errno));
                    return;
                }
                // Joins the caller's start and end addresses and scheme path with the count
                // returned by the server.
                SimpleOrderInfo simpleOrderInfo = new SimpleOrderInfo(parameter.orderAddressStart,
                        parameter.orderAddressEnd, result.count, parameter.getSchemePath());
                simpleOrderMessageCallBack.onSuccess(simpleOrderInfo);
            }

            @Override
            public void onFailure(IOException e) {
                LogUtils.e("ReportJoey", e, "Response failure.");
                // Network failures are passed on as the original IOException, not wrapped in
                // ReportException.
                simpleOrderMessageCallBack.onFailure(e);
            }
        };
        service.getReportHistoryCountByOrder(NetworkParameter.getReportHistoryCountParameter(parameter), "", callback);
    }

    public static void showReportedList(ReportHistoryParameter parameter) {
        checkReportHistoryParameter(parameter);
        // On the newer API version the list opens only when the dispatch type read from
        // extendValue is 1; any other value returns silently without an error.
        if (CommonUtil.isNewAPiVersion(parameter) && CommonUtil.getDispatchtype(parameter.extendValue) != 1) {
            return;
        }
        Intent intent = new Intent(parameter.context, ReportedListActivity.class);
        intent.putExtra(HISTORY_PARAMETER, parameter);
        // NEW_TASK is required by Android when an activity is started from a Context that is not
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String apolloKey = parameter.apolloKey;
        // Dialog info is attached only for the demo package or when the apollo key is ready;
        // otherwise the activity gets no dialog info extra.
        if (CommonUtil.isMyDemoPackage(parameter.context) || CommonUtil
                .isApolloReady(apolloKey, parameter.isDriverClient)) {
            DialogInfo dialogInfo = ApolloUtil.getDialogInfo(parameter.context, apolloKey,
                    parameter.isDriverClient, false, false);
            intent.putExtra("pass_to_report_list_dialog_info_key", dialogInfo);
        }
        parameter.context.startActivity(intent);
    }
}
